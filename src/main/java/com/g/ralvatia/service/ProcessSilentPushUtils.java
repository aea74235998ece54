/*
 * Relays processed silent-push events to in-app screens as local broadcasts with the action
 * BROADCAST_FROM_SERVICE, and keeps the latest one in SettingsController so it can be replayed.
 * broadcastNotification saves the type and data first, then broadcasts them. A screen calls
 * onStart with its receiver, which registers it and replays the saved push, and
 * reBroadcastSavedPush then clears that push. The screen calls onStop with the same receiver to
 * unregister it. The mute, unmute and deactivation handlers update stored user state before
 * acting, and block or unblock events go out under a separate action that is never saved.
 */
package com.g.ralvatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ProcessSilentPushUtils {


    /**
     * Only the latest push survives, because each call overwrites both saved keys: two quick calls
     * leave just the second for reBroadcastSavedPush. Saving happens whether or not any receiver
     * is registered, so the push is replayed on the next onStart unless clearSavedNotification
     * runs first.
     */
    public static void broadcastNotification(String notificationType, String data, Context context) {

        saveNotification(notificationType, data, context);

        Intent broadcastIntent = new Intent("BROADCAST_FROM_SERVICE");
        broadcastIntent.putExtra("TYPE", notificationType);
        // Empty or null data adds no DATA extra, so receivers read null rather than an empty
        // string, while the saved copy stores "" through saveNotification.
        if(!TextUtils.isEmpty(data))
        broadcastIntent.putExtra("DATA", data);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

    }



    /**
     * Writing "" to the type key is what marks nothing as pending, because reBroadcastSavedPush
     * skips any empty type.
     */
    public static void clearSavedNotification(Context context) {
        SettingsController.setAnyString(context, "UNPROCESSED_PUSH_TYPE", "");
        SettingsController.setAnyString(context, "UNPROCESSED_PUSH_DATA", "");
    }



    /**
     * Forwards the whole payload as its JSON text under the PRIVATE_CHAT_REACTION type; any
     * exception is printed and swallowed, so the caller never sees a failure.
     */
    public static void messageHasNewReaction(JSONObject data, Context context) {

        try {
            ToolsAndFunctions.showLogs("messageHasNewReaction\t", data.toString());

            String notificationData = data.toString();
            String notificationType = PushType.PRIVATE_CHAT_REACTION;
            broadcastNotification(notificationType, notificationData, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same relay as messageHasNewReaction but under EVENT_CREATED, the value that
     * handleNotificationData also matches, ignoring case, to show an event notification.
     */
    public static void newEventCreated(JSONObject data, Context context) {
        try {
            ToolsAndFunctions.showLogs("eventCreated", data.toString());
            String notificationData = data.toString();
            String notificationType = PushType.EVENT_CREATED;
            broadcastNotification(notificationType, notificationData, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Registration comes before the replay so the receiver passed in is already listening when the
     * saved push is sent; the replay reaches every receiver registered for BROADCAST_FROM_SERVICE,
     * not just this one.
     */
    public static void onStart(Context context, BroadcastReceiver broadcastReceiver) {

        IntentFilter intentFilter = new IntentFilter("BROADCAST_FROM_SERVICE");
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);

        reBroadcastSavedPush(context);
    }


    /**
     * Must be given the same receiver instance that was passed to onStart.
     */
    public static void onStop(Context context, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
    }


    /**
     * if the user has been shadow banned add him to our ArrayList of muted users
     * @param data
     * @throws JSONException
     */
    public static void processMutingUser(JSONObject data, Context context) throws JSONException {

        // getString throws JSONException when user_id is absent, and that exception reaches the
        // caller; an empty id returns silently.
        String mutedUserID = data.getString("user_id");

        if (TextUtils.isEmpty(mutedUserID)) {
            return;
        }

        // A null stored list is treated as empty.
        ArrayList<String> mutedUsersList = SettingsController.getShadowBannedUsersList(context);
        if (mutedUsersList == null) {
            mutedUsersList = new ArrayList<>();
        }

        // Duplicates are ignored: with a stored list [a], muting b saves [a, b] and broadcasts
        // USER_MUTED with empty data, while muting a again saves nothing and broadcasts nothing.
        if (!mutedUsersList.contains(mutedUserID)) {
            mutedUsersList.add(mutedUserID);
            SettingsController.saveShadowBannedUsersList(context, mutedUsersList);
            String notificationData = "";
            String notificationType = PushType.USER_MUTED;
            broadcastNotification(notificationType, notificationData, context);
        }


    }

    /**
     * Passes the caller's type and data straight to broadcastNotification, so the push is saved
     * for replay like any other.
     */
    public static void processReload(String notificationType, String data, Context context) throws JSONException {
        broadcastNotification(notificationType, data, context);
    }

    /**
     * if this is a previously shadow banned user, clear him/her from our ArrayList of muted users
     * @param data
     * @throws JSONException
     */
    public static void processUnMutingUser(JSONObject data, Context context) throws JSONException {
        // Mirrors processMutingUser: with a stored list [a, b], unmuting a saves [b] and
        // broadcasts USER_UN_MUTED with empty data, while an id not in the list changes nothing
        // and sends nothing.
        String mutedUserID = data.getString("user_id");

        if (TextUtils.isEmpty(mutedUserID)) {
            return;
        }

        ArrayList<String> mutedUsersList = SettingsController.getShadowBannedUsersList(context);

        if (mutedUsersList == null) {
            mutedUsersList = new ArrayList<>();
        }

        if (mutedUsersList.contains(mutedUserID)) {
            // ArrayList.remove(Object) drops only the first matching entry.
            mutedUsersList.remove(mutedUserID);

            SettingsController.saveShadowBannedUsersList(context, mutedUsersList);
            String notificationData = "";
            String notificationType = PushType.USER_UN_MUTED;
            broadcastNotification(notificationType, notificationData, context);
        }
    }

    /**
     * log out this user as it has been deactivated
     * @param data
     */
    public static void processUserDeactivation(JSONObject data, Context context) throws JSONException {
        // Acts only when the id matches the logged-in user; any other id, or an empty one, does
        // nothing.
        String deactivatedUserID = data.getString("user_id");
        if (TextUtils.isEmpty(deactivatedUserID)) {
            return;
        }
        final String loggedInUserID = SettingsController.getUserID(context);
        if (loggedInUserID.equals(deactivatedUserID)) {
            // Read before logout, so a missing push_message key throws JSONException to the caller
            // and the user stays logged in.
            final String pushMessage = data.getString("push_message");
            //this user has been deactivated. Log him off our system
            SettingsController.logoutUser(context);
            // The toast is handed to postThisJobOnMainThread only after logout has run; an empty
            // message falls back to the fixed text.
            ToolsAndFunctions.postThisJobOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ToolsAndFunctions.showToast(context, TextUtils.isEmpty(pushMessage) ? "You are deactivated" : pushMessage);
                }
            });
        }
    }

    /**
     * notify the activities that this user has been a/ blocked
     * or b/ unblocked
     * @param userBlocked
     * @param data
     */
    public static void processUserIsBlockedOrUnBlocked(boolean userBlocked, JSONObject data, Context context) {
        // The flag picks which key must be present: a block push needs blocked_by_user_id and an
        // unblock push needs unblocked_by_user_id, and when that key is absent nothing is sent.
        String userActionName = "";
        if (userBlocked) {
            userActionName = "blocked_by_user_id";
        } else {
            userActionName = "unblocked_by_user_id";
        }

        String actionBy = "";

        try {
            if (data.has(userActionName)) {

                if(userBlocked) {
                    actionBy = data.getString("blocked_by_user_id");
                }else{
                    actionBy = data.getString("unblocked_by_user_id");
                }

                // A missing push_message throws here, and the catch drops the event without
                // broadcasting.
                String actionMessage = data.getString("push_message");

                if (!TextUtils.isEmpty(actionBy)) {
                    //broadcast message for the activities
                    Intent intent = new Intent("block_unblock_user");
                    // Receivers of block_unblock_user get the boolean flag, the acting user's id
                    // and the message; unlike broadcastNotification, this event is not saved for
                    // replay.
                    intent.putExtra("user_action", userBlocked);
                    intent.putExtra("action_by_user", actionBy);
                    intent.putExtra("action_message", actionMessage);

                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Sends the pending push, if there is one, and then clears it, so a saved push is replayed
     * once; the intent mirrors broadcastNotification's, with DATA left out when the saved data is
     * empty.
     */
    public static void reBroadcastSavedPush(Context context) {

            String savedNotificationType = SettingsController.getAnyString(context, "UNPROCESSED_PUSH_TYPE");

            if (!TextUtils.isEmpty(savedNotificationType)) {

                //broadcast the saved unprocessed push

                String savedNotificationData = SettingsController.getAnyString(context, "UNPROCESSED_PUSH_DATA");

                Intent broadcastIntent = new Intent("BROADCAST_FROM_SERVICE");

                broadcastIntent.putExtra("TYPE", savedNotificationType);
                if(!TextUtils.isEmpty(savedNotificationData))
                broadcastIntent.putExtra("DATA", savedNotificationData);


                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);

                //clear the saved notification
                clearSavedNotification(context);
            }

    }


    /**
     * Data is always written, with empty or null data stored as "", so the saved data always
     * belongs to the saved type.
     */
    public static void saveNotification(String type, String data, Context context) {
        SettingsController.setAnyString(context, "UNPROCESSED_PUSH_TYPE", type);
        SettingsController.setAnyString(context, "UNPROCESSED_PUSH_DATA", TextUtils.isEmpty(data) ? "" : data);
    }


}
