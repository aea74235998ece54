package com.g.ralvatia.AppInto;

import com.g.ralvatia.fragments.IntroFragment;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Timer task that hands a queued fragment to the UI thread once the delay has passed.
 */
public class QueuedFragmentTask extends TimerTask {
    public final IntroMainRegister introMain;
    public final IntroFragment fragment;

    public QueuedFragmentTask(IntroMainRegister introMain, IntroFragment fragment) {
        super();
        this.introMain = introMain;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // This runs on the Timer's background thread, so the push is handed to the UI thread.
        // getActivity returns null if the fragment has been detached before the delay ends.
        Activity activity = introMain.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new ShowFragmentRunnable(this));
    }
}
