/*
 * Carries the JSON reply from joining a community as a success code and a message, and each is
 * null when its key is absent.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class JoinCommunityResponse {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
