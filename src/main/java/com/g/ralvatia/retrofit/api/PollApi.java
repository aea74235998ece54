/*
 * Declares Retrofit calls to create a poll in a hub, submit an answer to a poll, and delete a
 * poll. Creating and answering are form POSTs, while deleting is a GET with query parameters.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.polls.CreatePollModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The map passed to createPoll must have non-null keys and values, because Retrofit rejects a
 * FieldMap that holds null.
 */
public interface PollApi {

    // The answers are sent as additional form fields
    @FormUrlEncoded
    @POST("poll_create.php")
    Call<CreatePollModel> createPoll(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("hub_id") String hub_id,
            @Field("poll_question") String poll_question,
            @FieldMap Map<String, String> poll_answers);

    /**
     * Sends a single answer_id field.
     */
    @FormUrlEncoded
    @POST("poll_answer.php")
    Call<CreatePostModel> pollAnswer(
            @Field("user_id") String userId,
            @Field("auth_key") String authKey,
            @Field("poll_id") String poll_id,
            @Field("answer_id") String answer_id);


    /**
     * Unlike the other two calls, pollDelete puts poll_id before the credentials, so positional
     * arguments must follow this signature.
     */
    @GET("poll_delete.php")
    Call<CreatePostModel> pollDelete(
            @Query("poll_id") String poll_id,
            @Query("auth_key") String authKey,
            @Query("user_id") String userId);


}
