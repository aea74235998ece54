/*
 * Plain holder for a mesh message; its fields are public and also reachable through the getters
 * and setters.
 */
package com.g.ralvatia.mesh.HeyHubClasses;

import com.g.ralvatia.retrofit.model.hub.HubPerson;

/**
 * Message keeps track of who sent a message, its body and any attached data.
 */
public class Message {
    public HubPerson sender;
    public String body;
    /**
     * Stays null after construction until setAttachedData is called.
     */
    public byte[] attachedData;

    public Message(HubPerson sender, String body) {
        this.sender = sender;
        this.body = body;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this message.
     */
    public byte[] getAttachedData() {
        return attachedData;
    }

    public String getBody() {
        return body;
    }

    public HubPerson getSender() {
        return sender;
    }

    public void setAttachedData(byte[] attachedData) {
        this.attachedData = attachedData;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setSender(HubPerson sender) {
        this.sender = sender;
    }
}
