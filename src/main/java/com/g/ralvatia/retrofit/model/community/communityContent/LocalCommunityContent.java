/*
 * Groups chat content items under one community id; the list starts empty, so callers can append
 * to it without a null check until the setter replaces it.
 */
package com.g.ralvatia.retrofit.model.community.communityContent;

import java.util.ArrayList;
import java.util.List;

public class LocalCommunityContent {
    public String communityId;

    public List<ChatContent> getChatContentList() {
        return chatContentList;
    }

    public List<ChatContent> chatContentList = new ArrayList<>();

    public String getCommunityId() {
        return communityId;

    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setChatContentList(List<ChatContent> chatContentLis) {
        this.chatContentList = chatContentLis;
    }
}
