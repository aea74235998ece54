/*
 * Serializable response wrapper with a success code, a message and a list of messages read from
 * the "messages" key.
 */
package com.g.ralvatia.retrofit.model.message_model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MessageModel implements Serializable{
    @SerializedName("success")
    public Integer success;
    @SerializedName("message")
    public String message;
    @SerializedName("messages")
    public List<com.g.ralvatia.retrofit.model.profile_messages.Message> messages = null;

    public String getMessage() {
        return message;
    }

    public List<com.g.ralvatia.retrofit.model.profile_messages.Message> getMessages() {
        return messages;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessages(List<com.g.ralvatia.retrofit.model.profile_messages.Message> messages) {
        this.messages = messages;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
