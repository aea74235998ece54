/*
 * Gson target for a reply carrying a success code, a message, a user id, an auth key and a numeric
 * Android version value.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisterUserModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("auth_key")
    @Expose
    public String authKey;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Parsed as a Double, so a value like 2.5 keeps its fraction and a missing key leaves null;
     * comparing it with a primitive unboxes it and throws on null.
     */
    @SerializedName("version_android")
    @Expose
    public Double versionAndroid;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Double getVersionAndroid() {
        return versionAndroid;
    }

    public void setVersionAndroid(Double versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

}
