/*
 * Reports a reaction notification on one of the user's posts, and returns a boolean.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.push_notifications.NotificationReactionToMyPost;

public interface InterfaceReactionNotificationFound {

    public boolean reactionNotificationFound(NotificationReactionToMyPost post);
}
