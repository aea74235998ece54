/*
 * Holds one push notification payload as Gson decodes it: a data_type string plus the sending
 * user's id and name, with plain getters and setters over the public fields.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationContactJustJoined {

    /**
     * Free text; this class does not check that it matches the kind of notification it represents.
     */
    @SerializedName("data_type")
    @Expose
    public String dataType;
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
