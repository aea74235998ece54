/*
 * Picasso target that sets a loaded bitmap as the large icon of a ThumbnailLoader's notification.
 * It then reposts the notification under the same id, which replaces the one already shown.
 */
package com.g.ralvatia.db;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class IconTarget implements Target {

    public final ThumbnailLoader loader;

    public IconTarget(ThumbnailLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        loader.builder.setLargeIcon(bitmap);
        loader.manager.notify(loader.notificationId, loader.builder.build());
    }

    /**
     * A failed load leaves the notification without a large icon.
     */
    @Override
    public void onBitmapFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

    }

}
