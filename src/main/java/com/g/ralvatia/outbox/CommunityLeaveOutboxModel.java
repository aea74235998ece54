/*
 * Queued request to leave one chat, with a temporary ID that removeCommunityLeaveOutboxModel
 * matches and an uploading flag.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.Chat;

/**
 * Has no equals override, so duplicate leaves for one chat are not collapsed the way joins are.
 */
public class CommunityLeaveOutboxModel {
    public Chat chat;
    public String tempUserPostId;
    public boolean uploading ;

    public CommunityLeaveOutboxModel(Chat chat) {
        this.chat = chat;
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
