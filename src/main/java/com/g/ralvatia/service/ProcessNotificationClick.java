/*
 * Routes notification taps in two steps. The launch methods start SplashActivity with a
 * launch_via_notification code and the extras the destination needs; goToThisPage, given that
 * code, picks a go method that copies those extras into an intent for the destination activity.
 * The codes pair 1001 with goToPrivateConversation, 1002 with goToPersonalConversation, 1003 with
 * goToCommunityChat and 1101 with goToFlutterPage, so an extra name changed on one side must
 * change on the other. Reaction taps skip the splash step, and private messages are stored before
 * launching.
 */
package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewReactionsActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPersonalMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationReactionToMyPost;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import org.json.JSONObject;

public class ProcessNotificationClick {

    /**
     * userName takes the conversation name when it is non-null and non-empty, otherwise the
     * sender's user name; for example, an empty conversation name yields getUserName().
     */
    public static void launchPrivateChatActivity(Context context, NotificationPrivateMessage LaunchModel) {
        final Intent intent = new Intent(context, SplashActivity.class );
        intent.putExtra("launch_via_notification", 1001);
        intent.putExtra("sync_notification", "");
        intent.putExtra("VIEW_USER_ID", LaunchModel.getUserId());
        intent.putExtra("CONVERSATION_NAME", LaunchModel.getConversationName());
        intent.putExtra("CONVERSATION_ID", LaunchModel.getConversationId());
        intent.putExtra("userName", (LaunchModel.getConversationName() != null && !LaunchModel.getConversationName().equals("")) ? LaunchModel.getConversationName() : LaunchModel.getUserName());

        // NEW_TASK is required to start an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * goToPersonalConversation reads dateTime with getLongExtra and a default of 0, so the value
     * arrives only if it is put here as a long.
     */
    public static void launchPrivateChatActivity(Context context, NotificationPersonalMessage LaunchModel) {
        final Intent intent = new Intent(context, SplashActivity.class );
        intent.putExtra("launch_via_notification",1002);
        intent.putExtra("VIEW_USER_ID", LaunchModel.getSenderUserId());
        intent.putExtra("senderUserName", LaunchModel.getSenderUserName());
        intent.putExtra("body", LaunchModel.getBody());
        intent.putExtra("dateTime", LaunchModel.getDatetime());
        intent.putExtra("dataType", LaunchModel.getDataType());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Only communityId is carried through to ChatActivity.
     */
    public static void launchCommunityChatActivity(Context context, String communityId) {
        final Intent intent = new Intent(context, SplashActivity.class );
        intent.putExtra("launch_via_notification",1003);
        intent.putExtra("communityId", communityId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchHubEventActivity(Context context, NotificationNewPostsFoundInHub notificationNewPostsFoundInHub) {

        final Intent intent = new Intent(context, SplashActivity.class );
        intent.putExtra("launch_via_notification",1101);

        // A minimal Hub is built from the notification, with admin and matching turned off, and
        // sent as Gson JSON in the data extra along with SCREEN_TYPE community_screen.
        Hub hubFromNotification = new Hub();
        hubFromNotification.setAdmin(false);
        hubFromNotification.setHubId(notificationNewPostsFoundInHub.getHubId());
        hubFromNotification.setDbId(notificationNewPostsFoundInHub.getDbId());
        hubFromNotification.setEventName(notificationNewPostsFoundInHub.getHubName());
        hubFromNotification.setOsmId(notificationNewPostsFoundInHub.getOsmId());
        hubFromNotification.setMatching_enabled(false);

        // hubType and osmId are added only for data type "12"; goToFlutterPage forwards just
        // SCREEN_TYPE and data, so these two stay on the splash intent.
        if (notificationNewPostsFoundInHub.getDataType().equals("12")) {
            intent.putExtra("hubType", notificationNewPostsFoundInHub.getHubType());
            intent.putExtra("osmId", notificationNewPostsFoundInHub.getOsmId());
        }

        intent.putExtra("SCREEN_TYPE","community_screen");
        intent.putExtra("data",new Gson().toJson(hubFromNotification));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void launchNewEventCreated(Context context, JSONObject notificationObject) {
    }

    /**
     * Opens ViewReactionsActivity directly, not through SplashActivity and goToThisPage; the
     * reaction ID becomes a string by concatenation with an empty string, and DATE_TIME is a fixed
     * string rather than a value from the notification.
     */
    public static void launchViewReactionActivity(Context context, NotificationReactionToMyPost notificationReactionToMyPost) {
        Intent intent = new Intent(context, ViewReactionsActivity.class);
        intent.putExtra("USER_POST_ID", "" + notificationReactionToMyPost.getReactionId());

        intent.putExtra("DATE_TIME", "99999999999999999999999999");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void processPrivateNotification(Context context, JSONObject notificationObject) {
        ToolsAndFunctions.showLogs("processPrivateNotification");
        // Stored first, so the message is already in its conversation when the chat screen opens.
        NotificationPrivateMessage pm = savePrivateMessage(context, notificationObject);
        launchPrivateChatActivity(context, pm);
    }

    /**
     * Parses the JSON object's text into NotificationPrivateMessage, builds and stores the
     * conversation message the same way PrivateMessagePushReceiver does, and returns the parsed
     * model for the launch; it shows no notification.
     */
    public static NotificationPrivateMessage savePrivateMessage(Context context, JSONObject notificationObject) {
        NotificationPrivateMessage pm = new Gson().fromJson(
                notificationObject.toString(), NotificationPrivateMessage.class);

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
        return pm;
    }

    /**
     * This function will launch an activity that will parse params and send you to a page
     * @param pageNumber
     * @param notificationObject
     * @param activity
     */
    public static void goToThisPage(int pageNumber, Intent notificationObject, AppCompatActivity activity){
        // Codes other than the four listed launch nothing; for example, 1003 opens ChatActivity
        // with the communityId copied from the splash intent.
        switch (pageNumber){
            case 1001:
                goToPrivateConversation(notificationObject,activity);
                break;
            case 1002:
                goToPersonalConversation(notificationObject,activity);
                break;
            case 1003:
                goToCommunityChat(notificationObject,activity);
                break;
            case 1101:
                goToFlutterPage(notificationObject,activity);
                break;
        }
    }

    public static void goToCommunityChat(Intent notificationObject, AppCompatActivity activity) {
        final Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("communityId",notificationObject.getStringExtra("communityId"));
        // Only NEW_TASK is set here, so the existing task is kept, unlike the Flutter and private
        // conversation routes, which also clear it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void goToFlutterPage(Intent notificationObject, AppCompatActivity activity){
        final Intent intent = new Intent(activity, FlutterPageHostActivity.class);
        intent.putExtra("SCREEN_TYPE", notificationObject.getStringExtra("SCREEN_TYPE"));
        intent.putExtra("data", notificationObject.getStringExtra("data"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // CLEAR_TASK with NEW_TASK empties the target task first, so activities already in it,
        // such as the calling screen, are removed and FlutterPageHostActivity becomes its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void goToPersonalConversation(Intent notificationObject, AppCompatActivity activity) {
        final Intent intent = new Intent(activity, PrivateMessageConversationActivity.class);
        intent.putExtra("VIEW_USER_ID", notificationObject.getStringExtra("VIEW_USER_ID"));
        intent.putExtra("isFromNotification", true);
        intent.putExtra("senderUserName", notificationObject.getStringExtra("senderUserName"));
        intent.putExtra("body", notificationObject.getStringExtra("body"));
        // Read as a long with a default of 0, matching the dateTime put by the personal-message
        // launch.
        intent.putExtra("dateTime", notificationObject.getLongExtra("dateTime",0));
        intent.putExtra("dataType", notificationObject.getStringExtra("dataType"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void goToPrivateConversation(Intent notificationObject, AppCompatActivity activity) {
        final Intent intent = new Intent(activity, PrivateMessageConversationActivity.class);
        // sync_notification is set again as an empty string rather than copied from the incoming
        // intent.
        intent.putExtra("sync_notification", "");
        intent.putExtra("isFromNotification", true);
        intent.putExtra("VIEW_USER_ID", notificationObject.getStringExtra("VIEW_USER_ID"));
        intent.putExtra("CONVERSATION_NAME", notificationObject.getStringExtra("CONVERSATION_NAME"));
        intent.putExtra("CONVERSATION_ID", notificationObject.getStringExtra("CONVERSATION_ID"));
        intent.putExtra("userName", notificationObject.getStringExtra("userName"));
        // Clears the task as goToFlutterPage does, so this conversation becomes the task's root.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
