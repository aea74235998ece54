/*
 * Carries a payload pairing a user id and name with a hub's id, name and type plus a message text
 * and a data_type tag. All seven fields are Strings bound to JSON keys for Gson and reached
 * through getters and setters.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationViewPublicProfile {

    /**
     * Every field here is a String, so a numeric id in the JSON is kept as its text and any
     * missing key leaves the field null.
     */
    @SerializedName("user_id")
    @Expose
    public String userId;
    
    @SerializedName("user_name")
    @Expose
    public String userName;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;
    
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    
    /**
     * Kept as text, as hub_type is in NotificationNewPostsFoundInHub, so values compare directly
     * between the two classes.
     */
    @SerializedName("hub_type")
    @Expose
    public String hubType;
    
    @SerializedName("message")
    @Expose
    public String message;

    public String getDataType() {
        return dataType;
    }

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public String getHubType() {
        return hubType;
    }

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setHubType(String hubType) {
        this.hubType = hubType;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
    
}
