/*
 * Reports a found personal-message notification and returns a boolean result.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.push_notifications.NotificationPersonalMessage;

public interface InterfacePrivateMessageFound {

    public boolean privateMessageFound(NotificationPersonalMessage post);
}
