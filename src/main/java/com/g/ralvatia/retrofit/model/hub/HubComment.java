/*
 * Carries one comment or post in a hub feed, read from JSON by Gson, with most fields tied to
 * their JSON keys by @SerializedName. It exposes these through getters and setters, including
 * getUserId for UserContentInterface. Besides text it can hold media URLs, a location (lat, lng
 * and bearing kept as strings), per-language body variants, reactions and a list of replies. The
 * two constructors build instances in code with only some fields filled, and everything else stays
 * null until set.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.g.ralvatia.interfaces.UserContentInterface;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.PostedByModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

    public class HubComment  implements Serializable,UserContentInterface {

    @SerializedName("id")
    @Expose
    public String commentId;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    /**
     * likes and posts are boxed Integers and stay null when the key is absent; unboxing them
     * without a null check throws NullPointerException.
     */
    @SerializedName("likes")
    @Expose
    public Integer likes;
    @SerializedName("posts")
    @Expose
    public Integer posts;
    @SerializedName("datetime")
    @Expose
    public String datetime;
    /**
     * Bound to temporary_userpost_id. It is a separate field from tempUserPostId further down, and
     * setting one leaves the other unchanged.
     */
    @SerializedName("temporary_userpost_id")
    @Expose
    public String temporaryUserpostId;
    @SerializedName("userpost_id")
    @Expose
    public String userpostId;
    @SerializedName("body")
    @Expose
    public String body;
    /**
     * These JSON keys contain a colon and are matched literally; each variant is independent of
     * body and is null when the response omits it.
     */
    @SerializedName("body:eng")
    @Expose
    public String bodyEng;
    @SerializedName("body:fre")
    @Expose
    public String bodyFre;
    @SerializedName("body:ger")
    @Expose
    public String bodyGer;
    @SerializedName("description")
    @Expose
    public String description;
    @SerializedName("file_name")
    @Expose
    public String fileName;
    @SerializedName("file_url")
    @Expose
    public String fileUrl;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("flags")
    @Expose
    public String flags;
    @SerializedName("lat")
    @Expose
    public String lat;
    @SerializedName("lng")
    @Expose
    public String lng;
    @SerializedName("bearing")
    @Expose
    public String bearing;
    @SerializedName("photo_url")
    @Expose
    public String photoUrl;
    @SerializedName("thumbnail")
    @Expose
    public String thumbnail;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("data_type")
    @Expose
    public String dataType;
    @SerializedName("video_url")
    @Expose
    public String videoUrl;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boxed Booleans have three states: true, false, or null when the response leaves the key out.
     * Test for null before using them in a condition.
     */
    @SerializedName("is_liked")
    @Expose
    public Boolean liked;
    @SerializedName("is_pinned")
    @Expose
    public Boolean pinned;
    /**
     * Has a getter but no setter, so outside deserialization it can only be changed through the
     * public field.
     */
    @SerializedName("posted_by")
    @Expose
    public PostedByModel postedBy = null;
    /**
     * Replies are Post objects from the community model, not nested HubComment instances.
     */
    @SerializedName("replies")
    @Expose
    public List<Post> replies = null;
    /**
     * Declared as HashMap rather than Map, so Gson builds a HashMap for it; it is null when the
     * response has no reactions key.
     */
    @Expose
    @SerializedName("reactions")
    public HashMap<String, List<String>> reactions;
    public String tempUserPostId;

    public String getBearing() {
        return bearing;
    }

    public void setBearing(String bearing) {
        this.bearing = bearing;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBodyEng() {
        return bodyEng;
    }

    public void setBodyEng(String bodyEng) {
        this.bodyEng = bodyEng;
    }

    public String getBodyFre() {
        return bodyFre;
    }

    public void setBodyFre(String bodyFre) {
        this.bodyFre = bodyFre;
    }

    public String getBodyGer() {
        return bodyGer;
    }

    public void setBodyGer(String bodyGer) {
        this.bodyGer = bodyGer;
    }

    /**
     * dataType has no setter; like postedBy, it is set only by deserialization or by direct field
     * access.
     */
    public String getDataType() {
        return dataType;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getFlags() {
        return flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    /**
     * The id accessors read and write commentId, which holds the JSON id key.
     */
    public String getId() {
        return commentId;
    }

    public void setId(String id) {
        this.commentId = id;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public Boolean getLiked() {
        return liked;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
    }

    public Integer getLikes() {
        return likes;
    }

    public void setLikes(Integer likes) {
        this.likes = likes;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Boolean getPinned() {
        return pinned;
    }

    public void setPinned(Boolean pinned) {
        this.pinned = pinned;
    }

    public PostedByModel getPostedBy() {
        return postedBy;
    }

    public Integer getPosts() {
        return posts;
    }

    public void setPosts(Integer posts) {
        this.posts = posts;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    /**
     * Returns the stored map itself, so changes made through it show up in this comment; it is
     * null if the response carried no reactions.
     */
    public HashMap<String, List<String>> getReaction() {
        return reactions;
    }

    // Does not store the map; reactions are only filled in by deserialization.
    public void setReaction(HashMap<String, List<String>> reactions){
    }

    public List<Post> getReplies() {
        return replies;
    }

    public void setReplies(List<Post> replies) {
        this.replies = replies;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }

    public String getTemporaryUserpostId() {
        return temporaryUserpostId;
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserpostId() {
        return userpostId;
    }

    public void setUserpostId(String userpostId) {
        this.userpostId = userpostId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Fills only userName and message. Ids, counts, flags and lists stay null, so code reading
     * likes, liked or pinned from such an instance must allow for null.
     */
    public HubComment(String userName,String message) {
        this.userName = userName;
        this.message = message;
    }

    /**
     * All twelve parameters are Strings, so the compiler cannot catch arguments passed in the
     * wrong order. commentId, likes, posts, message, location, reactions and replies are left
     * null.
     */
    public HubComment(String userId, String userName, String profilePicUrl, String datetime, String userpostId, String body, String bodyEng, String bodyFre, String bodyGer, String thumbnail, String photoUrl, String videoUrl) {
        this.userId = userId;
        this.userName = userName;
        this.profilePicUrl = profilePicUrl;
        this.datetime = datetime;
        this.userpostId = userpostId;
        this.body = body;
        this.bodyEng = bodyEng;
        this.bodyFre = bodyFre;
        this.bodyGer = bodyGer;
        this.thumbnail = thumbnail;
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;
    }
}
