/*
 * Declares the Retrofit endpoints for admin posts in a hub: fetching them, creating a text post,
 * uploading a post with a media file, and deleting one. Every request carries user_id and
 * auth_key, and hub_id picks the hub. A returned Call does nothing until execute() or enqueue()
 * runs it, and each Call runs only once, so a retry needs clone().
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface AdminPostAPI {

    // ------------------------
    // HUB
    // ------------------------

    @GET("admin_posts_get.php")
    Call<CreatePostModel> getAdminPosts(
                         @Query("user_id") String user_id,
                         @Query("auth_key") String auth_key,
                         @Query("hub_id") String hub_id,
                         @Query("from_datetime") String from_datetime
    );

    /**
     * Sends the fields as a form body. Retrofit leaves out any field whose value is null, so a
     * null lat or lng is simply absent from the request.
     */
    @FormUrlEncoded
    @POST("admin_post_create.php")
    Call<CreatePostModel> createAdminPost(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("hub_id") String hub_id,
            @Field("temporary_userpost_id") String temporary_userpost_id,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("body") String post_body,
            @Field("network_id") String network_id,
            @Field("datetime") String datetime
            );


    /**
     * Each named RequestBody part is sent under its annotation's name, and a null part is skipped.
     * The unnamed file part must be a MultipartBody.Part that already carries its own name and
     * filename.
     */
    @Multipart
    @POST("admin_post_content_create.php")
    Call<UploadPostCommunityResponse> uploadAdminContentPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("hub_id") RequestBody hub_id,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("network_id") RequestBody network_id,
            @Part("body") RequestBody post_body,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part MultipartBody.Part file,
            @Part("thumbnail") RequestBody thumbnail
            );


    @FormUrlEncoded
    @POST("admin_post_delete.php")
    Call<CreatePostModel> deleteAdminPost(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("hub_id") String hub_id,
            @Field("userpost_id") String userpost_id
    );

}
