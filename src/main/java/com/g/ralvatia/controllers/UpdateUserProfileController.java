/*
 * Sends the profile order held in an outbox model to the server and reports one of three outcomes
 * to an outbox listener. On flag 1 it first passes any non-empty profile-story userpost list from
 * the response to ProfileImageStoryController, then calls onSuccess. A flag of 0 calls onError.
 * Any other reply, or a transport failure, calls onFailure, so the caller can tell a server
 * refusal from the lack of a usable answer.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.outbox.ProfileOrderOutboxModel;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.ProfileOrderAPI;
import com.g.ralvatia.retrofit.model.ProfileOrderModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UpdateUserProfileController {

    /**
     * Created lazily by getInstance. The controller keeps no other state.
     */
    public static UpdateUserProfileController instance = null;

    public interface UpdateUserProfileListener {
        void onSuccess();

        void onError();
    }

    public interface OutboxUpdateUserProfileListener {
        void onSuccess();

        void onFailure();

        void onError();
    }

    public static UpdateUserProfileController getInstance() {
        if (instance == null) {
            instance = new UpdateUserProfileController();
        }
        return instance;
    }

    public void updateUserProfileOrder(Context context, ProfileOrderOutboxModel model, OutboxUpdateUserProfileListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        ProfileOrderAPI profileOrderAPI = retrofit.create(ProfileOrderAPI.class);

        // Only the profile order from the outbox model is sent, with the user ID and auth key from
        // SettingsController.
        Call<ProfileOrderModel> call = profileOrderAPI.updateProfileOrder(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), model.getProfileOrder());

        call.enqueue(new Callback<ProfileOrderModel>() {
            @Override
            public void onResponse(Call<ProfileOrderModel> call, Response<ProfileOrderModel> response) {
                ProfileOrderModel body = response.body();
                // The outcome is chosen by flag: 1 is success, 0 is an error, and anything else,
                // or a null body, is a failure.
                if (body != null && body.getSuccess() == 1) {
                    // A null or empty story list skips the local story check, and success is still
                    // reported.
                    if (body.getNewProfileStoryUserpostArray() != null && body.getNewProfileStoryUserpostArray().size() > 0) {
                        ProfileImageStoryController.checkLocalProfileStoryArrayForDeletedStories(context, body.getNewProfileStoryUserpostArray());
                    }
                    listener.onSuccess();
                } else if (response != null && body != null && body.getSuccess() == 0) {
                    // Reached only when the body is present and its flag is exactly 0.
                    listener.onError();
                } else {
                    // Covers a null body or any flag other than 0 and 1, for example 2.
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<ProfileOrderModel> call, Throwable t) {
                listener.onFailure();
            }
        });
    }
}
