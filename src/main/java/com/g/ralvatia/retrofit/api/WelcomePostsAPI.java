/*
 * Declares Retrofit calls for a network's welcome posts and landing page: two paged GET fetches
 * keyed by from_datetime, a multipart upload of a post with a file, a text-only form POST create,
 * and a delete. The upload and the create both carry a temporary_userpost_id chosen by the caller.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.LandingPageModel;
import com.g.ralvatia.retrofit.model.WelcomePostsModel;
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

public interface WelcomePostsAPI {

    @GET("welcome_posts_get.php")
    Call<WelcomePostsModel> getWelcomePosts(@Query("user_id") String user_id,
                                            @Query("auth_key") String auth_key,
                                            @Query("network_id") String network_id,
                                            @Query("from_datetime") String from_datetime);

    /**
     * Takes the same four query parameters as getWelcomePosts, but uses a different path without a
     * .php suffix and returns a LandingPageModel.
     */
    @GET("landing_page_get")
    Call<LandingPageModel> getLandingPagePosts(@Query("user_id") String user_id,
                                                @Query("auth_key") String auth_key,
                                                @Query("network_id") String network_id,
                                                @Query("from_datetime") String from_datetime);
    /**
     * Every text value must be wrapped in a RequestBody first. The file part has no name here, so
     * it takes its form name from the MultipartBody.Part itself. The thumbnail is sent as a named
     * RequestBody rather than as a file part.
     */
    @Multipart
    @POST("welcome_post_content_create.php")
    Call<UploadPostCommunityResponse> uploadWelcomeContentPost(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("body") RequestBody body,
            @Part("network_id") RequestBody network_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part MultipartBody.Part file,
            @Part("thumbnail") RequestBody thumbnail);


    @FormUrlEncoded
    @POST("welcome_post_delete.php")
    Call<CreatePostModel> deleteWelcomePost(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("network_id") String network_id,
            @Field("userpost_id") String userpost_id);

    /**
     * This is the text-only counterpart of the upload above. It adds lat, lng and datetime and
     * posts a form body instead of multipart.
     */
    @FormUrlEncoded
    @POST("welcome_post_create.php")
    Call<CreatePostModel> createWelcomePost(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("network_id") String network_id,
            @Field("temporary_userpost_id") String temporary_userpost_id,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("body") String body,
            @Field("datetime") String datetime);


}
