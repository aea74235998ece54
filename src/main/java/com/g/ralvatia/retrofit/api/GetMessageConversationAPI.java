/*
 * Retrofit endpoints for private messages between two users: reading a conversation from a
 * datetime, sending a text message, sending a message with a media file, deleting one message and
 * deleting a whole conversation. A conversation is addressed by recipient_user_id and
 * conversation_id, and every call sends user_id and auth_key. Reads return a raw Gson JsonElement
 * rather than a model, so the caller must inspect its shape.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.CreatePrivatePostModel;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;
import com.google.gson.JsonElement;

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

public interface GetMessageConversationAPI {
    /**
     * joined_users is a boolean query value, rendered as true or false text in the URL.
     */
    @GET("private_message_posts_get")
    Call<JsonElement> get_message_conversation(
            @Query("joined_users") boolean joined_users,
            @Query("user_id") String user_id,
            @Query("recipient_user_id") String recipient_user_id,
            @Query("conversation_id") String conversation_id,
            @Query("from_datetime") String from_datetime,
            @Query("auth_key") String auth_key
            );


    /**
     * Both datetime and temporary_userpost_id go along with the body, and a null value drops that
     * field from the form.
     */
    @FormUrlEncoded
    @POST("private_message_post_create")
    Call<CreatePrivatePostModel> createPrivateMessage(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("recipient_user_id") String recipient_user_id,
            @Field("conversation_id") String conversation_id,
            @Field("temporary_userpost_id") String temporary_userpost_id,
            @Field("lat") String lat,
            @Field("lng") String lng,
            @Field("body") String post_body,
            @Field("datetime") String datetime
            );


    /**
     * The media file goes as the unnamed postFile part, which must carry its own part name and
     * filename.
     */
    @Multipart
    @POST("private_message_post_content_create")
    Call<UploadPostCommunityResponse> uploadPrivateMessage(
            @Part("user_id") RequestBody user_id,
            @Part("auth_key") RequestBody auth_key,
            @Part("recipient_user_id") RequestBody recipient_user_id,
            @Part("conversation_id") RequestBody conversation_id,
            @Part("temporary_userpost_id") RequestBody temporary_userpost_id,
            @Part("body") RequestBody post_body,
            @Part("thumbnail") RequestBody thumbnail,
            @Part MultipartBody.Part postFile
    );

    @FormUrlEncoded
    @POST("private_message_post_delete")
    Call<CreatePostModel> deletePrivateMessage(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("recipient_user_id") String recipient_user_id,
            @Field("conversation_id") String conversation_id,
            @Field("userpost_id") String userpost_id
    );

    /**
     * Unlike deletePrivateMessage, only conversation_id names the target; no recipient or post id
     * is sent.
     */
    @FormUrlEncoded
    @POST("private_message_conversation_delete")
    Call<CreatePostModel> deletePrivateConversation(
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key,
            @Field("conversation_id") String conversation_id
    );



}
