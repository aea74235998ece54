/*
 * Declares one Retrofit call that form-POSTs a message to package_alert.php for the user named by
 * notify_user_id within network_id. It authenticates with user_id and auth_key, and the reply is
 * parsed as CreatePostModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MailScanAPI {
    @FormUrlEncoded
    @POST("package_alert.php")
    Call<CreatePostModel> sendPackageAlert(@Field("user_id") String userId, @Field("auth_key") String auth,
                                           @Field("notify_user_id") String notify_user_id, @Field("message") String message,
                                           @Field("network_id") String network_id);
}
