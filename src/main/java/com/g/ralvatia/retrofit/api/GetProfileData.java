/*
 * Reads the signed-in user's profile with a GET and sets a new profile picture with a form POST.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.ProfilePicUploadRes;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetProfileData {
    @GET("profile_mine_get.php")
    Call<ProfileData> getProfileData(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key
    );



    /**
     * The picture is sent as the form string field profile_thumbnail rather than as a multipart
     * file, so whatever the caller passes must already be text.
     */
    @FormUrlEncoded
    @POST("profile_picture_upload")
    Call<ProfilePicUploadRes> uploadProfilePic(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("profile_thumbnail") String profile_thumbnail

    );
}
