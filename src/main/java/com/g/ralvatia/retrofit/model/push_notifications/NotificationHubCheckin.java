/*
 * Decodes a push notification payload holding a data type, a message text, a badge count and a
 * network id. Gson stores each of them as a String.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationHubCheckin {

    @SerializedName("data_type")
    @Expose
    public String dataType;
    /**
     * Holds the text exactly as sent, with no formatting applied.
     */
    @SerializedName("push_message")
    @Expose
    public String pushMessage;
    /**
     * A String, so numeric use needs parsing. Integer.parseInt throws NumberFormatException on
     * null or on text that is not a whole number.
     */
    @SerializedName("badge_count")
    @Expose
    public String badgeCount;
    @SerializedName("network_id")
    @Expose
    public String networkId;

    public String getBadgeCount() {
        return badgeCount;
    }

    public String getDataType() {
        return dataType;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public void setBadgeCount(String badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }
}
