package com.g.ralvatia.utils.ahp;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (max 100) that animates from its current value to each new progress.
 */
public class AnimateHorizontalProgressBar extends ProgressBar {

    private ValueAnimator animator;
    // The ProgressBar constructor sets progress before this class is ready to animate
    private boolean ready;

    public AnimateHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public AnimateHorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        ready = true;
    }

    @Override
    public synchronized void setProgress(int progress) {
        if (!ready) {
            super.setProgress(progress);
            return;
        }
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getProgress(), progress);
        animator.setDuration(600);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                AnimateHorizontalProgressBar.super.setProgress((int) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
