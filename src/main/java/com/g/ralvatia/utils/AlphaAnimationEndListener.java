/*
 * Last step of the delayed fade chain: when the fade animation ends, it sets the task's view to
 * the task's target alpha so that exact value holds.
 */
package com.g.ralvatia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AlphaAnimationEndListener extends AnimatorListenerAdapter {
    public final DelayedFadeRunnable runnable;

    public AlphaAnimationEndListener(DelayedFadeRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        DelayedFadeTask task = this.runnable.task;

        task.view.setAlpha(task.alpha);
    }
}
