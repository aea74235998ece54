/*
 * Background step for temporary login: caches a successful body through the controller. It then
 * hands one of three notifiers to the UI thread, for success, a server-side failure or a missing
 * body.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.model.RegisterModel;

import retrofit2.Response;

public class TemporaryLoginResponseTask implements Runnable {
    final TemporaryLoginCallback callback;
    private final Response response;

    TemporaryLoginResponseTask(TemporaryLoginCallback temporaryLoginCallback, Response temporaryLoginResponse) {
        this.callback = temporaryLoginCallback;
        this.response = temporaryLoginResponse;
    }

    @Override
    public void run() {
        if (response != null && response.body() != null) {
            final RegisterModel returnedModel = (RegisterModel) response.body();
            if (returnedModel != null && returnedModel.getSuccess() != null && returnedModel.getSuccess().equals(1)) {
                // Caching completes before the success notifier is posted, so onSuccess can read
                // the stored data.
                callback.controller.cacheRegistrationData(callback.activity, returnedModel);
                if (callback.activity != null) {
                    callback.activity.runOnUiThread(new TemporaryLoginSuccessNotifier(this));
                }
            } else {
                if (callback.activity != null) {
                    // The model is handed over so the notifier can pass on the server's message.
                    callback.activity.runOnUiThread(new TemporaryLoginMessageNotifier(this, returnedModel));
                }
            }
        } else {
            callback.activity.runOnUiThread(new TemporaryLoginFallbackNotifier(this));
        }
    }
}
