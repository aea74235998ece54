package com.g.ralvatia;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from a URL into an image view, showing the placeholder while it loads and when it fails.
 */
public class ImageHelper {

    public static void setImage(Context context, String url, int placeholder, ImageView imageView) {
        Picasso.get().load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
