/*
 * Holds a new-posts-in-hub push payload, with each field bound to a JSON key for Gson and reached
 * through getters and setters. Because the class is Serializable, an instance can be written whole
 * by Java serialization.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationNewPostsFoundInHub implements Serializable {

    @SerializedName("hub_id")
    @Expose
    public String hubId;
    
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    
    @SerializedName("data_type")
    @Expose
    public String dataType;
    
    @SerializedName("db_id")
    @Expose
    public String dbId;
    
    @SerializedName("message")
    @Expose
    public String message;
    
    /**
     * A primitive int, so a payload without new_post_count leaves it at 0, which can't be told
     * apart from an explicit count of zero; a non-numeric value makes parsing fail.
     */
    @SerializedName("new_post_count")
    @Expose
    public int newPostCount;
    
    @SerializedName("hub_type")
    @Expose
    public String hubType;
    
    /**
     * osm_id is a String here but a long in NotificationSomeoneAlsoReactedToAUserPost, so code
     * passing it between the two must convert.
     */
    @SerializedName("osm_id")
    @Expose
    public String osmId;

    public String getDataType() {
        return dataType;
    }

    public String getDbId() {
        return dbId;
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

    public int getNewPostCount() {
        return newPostCount;
    }

    public String getOsmId() {
        return osmId;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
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

    public void setNewPostCount(int newPostCount) {
        this.newPostCount = newPostCount;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

}
