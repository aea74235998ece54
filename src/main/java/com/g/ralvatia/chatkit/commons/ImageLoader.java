/*
 * Lets the host supply its own way of loading a URL into an ImageView.
 */
package com.g.ralvatia.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);
}
