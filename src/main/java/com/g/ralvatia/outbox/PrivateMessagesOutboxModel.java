/*
 * Pairs a message text with the HubPerson it is addressed to, as one pending private message.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.HubPerson;

public class PrivateMessagesOutboxModel {

    public HubPerson recipient;
    public String message;

    /**
     * Both values are stored as given, without null or empty checks.
     */
    public PrivateMessagesOutboxModel(HubPerson recipient, String message) {
        this.recipient = recipient;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public HubPerson getRecipient() {
        return recipient;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRecipient(HubPerson recipient) {
        this.recipient = recipient;
    }
}
