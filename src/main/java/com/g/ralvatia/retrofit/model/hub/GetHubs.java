/*
 * Wraps a hub list response: a success code, a message, and the list of Hub objects from the hubs
 * key.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetHubs {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Starts null and stays null when the response has no hubs key, so getHubs can return null
     * rather than an empty list.
     */
    @SerializedName("hubs")
    @Expose
    public ArrayList<Hub> hubs = null;

    public ArrayList<Hub> getHubs() {
        return hubs;
    }

    public void setHubs(ArrayList<Hub> hubs) {
        this.hubs = hubs;
    }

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

}
