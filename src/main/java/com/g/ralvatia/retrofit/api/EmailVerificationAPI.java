/*
 * Two calls for email verification that send the same four values: user id, auth key, a device
 * description string and network id. The request check sends them as a GET query, while the check
 * itself posts them as a form body. Both parse into CreatePostModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EmailVerificationAPI {
    @GET("user_verification_check_email_request.php")
    Call<CreatePostModel>  checkEmailVerificationRequest(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("device_description_string") String device_description_string,
            @Query("network_id") String network_id
            );


    @FormUrlEncoded
    @POST("user_verification_check_email.php")
    Call<CreatePostModel>  checkEmailVerification(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("device_description_string") String device_description_string,
            @Field("network_id") String network_id
            );
}
