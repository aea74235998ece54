/*
 * Models one story item in a profile as decoded by Gson, mixing post, hub and author fields in a
 * single flat object. Every value except isLiked is kept as a String, so any numeric use has to
 * parse it first. The @Expose marks only take effect when Gson is set to exclude unannotated
 * fields. The getters and setters do nothing beyond reading and writing the public fields.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileStory {

    /**
     * Kept as free text; the class defines no set of allowed values and compares nothing.
     */
    @SerializedName("hub_type")
    @Expose
    public String hubType;
    /**
     * videoUrl and photoUrl are separate keys, and nothing here prevents both, either or neither
     * from being set.
     */
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    /**
     * A JSON number given here is stored by Gson as its text, so 12 becomes "12".
     */
    @SerializedName("posts")
    @Expose
    public String posts;
    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * The only Boolean field. It is null when is_liked is missing, so unboxing it needs a null
     * check.
     */
    @SerializedName("is_liked")
    @Expose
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosts() {
        return posts;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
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

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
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
