/*
 * Fades the task's view to its target alpha over 500 ms on the main thread, after which the end
 * listener pins that alpha.
 */
package com.g.ralvatia.utils;

public class DelayedFadeRunnable implements Runnable {
    public final DelayedFadeTask task;

    public DelayedFadeRunnable(DelayedFadeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.view.animate().alpha(task.alpha).setDuration(500).setListener(new AlphaAnimationEndListener(this));
    }
}
