package com.g.ralvatia.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;

/**
 * Small view animation helpers.
 */
public class AnimateUtils {

    /**
     * Fades the view in from transparent to toAlpha. playCount is how many times the fade runs in
     * total (1 = once). The end state is kept, and the listener gets the usual callbacks.
     */
    public static void FadeInAnimation(View view, long startOffset, long duration, Interpolator interpolator,
                                       float toAlpha, int playCount, Animation.AnimationListener listener) {
        if (view == null) return;
        AlphaAnimation fadeIn = new AlphaAnimation(0f, toAlpha);
        fadeIn.setStartOffset(startOffset);
        fadeIn.setDuration(duration);
        if (interpolator != null) fadeIn.setInterpolator(interpolator);
        fadeIn.setRepeatCount(Math.max(0, playCount - 1));
        fadeIn.setFillAfter(true);
        if (listener != null) fadeIn.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(fadeIn);
    }
}
