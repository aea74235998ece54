/*
 * Decodes a push payload carrying data_type and the sender's id and name. Its keys match
 * NotificationFriendRequestAccepted exactly, so the class that gets used depends on what the
 * caller asks Gson for, not on the JSON.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationFriendRequestReceived {

    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("sender_user_id")
    @Expose
    public String senderUserId;
    /**
     * Stored as received, with no trimming or length limit.
     */
    @SerializedName("sender_user_name")
    @Expose
    public String senderUserName;

    public String getDataType() {
        return dataType;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }
}
