/*
 * Gson response holding only a success code and a message; both stay null when their keys are
 * absent from the JSON.
 */
package com.g.ralvatia.retrofit.model.matching;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MatchRejectUserModel {
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;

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
