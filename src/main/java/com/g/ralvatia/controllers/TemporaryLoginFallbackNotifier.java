/*
 * Run on the UI thread when the temporary login response has no body. Reports a miscellaneous
 * error with the generic error string from the activity's resources.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.R;

public class TemporaryLoginFallbackNotifier implements Runnable {
    private final TemporaryLoginResponseTask task;

    TemporaryLoginFallbackNotifier(TemporaryLoginResponseTask temporaryLoginResponseTask) {
        this.task = temporaryLoginResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onError(RegisterController.TemporaryLoginListener.ERROR_TYPE_MISCELLANEOUS, task.callback.activity.getResources().getString(R.string.error_something_went_wrong));
    }
}
