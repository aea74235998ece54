package com.g.ralvatia.utils;

import android.content.Context;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.UserContentInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Hides content posted by shadow-banned (muted) users.
 */
public class BannedUsersUtils {

    /**
     * Removes, in place, every item whose poster is on the stored shadow-banned list. A null list
     * or no stored ids leaves the items as they are.
     */
    public static void filterContent(Context context, List<? extends UserContentInterface> items) {
        if (items == null || items.isEmpty()) return;
        ArrayList<String> bannedUsers = SettingsController.getShadowBannedUsersList(context);
        if (bannedUsers == null || bannedUsers.isEmpty()) return;
        for (Iterator<? extends UserContentInterface> iterator = items.iterator(); iterator.hasNext(); ) {
            UserContentInterface item = iterator.next();
            if (item != null && item.getUserId() != null && bannedUsers.contains(item.getUserId())) {
                iterator.remove();
            }
        }
    }
}
