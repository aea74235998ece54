/*
 * Gson target for a login reply: a success code and message, the user's id, name, picture URL and
 * reputation, three Overpass URL strings, and per-platform version values. Every field is a
 * wrapper or String type, so any key missing from the JSON leaves its field null rather than zero
 * or false.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginModel {
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Integer rather than int, so callers must check for null before unboxing; a reply without
     * success would otherwise throw NullPointerException.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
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
     * Kept as a String, so a numeric reputation in the JSON is read as text and any arithmetic
     * needs an explicit parse.
     */
    @SerializedName("reputation")
    @Expose
    public String reputation;
    @SerializedName("overpass_area_url")
    @Expose
    public String overpassAreaUrl;
    @SerializedName("overpass_node_way_url")
    @Expose
    public String overpassNodeWayUrl;
    @SerializedName("overpass_relation_url")
    @Expose
    public String overpassRelationUrl;
    /**
     * Decoded as Double, so a value such as 1.5 fits, while versionIos is an Integer and accepts
     * only whole numbers.
     */
    @SerializedName("version_android")
    @Expose
    public Double versionAndroid;
    @SerializedName("version_ios")
    @Expose
    public Integer versionIos;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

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

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getReputation() {
        return reputation;
    }

    public void setReputation(String reputation) {
        this.reputation = reputation;
    }

    public String getOverpassAreaUrl() {
        return overpassAreaUrl;
    }

    public void setOverpassAreaUrl(String overpassAreaUrl) {
        this.overpassAreaUrl = overpassAreaUrl;
    }

    public String getOverpassNodeWayUrl() {
        return overpassNodeWayUrl;
    }

    public void setOverpassNodeWayUrl(String overpassNodeWayUrl) {
        this.overpassNodeWayUrl = overpassNodeWayUrl;
    }

    public String getOverpassRelationUrl() {
        return overpassRelationUrl;
    }

    public void setOverpassRelationUrl(String overpassRelationUrl) {
        this.overpassRelationUrl = overpassRelationUrl;
    }

    public Double getVersionAndroid() {
        return versionAndroid;
    }

    public void setVersionAndroid(Double versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

    public Integer getVersionIos() {
        return versionIos;
    }

    public void setVersionIos(Integer versionIos) {
        this.versionIos = versionIos;
    }

}
