/*
 * Runs on the UI thread once DelayedFragmentTask's delay ends: it logs the queued slide's class,
 * makes the PreLaunchMainFragment its callback, and pushes it through showQueuedFragment with
 * false.
 */
package com.g.ralvatia.fragments;

import android.util.Log;

public class ShowFragmentRunnable implements Runnable {
    public final DelayedFragmentTask task;

    public ShowFragmentRunnable(DelayedFragmentTask introFragmentDelayedFragmentTask) {
        task = introFragmentDelayedFragmentTask;
    }

    @Override
    public void run() {
        Log.d(PreLaunchMainFragment.TAG, "Queued Fragment : " + task.introFragment.getClass().toString());
        task.introFragment.setInterfaceAppIntro(task.fragment);
        PreLaunchMainFragment.showQueuedFragment(task.fragment, task.introFragment, false);
    }
}
