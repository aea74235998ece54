/*
 * String codes for notification types, collected as interface constants so a received type value
 * can be compared with equals against a name instead of a raw number.
 */
package com.g.ralvatia.utils;

public interface PushType {

    String USER_BLOCKED = "39";
    String USER_UNBLOCKED = "40";
    String USER_DELETED = "37";
    String USER_ACTIVATED = "25";
    String USER_DEACTIVATED = "24";
    String USER_MUTED = "27";
    String USER_UN_MUTED = "28";
    String RELOAD_COMMUNITY_PAGE = "30";
    String RELOAD_HOME_PAGE = "31";
    String DELETE_CHAT = "29";
    String DELETE_PRIVATE_CHAT = "32";
    String PRIVATE_CHAT_LIKED = "46";
    String PRIVATE_CHAT_REACTION = "47";
    String EMAIL_CONFIRMATION_RECEIVED = "48";
    String EVENT_CREATED = "50";
}
