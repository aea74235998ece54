package com.g.ralvatia.retrofit.model.matching;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response body for accepting a match, read by Gson: a message, a success code and two swipe
 * status codes, one for the current user's side and one for the other user's side.
 */
public class MatchAcceptUserModel {


    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("swipe_status_mine")
    @Expose
    public Integer swipeStatusMine;
    @SerializedName("swipe_status_theirs")
    @Expose
    public Integer swipeStatusTheirs;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public Integer getSwipeStatusMine() {
        return swipeStatusMine;
    }

    public Integer getSwipeStatusTheirs() {
        return swipeStatusTheirs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setSwipeStatusMine(Integer swipeStatusMine) {
        this.swipeStatusMine = swipeStatusMine;
    }

    public void setSwipeStatusTheirs(Integer swipeStatusTheirs) {
        this.swipeStatusTheirs = swipeStatusTheirs;
    }
}
