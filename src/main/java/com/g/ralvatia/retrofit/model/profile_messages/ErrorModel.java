/*
 * Holds a JSON reply that Gson fills field by field from the keys success, message,
 * version_android and version_ios. Gson writes the same keys back when the object is serialized,
 * and the getters and setters only read and write those public fields.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.SerializedName;

public class ErrorModel {

    /**
     * Integer rather than int, so a reply without this key leaves it null; callers that unbox it
     * must check for null first.
     */
    @SerializedName("success")
    public Integer success;

    @SerializedName("message")
    public String message;

    @SerializedName("version_android")
    public Integer versionAndroid;

    @SerializedName("version_ios")
    public Integer versionIos;

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public Integer getVersionAndroid() {
        return versionAndroid;
    }

    public Integer getVersionIos() {
        return versionIos;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setVersionAndroid(Integer versionAndroid) {
        this.versionAndroid = versionAndroid;
    }

    public void setVersionIos(Integer versionIos) {
        this.versionIos = versionIos;
    }
}
