package com.g.ralvatia.db;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.squareup.picasso.Picasso;

/**
 * Holds what IconTarget needs to repost a notification with the message thumbnail as its large
 * icon.
 */
public class ThumbnailLoader implements Runnable {

    public final NotificationPrivateMessage message;

    public final NotificationCompat.Builder builder;
    public final NotificationManager manager;
    public final int notificationId;

    public ThumbnailLoader(NotificationPrivateMessage message, NotificationCompat.Builder builder, NotificationManager manager, int notificationId) {
        this.message = message;
        this.builder = builder;
        this.manager = manager;
        this.notificationId = notificationId;
    }

    @Override
    public void run() {
        // Picasso's into() must be called on the main thread, so run this on the main thread.
        Picasso.get().load(message.getThumbnail()).into(new IconTarget(this));
    }
}
