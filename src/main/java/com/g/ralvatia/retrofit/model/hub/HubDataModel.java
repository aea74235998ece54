/*
 * Wraps one hub-detail response: a HubData payload, a boxed success code and a message, bound by
 * @SerializedName. Without @Expose, these fields are read only by a Gson instance not limited to
 * exposed fields.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HubDataModel implements Serializable {
    @SerializedName("hub_data")
    public HubData hubData;

    @SerializedName("success")
    public Integer success;


    @SerializedName("message")
    public String message;

    public HubData getHubData() {
        return hubData;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setHubData(HubData hubData) {
        this.hubData = hubData;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
