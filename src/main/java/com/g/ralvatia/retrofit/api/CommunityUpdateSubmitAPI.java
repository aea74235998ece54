/*
 * Sends community updates to the server as one form string field together with user_id and
 * auth_key, then parses the reply. Callers must serialise the updates into that string first.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CommunityUpdateResponseModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommunityUpdateSubmitAPI {

    @FormUrlEncoded
    @POST("community_update_submit.php")
    Call<CommunityUpdateResponseModel> submitCommunityUpdate(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("community_updates") String community_updates
    );

}
