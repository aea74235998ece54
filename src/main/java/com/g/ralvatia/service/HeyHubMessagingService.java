package com.g.ralvatia.service;

import android.util.Log;

import com.g.ralvatia.retrofit.model.hub.Poll;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Receives FCM data messages and passes them to ProcessPushPayLoad, which calls back through
 * broadcastNewPoll.
 */
public class HeyHubMessagingService extends FirebaseMessagingService implements ProcessPushPayLoad.InterfaceBroadcastNewPoll {

    public String TAG = HeyHubMessagingService.class.getSimpleName();

    @Override
    public void broadcastNewPoll(Poll poll) {
        //Process poll
        handleNewPoll(poll);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "Alex Test: " + remoteMessage.getData());

        // Notification-only messages with an empty data map are ignored.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Alex Test: " + remoteMessage.getData());

            ProcessPushPayLoad processPushPayLoad = new ProcessPushPayLoad(getApplicationContext(), remoteMessage.getData());
            // The listener is set before processPayLoad so that a poll found during processing can
            // reach broadcastNewPoll.
            processPushPayLoad.setInterfaceBroadcastNewPoll(this);
            processPushPayLoad.processPayLoad();
        }

    }


    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);


        // handle new FCM token
        handleNewToken(s);
    }


    /**
     * Token refreshes currently have no effect.
     */
    public final void handleNewToken(String s) {
    }

    /**
     * New polls are currently dropped.
     */
    public final void handleNewPoll(Poll poll) {
    }
}
