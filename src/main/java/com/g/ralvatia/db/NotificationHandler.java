package com.g.ralvatia.db;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.g.ralvatia.PopupReply;
import com.g.ralvatia.R;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.activity.NotificationActivity;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationHubPosts;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewBroadcastFromAdmin;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewCommunityFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInCommunity;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPersonalMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationReactionToMyPost;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationViewPublicProfile;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationWelcomePost;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Shows the app's system notifications, one per channel (a conversation, community, hub or
 * user). The unread lines of each channel are stored, so a channel's notification lists them all
 * until removeNotificationsForThisChannel clears it. A tap opens NotificationActivity with the
 * push payload as extras, which routes it to its screen.
 */
public class NotificationHandler {

    public static final String CHANNEL_ID = "heyhub_notifications";
    public static final String KEY_LINES = "notification_lines_";
    public static final int MAX_LINES = 6;

    /**
     * The extra as text, or "" when it is missing.
     */
    public static String getStringFromExtra(Bundle extras, String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * A plain app notification that opens the app, e.g. a check-in message.
     */
    public static void showNotification(Context context, String message) {
        Intent intent = new Intent(context, SplashActivity.class);
        post(context, "app", context.getString(R.string.app_name), message, intent, true);
    }

    // data_type 1
    public static void showPrivateMessageNotification(Context context, NotificationPersonalMessage message) {
        post(context, message.getSenderUserId(), message.getSenderUserName(), message.getBody(), payloadIntent(context, toJson(message)), true);
    }

    // data_type 4: also offers a reply popup and shows the thumbnail once it is loaded
    public static void showNotificationPrivateMessage(Context context, NotificationPrivateMessage message) {
        String title = !TextUtils.isEmpty(message.getConversationName()) ? message.getConversationName() : message.getUserName();
        String text = !TextUtils.isEmpty(message.getBody()) ? message.getBody() : message.getPushMessage();
        String channel = message.getConversationId();
        NotificationCompat.Builder builder = builder(context, channel, title, text, payloadIntent(context, toJson(message)), true);

        Intent reply = new Intent(context, PopupReply.class);
        reply.putExtra("notification_userpost_id", message.getUserPostId());
        // the conversation and its sender, whom PopupReply's post answers
        reply.putExtra("notification_conversation_id", message.getConversationId());
        reply.putExtra("notification_user_id", message.getUserId());
        reply.putExtra("notification_message_body", text);
        reply.putExtra("notification_user_name", message.getUserName());
        reply.putExtra("notification_hub_name", "");
        // "5" marks a message notification for PopupReply
        reply.putExtra("NotificationMetadataMessage", "5");
        reply.putExtra("notification_profile_pic_url", message.getProfilePicUrl());
        reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        builder.addAction(0, context.getString(R.string.reply), pendingIntent(context, reply, notificationId(channel) + 1));

        NotificationManager manager = manager(context);
        manager.notify(notificationId(channel), builder.build());
        if (!TextUtils.isEmpty(message.getThumbnail())) {
            new Handler(Looper.getMainLooper()).post(new ThumbnailLoader(message, builder, manager, notificationId(channel)));
        }
    }

    // data_type 2 and 12
    public static void showNotificationNewPostsFoundInHub(Context context, NotificationNewPostsFoundInHub notification) {
        post(context, notification.getHubId(), notification.getHubName(), notification.getMessage(), payloadIntent(context, toJson(notification)), true);
    }

    // data_type 3
    public static void showReactionToMyUserpostNotification(Context context, NotificationReactionToMyPost notification) {
        post(context, notification.getReactionId(), notification.getSenderUserName(), context.getString(R.string.reacted_to_your_post), payloadIntent(context, toJson(notification)), true);
    }

    // data_type 10
    public static void showNotificationHubPosts(Context context, NotificationHubPosts notification) {
        post(context, notification.getHubId(), notification.getHubName(), notification.getUserName() + ": " + notification.getBody(), payloadIntent(context, toJson(notification)), true);
    }

    // data_type 13: someone pinged this user
    public static void showNotificationViewPublicProfile(Context context, NotificationViewPublicProfile notification) {
        post(context, notification.getUserId(), notification.getUserName(), notification.getMessage(), payloadIntent(context, toJson(notification)), true);
    }

    // data_type 16
    public static void showNotificationNewCommunityFoundInHub(Context context, NotificationNewCommunityFoundInHub notification) {
        post(context, notification.getCommunityId(), notification.getHubName(), notification.getCommunityName(), payloadIntent(context, toJson(notification)), true);
    }

    // data_type 17; withSound false posts it silently
    public static void showNotificationNewBroadcastFromAdmin(boolean withSound, Context context, NotificationNewBroadcastFromAdmin notification) {
        String text = !TextUtils.isEmpty(notification.getBody()) ? notification.getBody() : notification.getPushMessage();
        post(context, notification.getHubId(), notification.getHubName(), text, payloadIntent(context, toJson(notification)), withSound);
    }

    // data_type 20
    public static void showNotificationWelcomePost(Context context, NotificationWelcomePost notification) {
        String text = !TextUtils.isEmpty(notification.getBody()) ? notification.getBody() : notification.getPushMessage();
        post(context, "welcome_" + notification.getNetworkId(), notification.getUserName(), text, payloadIntent(context, toJson(notification)), true);
    }

    // data_type 50
    public static void showNotificationNewEventCreated(boolean withSound, Context context, JSONObject event) {
        String title = event.optString("title", context.getString(R.string.app_name));
        String text = event.optString("body", event.optString("push_message"));
        post(context, event.optString("event_id", "event"), title, text, payloadIntent(context, event), withSound);
    }

    // data_type 15
    public static void showNotificationNewPostsInCommunity(Context context, NotificationNewPostsFoundInCommunity notification) {
        post(context, notification.getCommunityId(), notification.getCommunityName(), notification.getUserName() + ": " + notification.getBody(), payloadIntent(context, toJson(notification)), true);
    }

    /**
     * Dismisses the channel's notification and forgets its stored lines, e.g. when the chat opens.
     */
    public static void removeNotificationsForThisChannel(Context context, String channelId) {
        if (channelId == null) return;
        manager(context).cancel(notificationId(channelId));
        SharedPreferenceStore.storeValue(context, KEY_LINES + channelId, "[]");
    }

    public static void post(Context context, String channel, String title, String text, Intent tapIntent, boolean withSound) {
        manager(context).notify(notificationId(channel), builder(context, channel, title, text, tapIntent, withSound).build());
    }

    /**
     * Stores the line under the channel, then builds a notification listing the channel's lines.
     */
    public static NotificationCompat.Builder builder(Context context, String channel, String title, String text, Intent tapIntent, boolean withSound) {
        if (channel == null) channel = "app";
        if (text == null) text = "";
        JSONArray lines = storeLine(context, channel, text);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_main)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSilent(!withSound)
                .setContentIntent(pendingIntent(context, tapIntent, notificationId(channel)));
        if (lines.length() > 1) {
            NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
            for (int i = Math.max(0, lines.length() - MAX_LINES); i < lines.length(); i++) {
                style.addLine(lines.optString(i));
            }
            builder.setStyle(style).setNumber(lines.length());
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(text));
        }
        return builder;
    }

    public static synchronized JSONArray storeLine(Context context, String channel, String text) {
        JSONArray lines;
        try {
            lines = new JSONArray(SharedPreferenceStore.getValue(context, KEY_LINES + channel, "[]"));
        } catch (JSONException e) {
            lines = new JSONArray();
        }
        lines.put(text);
        SharedPreferenceStore.storeValue(context, KEY_LINES + channel, lines.toString());
        return lines;
    }

    /**
     * Opens NotificationActivity with each payload field as a text extra.
     */
    public static Intent payloadIntent(Context context, JSONObject payload) {
        Intent intent = new Intent(context, NotificationActivity.class);
        if (payload != null) {
            Iterator<String> keys = payload.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                intent.putExtra(key, payload.optString(key));
            }
        }
        return intent;
    }

    public static JSONObject toJson(Object model) {
        try {
            return new JSONObject(new Gson().toJson(model));
        } catch (JSONException e) {
            return null;
        }
    }

    public static PendingIntent pendingIntent(Context context, Intent intent, int requestCode) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static int notificationId(String channel) {
        return channel == null ? 0 : channel.hashCode();
    }

    public static NotificationManager manager(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        return manager;
    }
}
