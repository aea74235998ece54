/*
 * Declares Retrofit calls to page through a post's replies with a GET and to create a reply with a
 * form POST.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.replies.CreateReplyModel;
import com.g.ralvatia.retrofit.model.replies.GetRepliesModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RepliesAPI {

    /**
     * from_item passes the paging start point as a string, and a null value leaves it out of the
     * query.
     */
    @GET("userpost_replies_get.php")
    Call<GetRepliesModel> getReplies(@Query("user_id") String userId,
                                     @Query("auth_key") String auth_key,
                                     @Query("userpost_id") String userpost_id,
                                     @Query("from_item") String from_item);


    /**
     * The caller supplies temporary_userpost_id and datetime along with the body, so the request
     * carries a client-chosen id and timestamp in its form fields.
     */
    @FormUrlEncoded
    @POST("userpost_reply_create.php")
    Call<CreateReplyModel> createReply(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id,
            @Field("temporary_userpost_id") String temporary_userpost_id,
            @Field("body") String body,
            @Field("datetime") String datetime);
}
