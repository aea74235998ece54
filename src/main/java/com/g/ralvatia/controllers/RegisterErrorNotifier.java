/*
 * Run on the UI thread by RegisterResponseTask to report a failed temporary registration to the
 * callback's listener.
 */
package com.g.ralvatia.controllers;

public class RegisterErrorNotifier implements Runnable {
    private final RegisterResponseTask task;

    RegisterErrorNotifier(RegisterResponseTask registerResponseTask) {
        this.task = registerResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onError();
    }
}
