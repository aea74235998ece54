/*
 * Gson target for a minimal reply with a message, a success code and an Android version number.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GenericSuccessModel {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Boxed Integer and Double, so a missing key leaves null. Unboxing, as in getSuccess() == 1,
     * then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("version_android")
    @Expose
    public Double versionAndroid;


    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public Double getVersionAndroid() {
        return versionAndroid;
    }


    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public void setVersionAndroid(Double versionAndroid) {
        this.versionAndroid = versionAndroid;
    }


}
