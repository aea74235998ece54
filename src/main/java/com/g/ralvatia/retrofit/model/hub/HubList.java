/*
 * Wraps a list-of-hubs response: the hubs array, a boxed success code and a message. Since Hub
 * equality uses hubId, contains and indexOf find hubs by hubId alone.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HubList {

    /**
     * Starts empty, so when the key is absent getHubList returns an empty list, not null.
     */
    @SerializedName("hubs")
    @Expose
    public ArrayList<Hub> hubs = new ArrayList<>();


    @SerializedName("success")
    @Expose
    public Integer success;

    @SerializedName("message")
    @Expose
    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public ArrayList<Hub> getHubList() {
        return hubs;
    }

    public void setHubList(ArrayList<Hub> hubs) {
        this.hubs = hubs;
    }
}
