/*
 * Carries a personal-message push payload (sender id and name, body, a data_type tag and a numeric
 * datetime), each mapped from a JSON key for Gson and reached through getters and setters.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationPersonalMessage {

    @SerializedName("sender_user_id")
    @Expose
    public String senderUserId;
    
    @SerializedName("sender_user_name")
    @Expose
    public String senderUserName;
    
    @SerializedName("body")
    @Expose
    public String body;
    
    /**
     * A primitive long, so the JSON value must be a number and a missing datetime reads as 0.
     * NotificationNewPostsFoundInCommunity keeps the same key as text instead.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;

    public String getBody() {
        return body;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getSenderUserName() {
        return senderUserName;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }
    
}
