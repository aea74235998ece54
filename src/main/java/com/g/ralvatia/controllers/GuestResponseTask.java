/*
 * Background step for guest registration: checks the parsed body, caches it through the
 * controller, then hands a success or error notifier to the activity's UI thread. The notifiers
 * reach the listener through the package-private callback field.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.model.RegisterModel;

import retrofit2.Response;

public class GuestResponseTask implements Runnable {
    final GuestRegisterCallback callback;
    private final Response response;

    GuestResponseTask(GuestRegisterCallback guestRegisterCallback, Response guestResponse) {
        this.callback = guestRegisterCallback;
        this.response = guestResponse;
    }

    @Override
    public void run() {
        // A response with no body is reported to the listener as an error.
        if (response != null && response.body() != null) {
            final RegisterModel returnedModel = (RegisterModel) response.body();
            if (returnedModel != null && returnedModel.getSuccess() != null && returnedModel.getSuccess().equals(1)) {

                // Caching completes before the success notifier is posted, so onSuccess can read
                // the stored data.
                callback.controller.cacheRegistrationData(callback.activity, returnedModel);

                if (callback.activity != null) {
                    callback.activity.runOnUiThread(new GuestSuccessNotifier(this));
                }
            } else {
                // With a null activity no notifier is posted and the listener is never called.
                if (callback.activity != null) {
                    callback.activity.runOnUiThread(new GuestErrorNotifier(this));
                }
            }
        } else if (callback.activity != null) {
            callback.activity.runOnUiThread(new GuestErrorNotifier(this));
        }
    }
}
