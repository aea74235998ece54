/*
 * Sends poll requests through a Retrofit PollApi built on each call: creating a poll with its
 * answers, deleting a poll, and recording a user's answer. Each request is enqueued asynchronously
 * and its outcome is reported through a listener. Only a response body whose success flag equals 1
 * counts as success; a missing body, a missing flag, any other value or a transport failure all
 * lead to onError. The controller keeps no state besides its lazily created shared instance, so
 * the calls can be made in any order.
 */
package com.g.ralvatia.controllers;

import android.util.Log;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.PollApi;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.polls.CreatePollModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PollController {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static PollController instance;

    public static PollController getInstance() {
        if (instance == null)
            instance = new PollController();
        return instance;

    }

    /**
     * Callback for create and delete: createPoll reports through onSuccess or onError, deletePoll
     * through onDeleted or onError.
     */
    public interface PollListener {
        void onError();

        void onSuccess(CreatePollModel createPollModel);

        void onDeleted();
    }

    /**
     * Callback for answerPoll, which passes no response data on success.
     */
    public interface AnswerPollListener {
        void onError();

        void onSuccess();

    }


    /**
     * Callbacks are invoked here without a null check, so pollListener must not be null.
     */
    public void createPoll(String userId, String token, String hubId, String question, ArrayList<String> pollAnswersList, PollListener pollListener) {
        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);
        // Turns the answer list into numbered form fields starting at 1, so ["Yes", "No"] becomes
        // poll_answers[1]=Yes and poll_answers[2]=No; an empty list sends no answer fields.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pollAnswersList.size(); i++) {
            map.put("poll_answers[" + String.valueOf(i + 1) + "]", pollAnswersList.get(i));
        }

        pollApi.createPoll(userId, token, hubId, question, map).enqueue(new Callback<CreatePollModel>() {
            @Override
            public void onResponse(Call<CreatePollModel> call, Response<CreatePollModel> response) {

                Log.d("TAG", "Create Poll" + " request :: " + response.raw().request().url());
                if (response != null && response.body() != null) {
                    // The flag is checked for null before it is compared with 1, because the
                    // comparison unboxes it and a null would throw.
                    if (response.body().getSuccess() != null) {
                        if (response.body().getSuccess() == 1) {
                            // The parsed body is handed over whole, so the listener reads the
                            // created poll from it.
                            pollListener.onSuccess(response.body());
                        } else {
                            pollListener.onError();
                        }
                    } else {
                        pollListener.onError();
                    }
                } else {
                    pollListener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePollModel> call, Throwable t) {
                Log.d("TAG", "create poll failed");
                pollListener.onError();
            }
        });
    }

    /**
     * On success only onDeleted is called, and only when the listener is non-null. A missing body,
     * a missing flag, a success value other than 1 or a transport failure calls onError, also only
     * when the listener is non-null.
     */
    public void deletePoll(String pollId, String token, String userId, PollListener pollListener) {


        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);


        // Delete replies parse into CreatePostModel and are judged by its success flag in the same
        // way as poll creation.
        pollApi.pollDelete(pollId, token, userId).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {

                Log.d("TAG", "Delete Poll" + " request :: " + response.raw().request().url());
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null) {
                        if (response.body().getSuccess() == 1) {
                            if (pollListener != null)
                                pollListener.onDeleted();

                        } else if (pollListener != null) {
                            pollListener.onError();
                        }
                    } else if (pollListener != null) {
                        pollListener.onError();
                    }


                } else if (pollListener != null) {
                    pollListener.onError();
                }

            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                Log.d("TAG", "Delete poll failed");
                if (pollListener != null)
                    pollListener.onError();

            }
        });


    }

    /**
     * Static, unlike the other calls, so it can be used without getInstance. Takes the poll id
     * first; pollAnswer takes the user id first.
     */
    public static void answerPoll(String pollId, String token, String
            userId, String pollAnswerId, AnswerPollListener answerPollListener) {
        PollApi pollApi = RetrofitHelper.getRetrofit().create(PollApi.class);

        pollApi.pollAnswer(userId, token, pollId, pollAnswerId).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {

                Log.d("TAG", "Answer Poll" + " request :: " + response.raw().request().url());

                // An empty body or a missing flag goes to onError.
                if (response.body() != null && response.body().getSuccess() != null && (response.body().getSuccess()) == 1) {
                    answerPollListener.onSuccess();
                } else {
                    answerPollListener.onError();

                }


            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                // Transport errors such as a failed connection arrive here rather than in
                // onResponse.
                Log.d("TAG", "Answer poll failed");
                answerPollListener.onError();

            }
        });
    }
}
