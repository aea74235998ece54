/*
 * Carries a hub post notification as decoded by Gson: who posted, which hub, the text body, any
 * media URLs and a location flag. Implementing Serializable lets a whole instance pass through
 * Java serialization, which works because every field is a String or a Boolean. The accessors are
 * plain pass-throughs, except that the thumbnail pair is named getThumbnailUrl and setThumbnailUrl
 * while the field and JSON key stay thumbnail.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationHubPosts implements Serializable {

    /**
     * video_url, photo_url and thumbnail are independent keys, and any of them may be null.
     */
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    /**
     * The JSON key is_location_aware maps to locationAware. As a Boolean it is null when absent,
     * so check it before unboxing.
     */
    @SerializedName("is_location_aware")
    @Expose
    public Boolean locationAware;
    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    /**
     * Gson matches the thumbnail key against this field, not against the accessor names. Renaming
     * the methods does not change decoding, but renaming the key does.
     */
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    /**
     * A legal Java field name; only the spelling of the JSON key matters to Gson.
     */
    @SerializedName("from")
    @Expose
    public String from;
    /**
     * A String here, unlike the long datetime in NotificationNewBroadcastFromAdmin, so it is
     * neither parsed nor compared numerically.
     */
    @SerializedName("datetime")
    @Expose
    public String datetime;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("body")
    @Expose
    public String body;

    public String getBody() {
        return body;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getDbId() {
        return dbId;
    }

    public String getFrom() {
        return from;
    }

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public Boolean getLocationAware() {
        return locationAware;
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

    public String getThumbnailUrl() {
        return thumbnail;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setLocationAware(Boolean locationAware) {
        this.locationAware = locationAware;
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

    public void setThumbnailUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
