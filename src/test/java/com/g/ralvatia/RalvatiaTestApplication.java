package com.g.ralvatia;

import androidx.work.impl.WorkManagerImpl;

import com.bumptech.glide.request.target.ViewTarget;
import com.g.ralvatia.outbox.OutboxController;

import java.lang.reflect.Field;

/**
 * The app's own application for tests. Robolectric creates the application anew for every test in one
 * process, while WorkManager keeps its instance process-wide and refuses a second initialize: clear it first.
 * Glide likewise refuses ViewTarget.setTagId once a request has been made in the process, and the outbox
 * keeps the context of the application it was first asked with.
 */
public class RalvatiaTestApplication extends RalvatiaApplication {

    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        OutboxController.instance = null;
        // a device names the process after the package; Robolectric's parse of this manifest (with its meta-data) leaves
        // it unset, and WorkManager's scheduler then runs no work ("Ignoring schedule request in a secondary process")
        if (getApplicationInfo().processName == null) getApplicationInfo().processName = getPackageName();
        try {
            // initialize would otherwise reuse the first test's instance (its context, database and executor)
            Field workManager = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
            workManager.setAccessible(true);
            workManager.set(null, null);
            Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            used.setAccessible(true);
            used.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
