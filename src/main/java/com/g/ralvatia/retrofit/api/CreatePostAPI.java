/*
 * Retrofit endpoints that create hub comments, admin broadcasts, and posts with media, including
 * profile, reaction and hub uploads. The comment and broadcast calls are GETs whose text,
 * including post_body, travels in the query string, while the uploads are multipart POSTs. Every
 * upload returns a raw ResponseBody, so callers must read and close the body themselves instead of
 * getting a parsed model.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CreatePostAPI {
    /**
     * post_body goes into the URL, so Retrofit percent-encodes it, and long text makes the URL
     * long.
     */
    @GET("create_hub_comment.php")
    Call<CreatePostModel> createHubComment(
            @Query("user_id") String user_id,
            @Query("osm_id") String osm_id,
            @Query("auth_key") String auth_key,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("hub_id") String hub_id,
            @Query("db_id") String db_id,
            @Query("post_body") String post_body
    );

    /**
     * Takes from_id and temporary_userpost_id on top of the createHubComment parameters. Passing
     * null for either leaves that parameter out of the URL.
     */
    @GET("admin_broadcast_create.php")
    Call<CreatePostModel> createBroadcast(
            @Query("user_id") String user_id,
            @Query("osm_id") String osm_id,
            @Query("auth_key") String auth_key,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("hub_id") String hub_id,
            @Query("db_id") String db_id,
            @Query("from_id") String from_id,
            @Query("post_body") String post_body,
            @Query("temporary_userpost_id") String temporary_userpost_id
    );

    // POSTS
    @Multipart
    @POST("create_post.php")
    Call<ResponseBody> createPost(
            @Part("user_id") RequestBody user_id,
            @Part("osm_id") RequestBody osm_id,
            @Part("db_id") RequestBody db_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("story_photo") RequestBody story_photo,
            @Part("story_video") RequestBody story_video,
            @Part("upload_key") RequestBody upload_key,
            @Part("add_to_profile") RequestBody add_to_profile,
            @Part MultipartBody.Part file
    );

    /**
     * profile_order[] takes a List, and Retrofit sends each element as its own part under that
     * same name, in list order. A list of three ids therefore yields three parts. These Strings,
     * and temporary_userpost_id, are turned into bodies by the configured converter rather than
     * being sent as raw RequestBody values.
     */
    @Multipart
    @POST("user_profile_content_upload.php")
    Call<ResponseBody> uploadProfilePost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part MultipartBody.Part file,
            @Part("thumbnail") RequestBody thumbnail,
            @Part("profile_order[]") List<String> profile_order_data,
            @Part("temporary_userpost_id") String temporary_userpost_id
    );

    @Multipart
    @POST("reaction_post_upload.php")
    Call<ResponseBody> uploadReaction(
            @Part("user_id") RequestBody user_id,
            @Part("userpost_id") RequestBody userpost_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part MultipartBody.Part file
    );

    /**
     * The file part sits before thumbnail, and parts are written in parameter order.
     */
    @Multipart
    @POST("hub_post_upload.php")
    Call<ResponseBody> uploadHubPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("hub_id") RequestBody hub_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part MultipartBody.Part file,
            @Part("thumbnail") RequestBody thumbnail
            );

}
