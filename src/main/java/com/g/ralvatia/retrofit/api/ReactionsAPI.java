/*
 * Declares Retrofit GET calls for posts, reactions and profiles: fetching a post's reactions,
 * liking a reaction, reading private messages, removing a post from the profile, following and
 * unfollowing, fetching a profile or the caller's own profile, and liking a story. Every argument
 * travels in the query string, including user id and auth_key, and the response model differs from
 * call to call.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.message_model.MessageModel;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContentModel;
import com.g.ralvatia.retrofit.model.profile_messages.ProfileMessageModel;
import com.g.ralvatia.retrofit.model.reactions.ReactionModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ReactionsAPI {

    /**
     * from_datetime sets where the reaction list starts.
     */
    @GET("reactions_get")
    Call<ReactionModel> callReactions_Api(@Query("user_id") String userId,
                                          @Query("userpost_id") String userpost_id,
                                          @Query("auth_key") String auth_key,
                                          @Query("from_datetime") String from_datetime);

    /**
     * lat and lng go along with the like.
     */
    @GET("like_reaction")
    Call<CreatePostModel> callLike_Reaction(@Query("user_id") String userId,
                                  @Query("reaction_id") String reaction_id,
                                  @Query("auth_key") String auth_key,
                                  @Query("lat") String lat,
                                  @Query("lng") String lng);


    /**
     * from_id is passed as it is given, and Retrofit leaves a null value out of the query
     * entirely.
     */
    @GET("get_private_messages")
    Call<MessageModel> call_PrivateMessages_Api(@Query("user_id") String userId,
                                          @Query("auth_key") String auth_key,
                                          @Query("from_id") String from_id);

    /**
     * Removal is keyed by userpost_id and is sent as a GET, like the rest of this interface.
     */
    @GET("remove_userpost_from_profile")
    Call<CreatePostModel> callRemoveVideo_from_profile(@Query("user_id") String user_id,
                                                     @Query("auth_key") String auth_key,
                                                     @Query("userpost_id") String userpost_id);

    /**
     * follow_user and unfollow_user take the same three parameters and differ only in path, so
     * calling the wrong method reverses the action.
     */
    @GET("follow_user")
    Call<CreatePostModel> follow_user(@Query("user_id") String user_id,
                                      @Query("auth_key") String auth_key,
                                      @Query("their_user_id") String their_user_id);

    @GET("unfollow_user")
    Call<CreatePostModel> un_follow_user(@Query("user_id") String user_id,
                                      @Query("auth_key") String auth_key,
                                      @Query("their_user_id") String their_user_id);


    /**
     * view_user_id is the profile being viewed.
     */
    @GET("user_profile_get")
    Call<ProfileContentModel> callProfile_Content_Api(@Query("user_id") String userId,
                                                @Query("auth_key") String auth_key,
                                                @Query("view_user_id") String view_user_id);


    /**
     * Liking a story returns ProfileContentModel, the same type the profile fetch returns, rather
     * than CreatePostModel.
     */
    @GET("like_story")
    Call<ProfileContentModel> callLike_Story(@Query("user_id") String user_id,
                                                      @Query("auth_key") String auth_key,
                                                      @Query("story_id") String story_id);


    /**
     * Unlike the other calls, fetching the caller's own profile needs only user_id and auth_key.
     * Its response model is ProfileMessageModel.
     */
    @GET("get_my_profile")
    Call<ProfileMessageModel> callMyProfile_Api(@Query("user_id") String user_id,
                                                 @Query("auth_key") String auth_key);
}
