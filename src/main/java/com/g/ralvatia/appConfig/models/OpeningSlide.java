/*
 * Reads the opening slide as a list of Message entries taken from the JSON "messages" array.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OpeningSlide {

    /**
     * Setting null here only repeats the default, and a missing key leaves the list null, not
     * empty.
     */
    @Expose
    @SerializedName("messages")
    public List<Message> messages = null;

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

}
