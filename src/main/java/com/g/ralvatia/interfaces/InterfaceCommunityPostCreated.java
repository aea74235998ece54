/*
 * Reports a created post together with its open chat, and returns a boolean result.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;

public interface InterfaceCommunityPostCreated {
    public boolean chatPostCreated(Post post , Chat openedChat);
}
