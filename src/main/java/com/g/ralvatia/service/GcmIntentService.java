/*
 * Background work for legacy GCM intents: a regular message is logged with its UTF-8 size and its
 * extras are forwarded as new work to PushNotificationsBackgroundService. After the type check,
 * the wake lock is released through GcmBroadcastReceiver whether or not the message was forwarded.
 */
package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.UnsupportedEncodingException;

public class GcmIntentService extends JobIntentService {

    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService expects one fixed job ID per service class, so every enqueue for this
        // service reuses 7000.
        enqueueWork(context, GcmIntentService.class,7000, intent);
    }

    public final void  finishWakefulWork(Intent intent) {
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        System.out.println("Intent received");

        if (!extras.isEmpty()) { // has effect of unparcelling bundle
            /*
             * Only regular GCM messages are handled; other message types are ignored.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                Log.i("GcmIntentService", "Received: " + extras.toString());

                try {
                    // The size is measured on the Bundle's text form, not on the raw message
                    // bytes, so it only approximates the payload.
                    int msgSize = extras.toString().getBytes("UTF-8").length;
                    Log.i("GcmIntentService", "Payload size: " +msgSize);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    // Only the extras are copied into a new explicit intent, so the GCM intent's
                    // action and other fields are not passed on; a failure here is logged and the
                    // wake lock is still released below.
                    Intent pushNotificationIntent = new Intent(getApplicationContext(),PushNotificationsBackgroundService.class);
                    pushNotificationIntent.putExtras(extras);
                    PushNotificationsBackgroundService.enqueueWork(getApplicationContext(),pushNotificationIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmIntentService.this.finishWakefulWork(intent);
    }

}
