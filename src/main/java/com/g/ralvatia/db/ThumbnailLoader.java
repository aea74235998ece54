/*
 * Loads a push message's thumbnail with Picasso and, once it arrives, shows it as the large icon
 * of an already built notification. run wraps an IconTarget in an anonymous Target and registers
 * that wrapper in a static set, which keeps it strongly reachable during the load. The wrapper
 * removes itself from the set when Picasso reports success or failure, then delegates. IconTarget
 * reads the builder, manager and id fields to rebuild and repost the notification.
 */
package com.g.ralvatia.db;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.app.NotificationCompat;

import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

public class ThumbnailLoader implements Runnable {

    // Picasso keeps targets weakly, so loads in progress are held here until they finish.
    private static final Set<Target> PENDING = new HashSet<>();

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
        final IconTarget iconTarget = new IconTarget(this);
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                PENDING.remove(this);
                iconTarget.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                PENDING.remove(this);
                iconTarget.onBitmapFailed(e, errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                iconTarget.onPrepareLoad(placeHolderDrawable);
            }
        };
        // Added before the load starts, because Picasso can call back synchronously when the image
        // is already in its memory cache; adding afterwards would leave the target in the set for
        // good.
        PENDING.add(target);
        Picasso.get().load(message.getThumbnail()).into(target);
    }
}
