/*
 * Holds a view and a target alpha; when the timer fires on its background thread, it posts the
 * fade to the main looper, where views must be touched.
 */
package com.g.ralvatia.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.TimerTask;

public class DelayedFadeTask extends TimerTask {
    public final View view;
    public final float alpha;

    public DelayedFadeTask(View view, float alpha) {
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DelayedFadeRunnable(this));
    }
}
