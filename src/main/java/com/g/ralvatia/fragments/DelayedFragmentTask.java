/*
 * Timer task that, when it fires on the Timer thread, gets the queuing fragment's host activity
 * and hands the queued slide to a ShowFragmentRunnable on the UI thread; a detached host drops it.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;

import java.util.TimerTask;

public class DelayedFragmentTask extends TimerTask {
    public final PreLaunchMainFragment fragment;
    public final IntroFragment introFragment;

    public DelayedFragmentTask(PreLaunchMainFragment fragment, IntroFragment introFragment) {
        this.fragment = fragment;
        this.introFragment = introFragment;
    }

    @Override
    public void run() {
        // getActivity returns null if the host is detached before the delay ends.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowFragmentRunnable(this));
    }
}
