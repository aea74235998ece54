/*
 * Gson model for a community response that carries an id, a message and a numeric success code,
 * with getters and setters over the public fields.
 */
package com.g.ralvatia.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityModel {

    @SerializedName("community_id")
    @Expose
    public String communityId;
    @SerializedName("message")
    @Expose
    public String message;
    // serialized under its compiled field name
    @SerializedName("b")
    @Expose
    public Integer success;

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Returns null when the JSON has no matching key, so unboxing the result straight to int
     * throws.
     */
    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
