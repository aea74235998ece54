/*
 * Queued request to join one chat, carrying a temporary ID for later removal and an uploading
 * flag; equality is by chat id so joinCommunity can skip duplicates.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.Chat;

public class CommunityJoinsOutboxModel {
    public Chat chat;
    public String tempUserPostId;
    public boolean uploading ;

    public CommunityJoinsOutboxModel(Chat chat) {
        this.chat = chat;
    }

    /**
     * Compares chat ids only, ignoring the temporary ID and the uploading flag; an object of any
     * other type is unequal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommunityJoinsOutboxModel)
            return this.chat.getChatId().equals(((CommunityJoinsOutboxModel) obj).chat.getChatId());
        return false;
    }

    public Chat getChat() {
        return chat;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }
}
