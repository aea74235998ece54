/*
 * Run on the UI thread after guest registration data is cached, to call the listener's onSuccess.
 */
package com.g.ralvatia.controllers;

public class GuestSuccessNotifier implements Runnable {
    private final GuestResponseTask task;

    GuestSuccessNotifier(GuestResponseTask guestResponseTask) {
        this.task = guestResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onSuccess();
    }
}
