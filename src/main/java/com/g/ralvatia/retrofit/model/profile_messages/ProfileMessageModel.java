/*
 * Top-level JSON reply that Gson fills with a success code, a message and one nested Profile,
 * which the getters hand out directly.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.SerializedName;

public class ProfileMessageModel {

    @SerializedName("success")
    public Integer success;

    @SerializedName("message")
    public String message;

    /**
     * Null when the reply has no profile key, so callers must check it before calling, for
     * example, getProfile().getUserId().
     */
    @SerializedName("profile")
    public Profile profile;

    public String getMessage() {
        return message;
    }

    public Profile getProfile() {
        return profile;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
