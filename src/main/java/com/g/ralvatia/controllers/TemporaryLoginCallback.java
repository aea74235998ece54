/*
 * Receives the outcome of the temporary login request sent by RegisterController.login_temporary.
 * Any HTTP response goes to a TemporaryLoginResponseTask on the background executor; only a
 * transport failure is handled here.
 */
package com.g.ralvatia.controllers;

import android.app.Activity;
import android.util.Log;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemporaryLoginCallback implements Callback<RegisterModel> {
    RegisterController controller;
    Activity activity;
    RegisterController.TemporaryLoginListener listener;

    TemporaryLoginCallback(RegisterController controller, Activity activity, RegisterController.TemporaryLoginListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<RegisterModel> call, Throwable t) {

        Log.d(RegisterController.getTag(), "TIME OUT EXCEPTION");
        t.printStackTrace();
        // A failed request is always reported as a network failure with the no-connection string,
        // whatever the Throwable was. The activity must be non-null here because the string is
        // loaded from its resources.
        listener.onError(
                RegisterController.TemporaryLoginListener.ERROR_TYPE_NETWORK_FAILURE,
                activity.getResources().getString(R.string.info_title_no_internet_connection));

    }

    @Override
    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new TemporaryLoginResponseTask(this, response));
    }
}
