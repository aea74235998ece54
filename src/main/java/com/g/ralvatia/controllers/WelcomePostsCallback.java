/*
 * Handles the Retrofit result of a welcome-posts request. When the body's success flag is 1, its
 * messages go through BannedUsersUtils and then to the listener with the welcome message. They are
 * then saved on a background executor by a SaveWelcomePostsTask, which reads this object's
 * context. Any other outcome calls onError.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.model.WelcomePostsModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.BannedUsersUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomePostsCallback implements Callback<WelcomePostsModel> {

    public final Context context;
    public final WelcomePostsController.WelcomePostsListener listener;


    public WelcomePostsCallback(final WelcomePostsController welcomePostsController, final Context context, final WelcomePostsController.WelcomePostsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onResponse(final Call<WelcomePostsModel> call, final Response<WelcomePostsModel> response) {
        if (response != null && response.body() != null) {
            if (response.body().getSuccess() == 1) {
                final ArrayList<WelcomePostsModel.Message> messages = (ArrayList<WelcomePostsModel.Message>) response.body().getMessages();
                // The listener gets this same list object after filtering, and so does the
                // background save.
                BannedUsersUtils.filterContent(context, messages);
                final String welcomeMessage = response.body().getWelcomeMessage();
                listener.onSuccess(messages, response.body().getWelcomeMessage());
                // Saving is queued only after onSuccess returns, so the listener already has the
                // data before any disk write starts.
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new SaveWelcomePostsTask(this, messages, welcomeMessage));
            } else {
                listener.onError();
            }
        } else {
            listener.onError();
        }

    }

    @Override
    public void onFailure(final Call<WelcomePostsModel> call, final Throwable t) {
        listener.onError();

    }
}
