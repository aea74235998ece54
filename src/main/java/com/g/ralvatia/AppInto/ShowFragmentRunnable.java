/*
 * Performs the UI-thread half of a delayed slide push: it logs the queued fragment's class, gives
 * the fragment its IntroMainRegister as interface, then pushes it with animation through
 * pushSlide.
 */
package com.g.ralvatia.AppInto;

import android.util.Log;

public class ShowFragmentRunnable implements Runnable {

    public final QueuedFragmentTask queuedFragmentTask;

    public ShowFragmentRunnable(QueuedFragmentTask q) {
        this.queuedFragmentTask = q;
    }

    @Override
    public void run() {

        Log.d(IntroMainRegister.TAG, "Queued Fragment : " + this.queuedFragmentTask.fragment.getClass().toString());

        this.queuedFragmentTask.fragment.setInterfaceAppIntro(this.queuedFragmentTask.introMain);
        IntroMainRegister.pushSlide(this.queuedFragmentTask.introMain, this.queuedFragmentTask.fragment, false);
    }
}
