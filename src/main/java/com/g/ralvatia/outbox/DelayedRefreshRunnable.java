/*
 * Runs after the community update delay and tells the callback's listener that the callback's row
 * has changed.
 */
package com.g.ralvatia.outbox;

public class DelayedRefreshRunnable implements Runnable {
    public final CommunityUpdateCallback callback;

    public DelayedRefreshRunnable(CommunityUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.listener.outboxContentChanged(callback.position);
    }
}
