package com.g.ralvatia.fragments;

import java.util.TimerTask;

/**
 * Timer callback; the Timer runs it on a background thread, so the work is posted to the UI
 * thread.
 */
public class DelayedFragmentTask extends TimerTask {
    public final PreLaunchMainFragment fragment;
    public final IntroFragment introFragment;

    public DelayedFragmentTask(PreLaunchMainFragment introFragment, IntroFragment fragment) {
        this.fragment = introFragment;
        this.introFragment = fragment;
    }

    @Override
    public void run() {
        // Fails if the host is no longer attached when the delay ends, since getActivity then
        // returns null.
        fragment.getActivity().runOnUiThread(new ShowFragmentRunnable(this));
    }
}
