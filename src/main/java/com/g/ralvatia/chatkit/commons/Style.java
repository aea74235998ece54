package com.g.ralvatia.chatkit.commons;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Base of the chatkit styles: keeps the context and attributes a subclass reads its values from.
 */
public class Style {

    protected final Context context;
    protected final Resources resources;
    protected final AttributeSet attrs;

    protected Style(Context context, AttributeSet attrs) {
        this.context = context;
        this.resources = context.getResources();
        this.attrs = attrs;
    }

    protected final int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
