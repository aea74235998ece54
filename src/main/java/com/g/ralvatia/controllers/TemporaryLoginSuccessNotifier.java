/*
 * Run on the UI thread by TemporaryLoginResponseTask after the login data is cached, to call the
 * listener's onSuccess.
 */
package com.g.ralvatia.controllers;

public class TemporaryLoginSuccessNotifier implements Runnable {
    private final TemporaryLoginResponseTask task;

    TemporaryLoginSuccessNotifier(TemporaryLoginResponseTask temporaryLoginResponseTask) {
        this.task = temporaryLoginResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onSuccess();
    }
}
