/*
 * Submits the current user's interests with one Retrofit call, authenticated with the user id and
 * auth key stored in SettingsController, and reports the result through a two-method listener.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.UserInterestsAPI;
import com.g.ralvatia.retrofit.model.UserInterestsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestsSubmitController {

    public interface InterestsSubmitListener{
        void onSuccess();
        void onError();
    }

    /**
     * Shared instance set by getInstance; the class keeps no other state.
     */
    public static InterestsSubmitController instance;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static InterestsSubmitController getInstance(){
        if (instance == null) instance = new InterestsSubmitController();
        return instance;
    }

    /**
     * The interests array is sent as given, with no checks for null, empty or duplicate entries.
     */
    public void submitUserInterests(Context context, String[] interests, InterestsSubmitListener listener){


        RetrofitHelper.getRetrofit().create(UserInterestsAPI.class).submitUserInterests(SettingsController.getUserID(context), SettingsController.getAuthKey(context),interests).enqueue(new Callback<UserInterestsModel>() {
            // A transport failure, such as having no network, reaches onError just like a rejected
            // reply.
            @Override
            public void onFailure(Call<UserInterestsModel> call, Throwable t) {
                listener.onError();
            }

            @Override
            public void onResponse(Call<UserInterestsModel> call, Response<UserInterestsModel> response) {
                // Only a body with success 1 counts as success; an error status, a body
                // reporting failure or a transport failure reaches onError.
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }
}
