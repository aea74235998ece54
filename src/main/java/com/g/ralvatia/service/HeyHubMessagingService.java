/*
 * Firebase messaging entry point. Data messages go to ProcessPushPayLoad with this service
 * registered as its poll callback, so a poll in the payload comes back through broadcastNewPoll to
 * handleNewPoll, which stores it and opens the poll screen. Refreshed tokens are saved through
 * SettingsController.
 */
package com.g.ralvatia.service;

import android.content.Intent;
import android.util.Log;

import com.g.ralvatia.activity.PollActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;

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

        // Messages with no data entries, such as notification-only messages, are not processed.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Alex Test: " + remoteMessage.getData());

            ProcessPushPayLoad processPushPayLoad = new ProcessPushPayLoad(getApplicationContext(), remoteMessage.getData());
            // Set before processPayLoad so a poll found during processing can reach
            // broadcastNewPoll.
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
     * Stores the refreshed token, which the next register or login sends as gcm_id.
     */
    public final void handleNewToken(String s) {
        SettingsController.setFcmId(getApplicationContext(), s);
    }

    /**
     * Stores the new poll and opens PollActivity with it, where the user answers it.
     */
    public final void handleNewPoll(Poll poll) {
        // Saved before the activity starts, so the stored poll is already in place when
        // PollActivity opens.
        SettingsController.savePollModel(getApplicationContext(), poll);
        Intent intent = new Intent(getApplicationContext(), PollActivity.class);
        intent.putParcelableArrayListExtra("polls", new ArrayList<>(Collections.singletonList(poll)));
        // Required because the activity is started from a service context rather than from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
