/*
 * Image view that, when inflated from XML, draws itself on a rounded background filled with the
 * theme primary colour from AppConfigController.
 */
package com.g.ralvatia.custom_views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatImageView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;

public class ActionImageView extends AppCompatImageView {

    public ActionImageView(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls init, so a view built in code from a Context alone, or with a
     * style attribute, gets no themed background.
     */
    public ActionImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ActionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ActionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // AppCompatImageView has no four-argument constructor, so defStyleRes is not applied.
        super(context, attrs, defStyleAttr);
    }


    public final void init(Context context, AttributeSet attrs) {
        ImageView.inflate(context, R.layout.tick_image_view, null);
        AppConfigController.getInstance(context);
        // Color.parseColor throws IllegalArgumentException if the configured colour string is in a
        // format it does not recognise.
        GradientDrawable drawable = createBackgroundDrawable(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        setBackground(drawable);
    }


    /**
     * GradientDrawable clamps the 800 px radius to half the shorter side, so a 48 by 48 view gets
     * a circle and a 200 by 60 view gets fully rounded ends.
     */
    public static GradientDrawable createBackgroundDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(800);
        drawable.setColor(color);
        return drawable;
    }
}
