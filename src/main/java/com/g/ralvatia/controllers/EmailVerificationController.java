/*
 * Checks the current user's email verification status, and calls a second verification-request
 * endpoint, each through a Retrofit call built from the user id, auth key, device description and
 * network id stored in SettingsController. Both methods map the reply to one of two listener
 * callbacks, and only the check may replace the stored auth key.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.text.TextUtils;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.EmailVerificationAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmailVerificationController {

    public interface EmailVerificationListener{
        void onSuccess();
        void onError();
    }

    public static EmailVerificationController instance;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static EmailVerificationController getInstance(){
        if (instance == null) instance = new EmailVerificationController();
        return instance;
    }

    public void checkEmailVerification(Context context, EmailVerificationListener listener){

        RetrofitHelper.getRetrofit().create(EmailVerificationAPI.class).checkEmailVerification(SettingsController.getUserID(context),SettingsController.getAuthKey(context),SettingsController.getDeviceDescription(context),SettingsController.getNetworkId(context)).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // A null response, body or success flag reports onError before any other field is
                // read.
                if(response == null || response.body() == null || response.body().getSuccess() == null){
                    listener.onError();
                    return;
                }

                // Only a success of 1 counts; every other value goes to onError.
                if(response.body().getSuccess() == 1){

                    // A non-empty auth key in the reply replaces the stored one before the
                    // listener runs, so code in onSuccess already sees the new key; an empty or
                    // absent key leaves the stored key unchanged.
                    if(!TextUtils.isEmpty(response.body().getAuthKey())){
                        SettingsController.setAuthKey(context, response.body().getAuthKey());
                    }

                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Sends the same four stored values to the request endpoint and uses the same success rule as
     * checkEmailVerification, but never touches the stored auth key.
     */
    public void checkEmailVerificationRequest(Context context, EmailVerificationListener listener){

        RetrofitHelper.getRetrofit().create(EmailVerificationAPI.class).checkEmailVerificationRequest(SettingsController.getUserID(context),SettingsController.getAuthKey(context),SettingsController.getDeviceDescription(context),SettingsController.getNetworkId(context)).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }

            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if(response == null || response.body() == null || response.body().getSuccess() == null){
                    listener.onError();
                    return;
                }

                if(response.body().getSuccess() == 1){
                    listener.onSuccess();
                } else {
                    listener.onError();
                }

            }
        });

    }
}
