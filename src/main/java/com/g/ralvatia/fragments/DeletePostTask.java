/*
 * Runnable that MessageMenuHandler.onDeleteMessage submits to a background executor; when run, it
 * calls MenuWithWelcomeFragment.deletePost with the handler's fragment and its message's user post
 * id.
 */
package com.g.ralvatia.fragments;

public class DeletePostTask implements Runnable {
    public final MessageMenuHandler messageMenuHandler;

    public DeletePostTask(MessageMenuHandler messageMenuHandler) {
        this.messageMenuHandler = messageMenuHandler;
    }

    @Override
    public void run() {
        MenuWithWelcomeFragment.deletePost(messageMenuHandler.fragment, messageMenuHandler.message.getUserPostId());
    }
}
