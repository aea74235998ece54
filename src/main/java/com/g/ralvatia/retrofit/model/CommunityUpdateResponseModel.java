/*
 * Wraps a reply that lists community updates, pairing a success code and message with the
 * CommunityUpdate entries.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityUpdateResponseModel {

    /**
     * Boxed Integer, so it is null when success is missing.
     */
    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Read from the plural community_updates key though the field and accessors use the singular
     * name; null when the key is absent.
     */
    @SerializedName("community_updates")
    @Expose
    public List<CommunityUpdate> communityUpdate = null;


    public List<CommunityUpdate> getCommunityUpdate() {
        return communityUpdate;
    }

    public String getMessage() {
        return message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setCommunityUpdate(List<CommunityUpdate> communityUpdate) {
        this.communityUpdate = communityUpdate;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
