/*
 * Holds the reply to creating a private post, adding the new post's id to the usual success code
 * and message.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePrivatePostModel {
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Filled from the userpost_id key; null when the reply leaves that key out.
     */
    @SerializedName("userpost_id")
    @Expose
    public String userPostId;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public String getUserPostId() {
        return userPostId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setUserPostId(String userPostId) {
        this.userPostId = userPostId;
    }
}
