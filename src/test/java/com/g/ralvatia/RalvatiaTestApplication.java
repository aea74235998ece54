package com.g.ralvatia;

import androidx.work.impl.WorkManagerImpl;

/**
 * The app's own application for tests. Robolectric creates the application anew for every test in one
 * process, while WorkManager keeps its instance process-wide and refuses a second initialize: clear it first.
 */
public class RalvatiaTestApplication extends RalvatiaApplication {

    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        super.onCreate();
    }
}
