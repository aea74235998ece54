package com.g.ralvatia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPersonalMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationReactionToMyPost;
import com.g.ralvatia.utils.PushType;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Map;

/**
 * Handles one push payload (the FCM data map). A payload that came back from a notification tap
 * (LAUNCH_VIA_NOTIFICATION = "1") opens its screen. A received one is dispatched by data_type:
 * silent pushes become local broadcasts, private messages go through the ordered
 * PRIVATE_MESSAGE_ACTION broadcast (an open conversation may take them), polls go to the
 * listener, and everything else is queued for PushNotificationsBackgroundService.
 */
public class ProcessPushPayLoad {

    public interface InterfaceBroadcastNewPoll {
        void broadcastNewPoll(Poll poll);
    }

    public static final String TAG = ProcessPushPayLoad.class.getSimpleName();
    public static final String PRIVATE_MESSAGE_ACTION = "com.heyhub.beckethouse.private_message";

    public Context context;
    public Map<String, String> data;
    public InterfaceBroadcastNewPoll pollListener;

    public ProcessPushPayLoad(Context context, Map<String, String> data) {
        this.context = context;
        this.data = data;
    }

    public void setInterfaceBroadcastNewPoll(InterfaceBroadcastNewPoll listener) {
        this.pollListener = listener;
    }

    /**
     * Returns true when the payload was handled; false leaves a tapped payload to the caller.
     */
    public boolean processPayLoad() {
        JSONObject json = new JSONObject(data);
        String dataType = data.get("data_type");
        if ("1".equals(data.get("LAUNCH_VIA_NOTIFICATION"))) {
            return openScreen(dataType, json);
        }
        // Pushes for a logged-out user are dropped.
        if (TextUtils.isEmpty(SettingsController.getUserID(context))) return false;
        try {
            if (data.containsKey("blocked_by_user_id") || data.containsKey("unblocked_by_user_id")) {
                ProcessSilentPushUtils.processUserIsBlockedOrUnBlocked(data.containsKey("blocked_by_user_id"), json, context);
                return true;
            }
            if (data.containsKey("poll")) {
                Poll poll = new Gson().fromJson(data.get("poll"), Poll.class);
                if (pollListener != null && poll != null) pollListener.broadcastNewPoll(poll);
                return true;
            }
            if (dataType == null) return false;
            switch (dataType) {
                case PushType.USER_MUTED:
                    ProcessSilentPushUtils.processMutingUser(json, context);
                    return true;
                case PushType.USER_UN_MUTED:
                    ProcessSilentPushUtils.processUnMutingUser(json, context);
                    return true;
                case PushType.USER_DEACTIVATED:
                    ProcessSilentPushUtils.processUserDeactivation(json, context);
                    return true;
                case PushType.DELETE_CHAT:
                    // a post was deleted; DATA carries its id
                    ProcessSilentPushUtils.processReload(dataType, data.get("userpost_id"), context);
                    return true;
                case PushType.PRIVATE_CHAT_REACTION:
                    ProcessSilentPushUtils.messageHasNewReaction(json, context);
                    return true;
                case "4":
                    sendPrivateMessage(json.toString());
                    return true;
                case PushType.EVENT_CREATED:
                    // open screens hear about the event; the service shows its notification
                    ProcessSilentPushUtils.newEventCreated(json, context);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent work = new Intent(context, PushNotificationsBackgroundService.class);
        for (Map.Entry<String, String> entry : data.entrySet()) {
            work.putExtra(entry.getKey(), entry.getValue());
        }
        PushNotificationsBackgroundService.enqueueWork(context, work);
        return true;
    }

    /**
     * Ordered broadcast in this package; a receiver for the open conversation can add the message
     * and clear shouldDisplayNotification. PrivateMessagePushReceiver runs last, stores it and
     * notifies.
     */
    public final void sendPrivateMessage(String message) {
        Bundle extras = new Bundle();
        extras.putString("private_message", message);
        extras.putBoolean("shouldDisplayNotification", true);
        Intent intent = new Intent(PRIVATE_MESSAGE_ACTION);
        intent.setPackage(context.getPackageName());
        context.sendOrderedBroadcast(intent, null, new PrivateMessagePushReceiver(), null, Activity.RESULT_OK, null, extras);
    }

    /**
     * A tapped notification: open the screen for its data_type.
     */
    public final boolean openScreen(String dataType, JSONObject json) {
        Log.d(TAG, "Notification tapped, data_type " + dataType);
        if (dataType == null) return false;
        Gson gson = new Gson();
        switch (dataType) {
            case "1":
                ProcessNotificationClick.launchPrivateChatActivity(context, gson.fromJson(json.toString(), NotificationPersonalMessage.class));
                return true;
            case "4":
                ProcessNotificationClick.processPrivateNotification(context, json);
                return true;
            case "2":
            case "10":
            case "12":
            case "16":
                ProcessNotificationClick.launchHubEventActivity(context, gson.fromJson(json.toString(), NotificationNewPostsFoundInHub.class));
                return true;
            case "3":
                ProcessNotificationClick.launchViewReactionActivity(context, gson.fromJson(json.toString(), NotificationReactionToMyPost.class));
                return true;
            case "13":
                Intent profile = new Intent(context, ViewPublicProfileActivity.class);
                profile.putExtra("VIEW_USER_ID", data.get("user_id"));
                profile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(profile);
                return true;
            case "15":
                ProcessNotificationClick.launchCommunityChatActivity(context, data.get("community_id"));
                return true;
            default:
                return false;
        }
    }
}
