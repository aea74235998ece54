/*
 * Run on the UI thread to report a failed guest registration to the callback's listener.
 */
package com.g.ralvatia.controllers;

public class GuestErrorNotifier implements Runnable {
    private final GuestResponseTask task;

    GuestErrorNotifier(GuestResponseTask guestResponseTask) {
        this.task = guestResponseTask;
    }

    @Override
    public void run() {
        task.callback.listener.onError();
    }
}
