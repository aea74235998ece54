/*
 * Receives the outcome of the temporary registration requests that
 * RegisterController.register_temporary sends with a callback from createCallback. Any HTTP
 * response, including error statuses, goes to a RegisterResponseTask on the background executor,
 * which decides between success and error.
 */
package com.g.ralvatia.controllers;

import android.app.Activity;
import android.util.Log;

import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterCallback implements Callback<RegisterModel> {
    RegisterController controller;
    Activity activity;
    RegisterController.RegisterListener listener;

    RegisterCallback(RegisterController controller, Activity activity, RegisterController.RegisterListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<RegisterModel> call, Throwable t) {

        // Every transport failure logs the same timeout message and reports a plain error to the
        // listener.
        Log.d(RegisterController.getTag(), "TIME OUT EXCEPTION");
        t.printStackTrace();
        listener.onError();

    }

    @Override
    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new RegisterResponseTask(this, response));
    }
}
