/*
 * Declares Retrofit calls that change profile data: setting the bio, renaming the user, and a full
 * profile edit. The bio and rename calls pass values in the query string. editProfile instead
 * sends a form body that mixes fixed fields, an interests array and extra fields supplied by the
 * caller.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.EditProfileResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UploadBioAPI {

    //user_add_bio.php
    @GET("user_add_bio.php")
    Call<CreatePostModel> postBio(@Query("bio") String bio,
                                  @Query("user_id") String user_id,
                                  @Query("auth_key") String auth_key);

    /**
     * The parameter order puts user_name first, before user_id and auth_key, matching the
     * value-first order of postBio.
     */
    @GET("user_rename.php")
    Call<CreatePostModel> renameUser(@Query("user_name") String user_name,
                                     @Query("user_id") String user_id,
                                     @Query("auth_key") String auth_key);


    /**
     * hidden_mode is sent as the text true or false, and each interests entry becomes its own
     * interests[] field. Every application_details entry is added as one more form field and must
     * not hold a null key or value.
     */
    @FormUrlEncoded
    @POST("user_profile_edit.php")
    Call<EditProfileResponse> editProfile(@Field("user_id") String user_id,
                                          @Field("auth_key") String auth_key,
                                          @Field("bio") String bio,
                                          @Field("user_name") String user_name,
                                          @Field("surname") String surname,
                                          @Field("title") String title,
                                          @Field("company_id") String company_id,
                                          @Field("company_name") String company_name,
                                          @Field("user_group_id") String user_group_id,
                                          @Field("location_id") String location_id,
                                          @Field("hidden_mode") boolean hidden_mode,
                                          @Field("interests[]") String[] interests,
                                          @FieldMap Map<String, String> application_details);


}
