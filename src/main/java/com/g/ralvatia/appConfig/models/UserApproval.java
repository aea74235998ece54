/*
 * Plain Gson model holding two string-to-string maps read from the JSON keys "title" and
 * "message"; the getters and setters only read and write those public fields, with no copying or
 * checks.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class UserApproval {

    @SerializedName("title")
    @Expose
    public Map<String, String> title;

    @SerializedName("message")
    @Expose
    public Map<String, String> message;

    public Map<String, String> getMessage() {
        return message;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public void setMessage(Map<String, String> message) {
        this.message = message;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }
}
