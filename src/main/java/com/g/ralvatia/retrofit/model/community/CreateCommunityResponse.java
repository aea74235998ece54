/*
 * Carries the JSON reply from creating a community: a success code, a message and the new
 * conversation id, each mapped by Gson from its snake_case key.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCommunityResponse {

    /**
     * Boxed, so it stays null rather than zero when the key is missing from the JSON.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("conversation_id")
    @Expose
    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
