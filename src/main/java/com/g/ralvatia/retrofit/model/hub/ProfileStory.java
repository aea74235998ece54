/*
 * Models a profile story entry as Gson reads it, tying a post to a hub by its id, type and name
 * and carrying the poster's name, picture, video URL and thumbnail. It has only fields with
 * getters and setters: no constructors besides the default, no equality rules and no parcelling.
 * Fields whose keys are absent from the JSON stay null.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike the other hub models, it implements no Parcelable, so it cannot be written to a Parcel as
 * HubStory can.
 */
public class ProfileStory {

    @Expose
    @SerializedName("db_id")
    public String dbId;

    @Expose
    @SerializedName("userpost_id")
    public String userpostId;

    @Expose
    @SerializedName("osm_id")
    public String osmId;

    @Expose
    @SerializedName("hub_id")
    public String hubId;

    @Expose
    @SerializedName("hub_type")
    public String hubType;

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @Expose
    @SerializedName("hub_name")
    public String hubName;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail;

    /**
     * Held as a String, unlike the Integer posts in HubStory, so callers must parse it before
     * doing arithmetic.
     */
    @Expose
    @SerializedName("posts")
    public String posts;

    /**
     * Nullable Boolean with no default: unlike Poll.getIsAnswered, getIsLiked returns null when
     * the key was absent.
     */
    @Expose
    @SerializedName("is_liked")
    public Boolean isLiked;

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

    public Boolean getIsLiked() {
        return isLiked;
    }

    public String getOsmId() {
        return osmId;
    }

    /**
     * Returns the raw text, or null when "posts" was missing.
     */
    public String getPosts() {
        return posts;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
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

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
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
