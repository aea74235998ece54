// Stand-in for Firebase JobDispatcher's JobService (not served by any registry here): a plain
// Service with the job callbacks; nothing in the stand-in dispatcher starts it.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
