/*
 * Represents a hub entry with thirteen JSON keys: twelve are stored as Strings and is_liked as a
 * Boolean, and Gson fills all of them directly through reflection. The getters and setters only
 * move values in and out of the public fields, so code may also read the fields themselves.
 * Nothing validates or converts the values, so likes, posts and last_datetime arrive as raw text.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SharedHub {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("ref")
    @Expose
    public String ref;
    /**
     * Text only. Numeric use needs something like Integer.parseInt, which throws
     * NumberFormatException if the value is null or not a whole number.
     */
    @SerializedName("likes")
    @Expose
    public String likes;
    /**
     * Stored verbatim, with no encoding or length check.
     */
    @SerializedName("share_key")
    @Expose
    public String shareKey;
    /**
     * Kept unparsed and no date format is applied here, so any date handling falls to the caller.
     */
    @SerializedName("last_datetime")
    @Expose
    public String lastDatetime;
    @SerializedName("posts")
    @Expose
    public String posts;
    @SerializedName("name")
    @Expose
    public String name;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    @SerializedName("known_way_id")
    @Expose
    public String knownWayId;
    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("operator")
    @Expose
    public String operator;
    @SerializedName("db_id")
    @Expose
    public String dbId;
    /**
     * Boolean wrapper that stays null when is_liked is absent; a primitive boolean would instead
     * default to false.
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

    public Boolean getIsLiked() {
        return isLiked;
    }

    public String getKnownWayId() {
        return knownWayId;
    }

    public String getLastDatetime() {
        return lastDatetime;
    }

    public String getLikes() {
        return likes;
    }

    public String getName() {
        return name;
    }

    public String getOperator() {
        return operator;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getPosts() {
        return posts;
    }

    public String getRef() {
        return ref;
    }

    public String getShareKey() {
        return shareKey;
    }

    public String getType() {
        return type;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public void setKnownWayId(String knownWayId) {
        this.knownWayId = knownWayId;
    }

    public void setLastDatetime(String lastDatetime) {
        this.lastDatetime = lastDatetime;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPosts(String posts) {
        this.posts = posts;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    public void setType(String type) {
        this.type = type;
    }
}
