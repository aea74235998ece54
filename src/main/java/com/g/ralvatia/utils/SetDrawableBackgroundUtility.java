package com.g.ralvatia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.g.ralvatia.appConfig.AppConfigController;

/**
 * Backgrounds and colours taken from the app config theme.
 */
public class SetDrawableBackgroundUtility {

    /**
     * The drawable resource, copied and filled with the theme primary colour.
     */
    public static Drawable getDrawableWithColor(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        int color = getThemePrimaryColor(context);
        if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(color);
        } else {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }

    /**
     * A rounded rectangle filled with the theme primary colour.
     */
    public static Drawable getDrawableWithColor(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        drawable.setColor(getThemePrimaryColor(context));
        return drawable;
    }

    /**
     * The layer-list resource as it is, copied so callers can change it (e.g. its alpha) alone.
     */
    public static LayerDrawable getDrawableWithoutColor(Context context, int drawableRes) {
        return (LayerDrawable) ContextCompat.getDrawable(context, drawableRes).mutate();
    }

    /**
     * The configured normal text colour as a colour string; white when none is set.
     */
    public static String getNormalTextColor(Context context) {
        AppConfigController.getInstance(context);
        String color = AppConfigController.getNormalTextColor();
        return TextUtils.isEmpty(color) ? "#ffffff" : color;
    }

    private static int getThemePrimaryColor(Context context) {
        AppConfigController.getInstance(context);
        return Color.parseColor(AppConfigController.getThemePrimaryColor());
    }
}
