/*
 * Background step for temporary registration: checks the parsed body, caches it through the
 * controller, then hands a success or error notifier to the activity's UI thread.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.model.RegisterModel;

import retrofit2.Response;

public class RegisterResponseTask implements Runnable {
    final RegisterCallback callback;
    private final Response response;

    RegisterResponseTask(RegisterCallback registerCallback, Response registerResponse) {
        this.callback = registerCallback;
        this.response = registerResponse;
    }

    @Override
    public void run() {
        // A response with no body is reported to the listener as an error.
        if (response != null && response.body() != null) {
            final RegisterModel returnedModel = (RegisterModel) response.body();
            // Only a success value of 1 counts as success; any other value, or a missing one,
            // reports an error.
            if (returnedModel != null && returnedModel.getSuccess() != null && returnedModel.getSuccess().equals(1)) {

                // Caching completes before the success notifier is posted, so onSuccess can read
                // the stored data.
                callback.controller.cacheRegistrationData(callback.activity, returnedModel);

                if (callback.activity != null) {
                    callback.activity.runOnUiThread(new RegisterSuccessNotifier(this));

                }
            } else {
                if (callback.activity != null) {
                    callback.activity.runOnUiThread(new RegisterErrorNotifier(this));
                }
            }
        } else if (callback.activity != null) {
            callback.activity.runOnUiThread(new RegisterErrorNotifier(this));
        }
    }
}
