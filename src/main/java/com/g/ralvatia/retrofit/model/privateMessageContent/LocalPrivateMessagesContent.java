/*
 * Groups the PrivateMessageContent items meant for one recipient, who is named by
 * recipientUserPostID. The list starts empty and the recipient id starts null. No field carries a
 * Gson annotation.
 */
package com.g.ralvatia.retrofit.model.privateMessageContent;

import java.util.ArrayList;
import java.util.List;

public class LocalPrivateMessagesContent  {
    public String recipientUserPostID;
    public List<PrivateMessageContent> privateMessageContents = new ArrayList<>();

    public List<PrivateMessageContent> getPrivateMessageContents() {
        return privateMessageContents;
    }

    public String getRecipientUserPostID() {
        return recipientUserPostID;
    }

    public void setPrivateMessageContents(List<PrivateMessageContent> privateMessageContents) {
        this.privateMessageContents = privateMessageContents;
    }

    public void setRecipientUserPostID(String recipientUserPostID) {
        this.recipientUserPostID = recipientUserPostID;
    }
}
