package com.g.ralvatia.custom_views;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Rounded-rectangle outline over the whole view, with the given corner radius (px).
 */
public class CustomOutlineProvider extends ViewOutlineProvider {

    public final int radius;

    public CustomOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
