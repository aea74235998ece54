/*
 * Retrofit service that declares four form-encoded POST calls, each returning Call<RegisterModel>.
 * Two calls register a user, one registers a guest and one logs in. All four send
 * android_package_id, gcm_id, os_type, os_version, device_model, app_version and api_version. The
 * paths are relative, so they resolve against the base URL of the Retrofit instance that creates
 * the implementation. A returned Call does nothing until it is executed or enqueued, and each Call
 * instance can run only once.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.RegisterModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RegisterUserAPI {
    //get register user
    @FormUrlEncoded
    @POST("user_register.php")
    Call<RegisterModel>  register_user_temporary(@Field("user_name") String user_name,
                                                 @Field("email") String email,
                                                 @Field("android_package_id") String android_package_id,
                                                 @Field("gcm_id") String gcm_id,
                                                 @Field("device_description_string") String device_description_string,
                                                 @Field("os_type") String os_type,
                                                 @Field("os_version") String os_version,
                                                 @Field("device_model") String device_model,
                                                 @Field("app_version") String app_version,
                                                 @Field("api_version") String api_version);

    //get register user
    @FormUrlEncoded
    @POST("user_register.php")
    Call<RegisterModel>  register_user_temporary_without_details(@Field("android_package_id") String android_package_id,
                                                                 @Field("gcm_id") String gcm_id,
                                                                 @Field("os_type") String os_type,
                                                                 @Field("os_version") String os_version,
                                                                 @Field("device_model") String device_model,
                                                                 @Field("app_version") String app_version,
                                                                 @Field("api_version") String api_version);

    //get register user guest
    @FormUrlEncoded
    @POST("user_register_guest.php")
    Call<RegisterModel>  register_user_guest(@Field("user_name") String user_name,
                                                         @Field("android_package_id") String android_package_id,
                                                         @Field("gcm_id") String gcm_id,
                                                         @Field("os_type") String os_type,
                                                         @Field("os_version") String os_version,
                                                         @Field("device_model") String device_model,
                                                         @Field("app_version") String app_version,
                                                         @Field("api_version") String api_version);

   //get login user
    @FormUrlEncoded
    @POST("user_login.php")
    Call<RegisterModel>  login_user_temporary(@Field("user_id") String user_id,
                                                         @Field("auth_key") String auth_key,
                                                         @Field("gcm_id") String gcm_id,
                                                         @Field("android_package_id") String android_package_id,
                                                         @Field("os_type") String os_type,
                                                         @Field("os_version") String os_version,
                                                         @Field("device_model") String device_model,
                                                         @Field("app_version") String app_version,
                                                         @Field("api_version") String api_version);

}
