package com.g.ralvatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.work.CheckInBackgroundWork;

import java.util.concurrent.TimeUnit;

public class MyBroadcastReceiver extends BroadcastReceiver {

    public static String TAG = MyBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Start the CheckIn job only if enabled
        AppConfigController _appConfigController = AppConfigController.getInstance(context);

        // The hourly periodic request is enqueued as unique work, so repeated broadcasts
        // replace the existing request instead of adding duplicate work.
        if (_appConfigController.isCheckinsEnabled()) {
            PeriodicWorkRequest checkInWorkRequest =
                    new PeriodicWorkRequest.Builder(CheckInBackgroundWork.class, 1, TimeUnit.HOURS)
                            .build();

            WorkManager
                    .getInstance(context)
                    .enqueueUniquePeriodicWork("CheckInBackgroundWork",
                            ExistingPeriodicWorkPolicy.REPLACE, checkInWorkRequest);
        }
    }
}
