/*
 * Declares Retrofit form-POST calls that act on one post or chat for the signed-in user: liking,
 * disliking, reporting, pinning and unpinning posts, muting chats, and blocking users. Each method
 * only builds a Call, and nothing is sent until the caller runs execute or enqueue. A Call object
 * can be run only once. Every request carries user_id and auth_key as form fields alongside the
 * target id.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.GenericSuccessModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LikePostAPI {

    /**
     * likePost and likeEmoji post to the same userpost_like path. The emoji variant differs only
     * by its extra reactions field.
     */
    @FormUrlEncoded
    @POST("userpost_like")
    Call<CreatePostModel> likePost(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id);


    @FormUrlEncoded
    @POST("userpost_like")
    Call<CreatePostModel> likeEmoji(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id,
            @Field("reactions") String reactions);

    /**
     * These are the dislike counterparts of the two like calls above. Both share the
     * userpost_dislike path, and disLikeEmoji adds reactions.
     */
    @FormUrlEncoded
    @POST("userpost_dislike")
    Call<CreatePostModel> dislikePost(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id);


    @FormUrlEncoded
    @POST("userpost_dislike")
    Call<CreatePostModel> disLikeEmoji(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id,
            @Field("reactions") String reactions);


    @FormUrlEncoded
    @POST("userpost_report")
    Call<CreatePostModel> reportPost(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id);


    /**
     * The home-feed pin and unpin calls take only the post id. The community versions below also
     * send community_id to name the community.
     */
    @FormUrlEncoded
    @POST("home_userpost_unpin")
    Call<CreatePostModel> unPinnedMessageHome(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id);


    @FormUrlEncoded
    @POST("home_userpost_pin")
    Call<CreatePostModel> pinnedMessageHome(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id);

    /**
     * Mute and unmute are keyed on chat_id rather than userpost_id, although they share the
     * CreatePostModel response type.
     */
    @FormUrlEncoded
    @POST("chat_mute")
    Call<CreatePostModel> muteMessageHome(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("chat_id") String chat_id);

    @FormUrlEncoded
    @POST("chat_unmute")
    Call<CreatePostModel> unMuteMessageHome(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("chat_id") String chat_id);


    @FormUrlEncoded
    @POST("community_userpost_unpin")
    Call<CreatePostModel> unPinnedMessage(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id,
            @Field("community_id") String community_id);


    @FormUrlEncoded
    @POST("community_userpost_pin")
    Call<CreatePostModel> pinnedMessage(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("userpost_id") String userpost_id,
            @Field("community_id") String community_id);

    /**
     * Block and unblock return GenericSuccessModel instead of CreatePostModel. They name the
     * target through different fields, block_user_id and unblock_user_id.
     */
    @FormUrlEncoded
    @POST("block_user")
    Call<GenericSuccessModel> blockUser(@Field("user_id") String userId, @Field("auth_key") String auth,@Field("block_user_id") String block_user_id);

    @FormUrlEncoded
    @POST("unblock_user")
    Call<GenericSuccessModel> unblockUser(@Field("user_id") String userId, @Field("auth_key") String auth,@Field("unblock_user_id") String unblock_user_id);


}
