/*
 * Ordered-broadcast receiver that acts only when an earlier receiver set RESULT_OK. It reads the
 * private message JSON and a display flag from the result extras, stores the message in its
 * conversation through SettingsController, and shows a notification unless the flag is false or
 * the conversation is muted.
 */
package com.g.ralvatia.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.google.gson.Gson;

public class PrivateMessagePushReceiver extends BroadcastReceiver {

    public static final String TAG = PrivateMessagePushReceiver.class.getSimpleName();


    @Override
    public void onReceive(Context context, Intent intent) {

        final int resultCode = getResultCode();

        //get the message data

        if (resultCode == Activity.RESULT_OK) {

            Log.d(TAG,"Activity.RESULT_CANCELED");
            // getResultExtras(true) creates an empty bundle if none was set; absent keys give a
            // null message and a false display flag.
            Bundle privateMessagePushBundle = getResultExtras(true);

            String message = privateMessagePushBundle.getString("private_message");
            boolean shouldDisplayNotification = privateMessagePushBundle.getBoolean("shouldDisplayNotification");

            processPrivateMessage(context, message, shouldDisplayNotification);

        }

    }


    public final void processPrivateMessage(Context context, String message, boolean shouldDisplayNotification) {

        NotificationPrivateMessage pm = new Gson().fromJson(message, NotificationPrivateMessage.class);


        // Built the same way as in ProcessNotificationClick.savePrivateMessage, so a change to the
        // stored message fields belongs in both places.
        GetMessageConversationModel.Message newMsg = new GetMessageConversationModel.Message(pm.getUserId(),
                String.valueOf(pm.getDatetime()),
                "",
                "",
                null,
                pm.getUserName(),
                pm.getProfilePicUrl(),
                pm.getVideoUrl(),
                pm.getBody(),
                false,
                pm.getPhotoUrl(),
                pm.getThumbnail());

        newMsg.setTemporaryUserpostId(pm.getTemporaryPostId());
        newMsg.setUserpostId(pm.getUserPostId());


        String conversationId = pm.getConversationId();

        SettingsController.addPersonalMessageWithThisUser(context, conversationId, newMsg);


        // Muting only suppresses the notification; the message was already stored above.
        if (shouldDisplayNotification && !pm.isMute()) { // not muted -> play sound and vibrate
            NotificationHandler.showNotificationPrivateMessage(context, pm);
        }
    }
}
