/*
 * Declares one multipart Retrofit upload that posts a story media file for a network, along with
 * the user's credentials, a temporary post id and a thumbnail part, and parses the reply into
 * UploadPostCommunityResponse.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AppStoryAPI {
    @Multipart
    @POST("network_story_post_upload.php")
    Call<UploadPostCommunityResponse> uploadAppStoryPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("network_id") RequestBody network_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part MultipartBody.Part file,
            @Part("thumbnail") RequestBody thumbnail
    );

}
