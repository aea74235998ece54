/*
 * Delivers notification lists with a pushToBack flag, or reports an error as a Throwable.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.items.Notification;

import java.util.ArrayList;

public interface NotificationReceiver {
    public void onError(Throwable e);
    public void notificationsReturned(ArrayList<Notification> notifications, boolean pushToBack);
}
