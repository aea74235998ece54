/*
 * Gson target for a login reply: a status code, a message, the user's id, picture URL and
 * reputation, plus platform version numbers. The accessors only read and write the public fields.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FacebookLoginModel {


    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    @SerializedName("reputation")
    @Expose
    public String reputation;
    /**
     * Primitive int, so a missing success key leaves 0 rather than null, and an absent value
     * cannot be told apart from an explicit 0.
     */
    @SerializedName("success")
    @Expose
    public int success;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Stored as a double, unlike versionIos, so a JSON value such as 2.5 keeps its fraction here.
     * The same fractional value sent for version_ios would make Gson fail to read it as an int.
     */
    @SerializedName("version_android")
    @Expose
    public double versionAndroid;
    @SerializedName("version_ios")
    @Expose
    public int versionIos;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public double getVersionAndroid() {
        return versionAndroid;
    }

    public void setVersionAndroid(double versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

    public int getVersionIos() {
        return versionIos;
    }

    public void setVersionIos(int versionIos) {
        this.versionIos = versionIos;
    }

}
