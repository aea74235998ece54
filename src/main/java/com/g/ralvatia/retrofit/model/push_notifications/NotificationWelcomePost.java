/*
 * Holds a post-style push payload with the author's id and name, network_id, the post id, body,
 * photo and video URLs, a thumbnail, a push message, a numeric datetime, a location-aware flag and
 * osm_id. Each is bound to a JSON key for Gson and reached through getters and setters. As a
 * Serializable class, an instance can be written whole by Java serialization.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationWelcomePost implements Serializable {

    @SerializedName("user_id")
    @Expose
    public String userId;

    @SerializedName("user_name")
    @Expose
    public String userName;
    
    /**
     * Mapped from network_id and stored as text; null when the payload lacks it.
     */
    @SerializedName("network_id")
    @Expose
    public String networkId;

    @SerializedName("userpost_id")
    @Expose
    public String userpostId;

    @SerializedName("body")
    @Expose
    public String body;

    @SerializedName("data_type")
    @Expose
    public String dataType;

    @SerializedName("db_id")
    @Expose
    public String dbId;

    /**
     * A primitive long, so the JSON value must be numeric and a missing datetime reads as 0, which
     * also serves as the value for "not given".
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;

    /**
     * A Boolean wrapper, so it is null when is_location_aware is absent. Its accessors are named
     * getIsLocationAware and setIsLocationAware, while NotificationPoll and
     * NotificationPrivateMessage use getLocationAware and setLocationAware, so code calling those
     * names by hand must use the right pair.
     */
    @SerializedName("is_location_aware")
    @Expose
    public Boolean locationAware;

    @SerializedName("osm_id")
    @Expose
    public String osmId;
    
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    
    /**
     * Mapped from push_message, stored apart from body, so the two texts can differ.
     */
    @SerializedName("push_message")
    @Expose
    public String pushMessage;
    
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;

    public String getBody() {
        return body;
    }

    public String getDataType() {
        return dataType;
    }

    public long getDatetime() {
        return datetime;
    }

    public String getDbId() {
        return dbId;
    }

    /**
     * May return null, so unboxing the result into a boolean without a check would throw a
     * NullPointerException.
     */
    public Boolean getIsLocationAware() {
        return locationAware;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public String getVideoUrl() {
        return videoUrl;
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

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setIsLocationAware(Boolean locationAware) {
        this.locationAware = locationAware;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }
    
    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setPushMessage(String pushMessage) {
        this.pushMessage = pushMessage;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserName(String userName) {
        this.userName = userName;
    }
    
    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }
    
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
    
}
