/*
 * Holds one shared hub as Gson reads it from JSON: its ids, name and type, post and like figures,
 * last activity time, share key and other descriptive strings. Every field except isLiked is a
 * String, so numbers and dates arrive as text, and any arithmetic or date handling is left to
 * callers. The fields are public and the accessors use them directly without checks. Serializable
 * lets Java serialization carry an instance whole.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SharedHub implements Serializable {

    @Expose
    @SerializedName("hub_id")
    public String hubId;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("osm_id")
    public String osmId;

    @Expose
    @SerializedName("db_id")
    public String dbId;

    @Expose
    @SerializedName("posts")
    public String posts;

    /**
     * A boxed Boolean that is null when the key is absent or null, so unboxing it into a boolean
     * without a check can throw NullPointerException.
     */
    @Expose
    @SerializedName("is_liked")
    public Boolean isLiked;

    /**
     * Text, not a number: JSON 12 is read as "12". The caller must parse it and handle null when
     * the key is missing.
     */
    @Expose
    @SerializedName("likes")
    public String likes;

    /**
     * Kept as the raw text the server sends; no date format is parsed or checked here.
     */
    @Expose
    @SerializedName("last_datetime")
    public String lastDatetime;

    /**
     * Stored and returned as given; nothing here builds or validates it.
     */
    @Expose
    @SerializedName("share_key")
    public String shareKey;

    @Expose
    @SerializedName("ref")
    public String ref;

    @Expose
    @SerializedName("operator")
    public String operator;

    @Expose
    @SerializedName("known_way_id")
    public String knownWayId;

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
