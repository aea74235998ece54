/*
 * Queues the given task on the main thread's looper to run about 10 ms later; the constructor
 * returns at once, and the task runs after whatever the main thread is doing.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.os.Handler;
import android.os.Looper;

public class RunOnUIThread {

    public RunOnUIThread(final InterfaceRunOnUIThread task) {

        try {
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            };

            Handler h = new Handler(Looper.getMainLooper());
            h.postDelayed(myRunnable, 10);
        } catch (Exception e){
            e.printStackTrace();
        }


    }

    public interface InterfaceRunOnUIThread {
        void run();
    }

}
