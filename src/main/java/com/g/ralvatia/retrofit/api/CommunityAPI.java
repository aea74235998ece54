/*
 * Retrofit endpoints for communities and message groups: reading a community's posts from a given
 * datetime, leaving, creating text posts, uploading media posts, deleting posts, creating a
 * message group and joining one. Reads and the leave and join actions use GET with query
 * parameters, while creates and deletes send form or multipart bodies. Every call authenticates
 * with user_id and auth_key, and the community or conversation id picks the target.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.community.CreateCommunityResponse;
import com.g.ralvatia.retrofit.model.community.JoinCommunityResponse;
import com.g.ralvatia.retrofit.model.community.Posts;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;
import com.g.ralvatia.retrofit.model.community.post.CreateCommunityPostResponse;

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

public interface CommunityAPI {

    // ------------------------
    // COMMUNITY
    // ------------------------

    @GET("community_posts_get")
    Call<Posts> getCommunityPosts(
            @Query("community_id") String community_id,
            @Query("user_id") String user_id,
            @Query("community_joined_users") String community_joined_users,
            @Query("auth_key") String auth_key,
            @Query("from_datetime") String from_datetime
    );

    /**
     * Leaving goes through a GET, so the community, user and auth key travel in the URL query
     * string rather than in a body.
     */
    @GET("community_leave")
    Call<JoinCommunityResponse> leaveCommunity(
            @Query("community_id") String community_id,
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key
    );

    @FormUrlEncoded
    @POST("community_post_create")
    Call<CreateCommunityPostResponse> createCommunityPost(
            @Field("community_id") String community_id,
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("body") String post_body,
            @Field("temporary_userpost_id") String temporary_userpost_id
    );

    /**
     * Retrofit writes parts in the order the parameters are listed, so the file lands last in the
     * body, after thumbnail. add_to_profile is sent as just another text part, and a null part is
     * skipped.
     */
    @Multipart
    @POST("community_post_upload")
    Call<UploadPostCommunityResponse> uploadCommunityImageOrVideo(
            @Part("community_id") RequestBody community_id,
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("body") RequestBody post_body,
            @Part("lat") RequestBody lat,
            @Part("lng") RequestBody lng,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part("add_to_profile") RequestBody add_to_profile,
            @Part("thumbnail") RequestBody thumbnail,
            @Part MultipartBody.Part file
    );


    /**
     * Deletion reuses CreatePostModel as its response type, and the post is picked by userpost_id
     * within community_id.
     */
    @FormUrlEncoded
    @POST("community_post_delete")
    Call<CreatePostModel> deleteCommunityPost(
            @Field("community_id") String community_id,
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("userpost_id") String userpost_id
    );





    // ------------------------
    // MESSAGE GROUPS
    // ------------------------

    @FormUrlEncoded
    @POST("message_group_create")
    Call<CreateCommunityResponse> createGroupMessage(
            @Field("conversation_name") String conversation_name,
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("hub_id") String hub_id
    );

    /**
     * Joining a group is a GET, as leaveCommunity is, and it shares the JoinCommunityResponse
     * type.
     */
    @GET("message_group_join")
    Call<JoinCommunityResponse> joinGroupChat(
            @Query("conversation_id") String conversation_id,
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key

    );




}
