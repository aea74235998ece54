/*
 * Run on the UI thread when the temporary login body is present but success is not 1. Reports the
 * user-deleted error type to the listener.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.RegisterModel;

public class TemporaryLoginMessageNotifier implements Runnable {
    private final TemporaryLoginResponseTask task;
    private final RegisterModel model;

    TemporaryLoginMessageNotifier(TemporaryLoginResponseTask temporaryLoginResponseTask, RegisterModel returnedModel) {
        this.task = temporaryLoginResponseTask;
        this.model = returnedModel;
    }

    @Override
    public void run() {
        // Uses the server's message when the model has one, otherwise the generic error string; a
        // null model also takes the fallback.
        String failureMessage = model != null && model.getMessage() != null ? model.getMessage() : task.callback.activity.getResources().getString(R.string.error_something_went_wrong);
        task.callback.listener.onError(
                RegisterController.TemporaryLoginListener.ERROR_TYPE_USER_DELETED,
                failureMessage);
    }
}
