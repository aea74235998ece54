/*
 * Runnable that saves a fetched welcome-post list and welcome message on whichever thread runs it,
 * using the Context held by the callback that created it.
 */
package com.g.ralvatia.controllers;

import java.util.ArrayList;

public class SaveWelcomePostsTask implements Runnable {
    public final ArrayList messages;
    public final String welcomeMessage;
    public final WelcomePostsCallback callback;

    public SaveWelcomePostsTask(WelcomePostsCallback callback, ArrayList messages, String welcomeMessage) {
        this.callback = callback;
        this.messages = messages;
        this.welcomeMessage = welcomeMessage;
    }

    @Override
    public void run() {
        // Posts are written before the welcome message.
        SettingsController.saveWelcomePosts(callback.context, messages);
        SettingsController.setWelcomeMessage(callback.context, welcomeMessage);
    }
}
