/*
 * Broadcast receiver for push intents that hands each one to PushNotificationsBackgroundService,
 * but only when a user ID is stored.
 */
package com.g.ralvatia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.g.ralvatia.controllers.SettingsController;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("Starting the GCMBroadcastReceiver service");

        // Don't process notification if user is not logged in

        String userID = SettingsController.getUserID(context);

        // With an empty user ID nothing is enqueued and the result code is left unchanged.
        if (userID.length() > 0) {
            PushNotificationsBackgroundService.enqueueWork(context,intent);
            setResultCode(Activity.RESULT_OK);
        }
    }


}
