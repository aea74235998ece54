/*
 * Holds a server reply to a profile request: a numeric success value, a message, and the profile
 * as a HubPerson. Its fields have @SerializedName but no @Expose, so a Gson instance that requires
 * @Expose would skip all three and leave them null.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileContentModel implements Serializable{

    @SerializedName("success")
    public Integer success;

    @SerializedName("message")
    public String message;

    @SerializedName("profile")
    public HubPerson profile;

    public String getMessage() {
        return message;
    }

    public HubPerson getProfile() {
        return profile;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setProfile(HubPerson profile) {
        this.profile = profile;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
