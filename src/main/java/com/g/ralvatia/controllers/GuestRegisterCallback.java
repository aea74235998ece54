/*
 * Receives the outcome of the guest registration request sent by
 * RegisterController.register_guest. Any HTTP response, including error statuses, goes to a
 * GuestResponseTask on the background executor, and that task decides between success and error.
 */
package com.g.ralvatia.controllers;

import android.app.Activity;
import android.util.Log;

import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuestRegisterCallback implements Callback<RegisterModel> {
    RegisterController controller;
    Activity activity;
    RegisterController.RegisterListener listener;

    GuestRegisterCallback(RegisterController controller, Activity activity, RegisterController.RegisterListener listener) {
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call<RegisterModel> call, Throwable t) {

        // Every transport failure logs the same timeout message, whatever the Throwable was, and
        // reports a plain error to the listener.
        Log.d(RegisterController.getTag(), "TIME OUT EXCEPTION");
        t.printStackTrace();
        listener.onError();

    }

    @Override
    public void onResponse(Call<RegisterModel> call, Response<RegisterModel> response) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new GuestResponseTask(this, response));
    }
}
