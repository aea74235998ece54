/*
 * Carries one person entry from a JSON reply, with Gson setting the four public fields from the
 * matching keys. Implementing Serializable lets Java serialization write and restore a whole
 * instance, which works because every field is a String.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Friend implements Serializable {

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    /**
     * Typed as String, and Gson also accepts a JSON number here and stores its text, so 42 becomes
     * "42".
     */
    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
