/*
 * Lists five access actions, each holding the lowercase string identifier that getAction returns.
 */
package com.g.ralvatia.constants;

public enum AccessTypes {
    LOCAL_BROADCAST_COMMENT("local_broadcast_comment"),
    LOCAL_STORY_COMMENT("local_story_comment"),
    NETWORK_BROADCAST_COMMENT("network_broadcast_comment"),
    NETWORK_STORY_COMMENT("network_story_comment"),
    NETWORK_STORY_CREATE("network_story_create");

    private String action;

    AccessTypes(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
