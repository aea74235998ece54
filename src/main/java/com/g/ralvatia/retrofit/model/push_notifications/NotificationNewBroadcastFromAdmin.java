/*
 * Decodes a broadcast push payload into one flat object with Gson: message and push text, a body
 * in several keyed variants, hub and author details, media URLs and a timestamp. It is
 * Serializable, and every field type it uses (String, Boolean, long) supports Java serialization.
 * Gson writes the public fields directly, so no setter logic runs during decoding. The getters and
 * setters only copy values to and from those fields.
 */
package com.g.ralvatia.retrofit.model.push_notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationNewBroadcastFromAdmin implements Serializable {

    /**
     * message and push_message are two distinct keys with separate fields, so filling one does not
     * fill the other.
     */
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boolean wrapper for is_location_aware. It is null when absent, so unboxing it without a
     * check throws NullPointerException.
     */
    @SerializedName("is_location_aware")
    @Expose
    public Boolean locationAware;
    /**
     * Primitive long, so if datetime is missing or JSON null, Gson leaves it at 0, and 0 cannot be
     * told apart from an absent value. A numeric value such as 1234 is stored as is.
     */
    @SerializedName("datetime")
    @Expose
    public long datetime;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    /**
     * body and the three body: keys are separate fields. Gson matches the whole key text, colon
     * included, so body:eng fills only bodyEng and never falls back to body.
     */
    @SerializedName("body")
    @Expose
    public String body;
    @SerializedName("body:eng")
    @Expose
    public String bodyEng;
    @SerializedName("body:ger")
    @Expose
    public String bodyGer;
    @SerializedName("body:fre")
    @Expose
    public String bodyFre;
    /**
     * Read as plain text; nothing here ties its value to this class.
     */
    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("push_message")
    @Expose
    public String pushMessage;
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Unlike NotificationHubPosts, the thumbnail accessors here keep the field's name:
     * getThumbnail and setThumbnail.
     */
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    @SerializedName("osm_id")
    @Expose
    public String osmId;

    public String getBody() {
        return body;
    }

    public String getBodyEng() {
        return bodyEng;
    }

    public String getBodyFre() {
        return bodyFre;
    }

    public String getBodyGer() {
        return bodyGer;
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

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public Boolean getLocationAware() {
        return locationAware;
    }

    public String getMessage() {
        return message;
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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBodyEng(String bodyEng) {
        this.bodyEng = bodyEng;
    }

    public void setBodyFre(String bodyFre) {
        this.bodyFre = bodyFre;
    }

    public void setBodyGer(String bodyGer) {
        this.bodyGer = bodyGer;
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

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setLocationAware(Boolean locationAware) {
        this.locationAware = locationAware;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
