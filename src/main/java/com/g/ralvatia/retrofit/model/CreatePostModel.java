/*
 * Holds the reply to creating a post: a success code, a message and the string under auth_key.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatePostModel {

    /**
     * Boxed, so a missing success key gives null, and comparing it with == against an int literal
     * unboxes and throws on null.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("auth_key")
    @Expose
    public String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
