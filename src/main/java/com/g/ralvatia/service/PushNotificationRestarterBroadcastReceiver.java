/*
 * Hands every intent it receives to PushNotificationsBackgroundService's job queue, where
 * onHandleWork passes it to processIntent on a background thread.
 */
package com.g.ralvatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushNotificationRestarterBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushNotificationsBackgroundService.enqueueWork(context, intent);
    }
}
