/*
 * Run on the UI thread by RegisterResponseTask after caching, to call the callback listener's
 * onSuccess.
 */
package com.g.ralvatia.controllers;

public class RegisterSuccessNotifier implements Runnable {
    private final RegisterResponseTask task;

    RegisterSuccessNotifier(RegisterResponseTask registerResponseTask) {
        this.task = registerResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onSuccess();
    }
}
