/*
 * Decodes a push notification payload with the same three String keys as
 * NotificationContactJustJoined and NotificationFriendRequestReceived: data_type, sender_user_id
 * and sender_user_name.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationFriendRequestAccepted {

    @SerializedName("data_type")
    @Expose
    public String dataType;
    /**
     * Null if the payload lacks sender_user_id, and the getter passes that null on unchanged.
     */
    @SerializedName("sender_user_id")
    @Expose
    public String senderUserId;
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
