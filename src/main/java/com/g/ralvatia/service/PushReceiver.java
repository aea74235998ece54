/*
 * Acts as the final receiver of the ordered community-post broadcast that
 * PushNotificationsBackgroundService.setCommunityPushMessage starts. onReceive continues only
 * while the result code is still RESULT_OK, copies the display and launch flags from the result
 * extras into its fields, and passes the message to handleCommunityMessage. That method ignores
 * posts already in local storage, merges new ones into the cached community chat, and then either
 * opens the chat or shows a notification.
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
import com.g.ralvatia.mesh.HeyHubClasses.CacheHelper;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInCommunity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class PushReceiver extends BroadcastReceiver {

    public static final String TAG = PushReceiver.class.getSimpleName();

    /**
     * Both flags are set by onReceive before handleCommunityMessage reads them, and an absent key
     * reads as false; setCommunityPushMessage does not put appLaunchInProgress in the initial
     * extras, so it is true only if an earlier receiver in the chain added it.
     */
    public boolean shouldDisplayNotification = false;
    public boolean appLaunchInProgress = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (getResultCode() == Activity.RESULT_OK) {
            Log.d(TAG, "Activity.RESULT_CANCELED");
            // getResultExtras(true) returns an empty Bundle instead of null when there are no
            // extras, so the lookups below yield null and false rather than failing.
            Bundle bundle = getResultExtras(true);
            String communityMessage = bundle.getString("community_message");

            // Passed along from previous receiver.
            shouldDisplayNotification = bundle.getBoolean("shouldDisplayNotification");

            // Passed along from previous receiver.
            appLaunchInProgress = bundle.getBoolean("appLaunchInProgress");

            handleCommunityMessage(context, communityMessage);
        }
    }

    public final void handleCommunityMessage(Context context, String communityMessage) {
        // The same JSON text is parsed twice: as the notification, for its ids and display, and as
        // a Post to merge into storage.
        NotificationNewPostsFoundInCommunity notificationNewCommunityFound = new
                Gson().fromJson(communityMessage, NotificationNewPostsFoundInCommunity.class);

        // Convert this object to a post.
        Post post = new Gson().fromJson(communityMessage, Post.class);

        // Used by utils for type consistency reasons.
        ArrayList<Post> pushMessageAsPostArrayList = new ArrayList<>();
        pushMessageAsPostArrayList.add(post);

        String thisCommunityID = notificationNewCommunityFound.getCommunityId();

        boolean isPostInStorage = false;
        // A stored post matches on either its userpost id or its temporary id. For example, a
        // stored post with temporary id t1 and no userpost id matches a push carrying temporary id
        // t1, and that push is then ignored entirely, with no save and no notification.
        List<Post> localPostsForThisCommunity = SettingsController.getChatPosts(context, thisCommunityID);

        // See if this post is in storage.
        if (localPostsForThisCommunity != null) {
            for (Post post0 : localPostsForThisCommunity) {
                String userPostID = post0.getUserpostId();
                String tempUserPostID = post0.getTemporaryUserpostId();
                if ((userPostID != null && userPostID.equals(notificationNewCommunityFound.getUserpostId())) ||
                        (tempUserPostID != null && tempUserPostID.equals(notificationNewCommunityFound.getTemporaryUserpostId()))) {
                    isPostInStorage = true;
                }
            }
        }

        // Post is not in storage. We can save this straight to storage.
        if (!isPostInStorage) {
            // When no cached chat exists for the community, the post is not saved, but the launch
            // or notification step below still runs.
            Chat chatModel = CacheHelper.getCommunityObjectForCommunityID(thisCommunityID);
            if (chatModel != null) {
                chatModel.setPosts(CacheHelper.mergeTwoPostArrays(localPostsForThisCommunity, pushMessageAsPostArrayList, 1000));
                SettingsController.savePostsForLocalChatModel(context, chatModel, true, new SettingsController.CacheChatPostsInterface() {
                    @Override
                    public void postsCached() {
                        // completion is not required
                    }
                });
            }

            // A pending app launch takes precedence: the chat opens and no notification is shown,
            // whatever shouldDisplayNotification holds.
            if (appLaunchInProgress) {
                // User is still waiting for caching to finish so here it is.
                ProcessNotificationClick.launchCommunityChatActivity(context, thisCommunityID);
            } else {
                // A notification needs all three conditions: the community is joined, the chain
                // left shouldDisplayNotification true, and the community is not muted.
                if (CacheHelper.haveIJoinedThisCommunity(thisCommunityID)
                        && shouldDisplayNotification
                        && !SettingsController.isHubOrCommunityMute(context, thisCommunityID)) {
                    // We have received a push notification for a community we are in so show it.
                    NotificationHandler.showNotificationNewPostsInCommunity(context, notificationNewCommunityFound);
                }
            }
        }
    }
}
