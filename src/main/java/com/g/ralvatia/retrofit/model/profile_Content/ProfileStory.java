/*
 * Holds one story entry tied to a hub and a user post, as Gson reads it from JSON. It includes
 * ids, the hub name and type, the poster, whether the entry is liked, and photo, video, thumbnail
 * and profile picture references. The fields are public, and the getters and setters read and
 * write them directly. Serializable lets Java serialization carry an entry whole.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileStory implements Serializable {

    /**
     * The ids are Strings, so a numeric JSON id arrives as its text; for example, 42 becomes "42".
     */
    @Expose
    @SerializedName("db_id")
    public String dbId;

    @Expose
    @SerializedName("hub_id")
    public String hubId;

    @Expose
    @SerializedName("hub_name")
    public String hubName;

    @Expose
    @SerializedName("userpost_id")
    public String userpostId;

    @Expose
    @SerializedName("hub_type")
    public String hubType;

    @Expose
    @SerializedName("user_id")
    public String userId;

    /**
     * A boxed Boolean, so null stands for a missing key and differs from false.
     */
    @Expose
    @SerializedName("is_liked")
    public Boolean isLiked;

    @Expose
    @SerializedName("osm_id")
    public String osmId;

    @Expose
    @SerializedName("photo_url")
    public String photoUrl;

    @Expose
    @SerializedName("user_name")
    public String userName;

    /**
     * Typed as Object, so Gson picks the Java type from the JSON value. A string gives String, a
     * number gives Double, an object gives a map, and null gives null. Callers must check the type
     * before casting.
     */
    @Expose
    @SerializedName("profile_pic_url")
    public Object profilePicUrl;

    @Expose
    @SerializedName("video_url")
    public String videoUrl;

    /**
     * Uses the same Object typing as profilePicUrl, so casting it to String throws
     * ClassCastException when the JSON holds another type.
     */
    @Expose
    @SerializedName("thumbnail")
    public Object thumbnail;

    /**
     * A String even when the JSON sends a number, because Gson reads numbers as their text for
     * String fields. Callers must parse it and handle null.
     */
    @Expose
    @SerializedName("posts")
    public String posts;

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

    public Object getProfilePicUrl() {
        return profilePicUrl;
    }

    public Object getThumbnail() {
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

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setProfilePicUrl(Object profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setThumbnail(Object thumbnail) {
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
