/*
 * Holds one follower entry as Gson reads it from JSON. The user_id, user_name and profile_pic_url
 * keys fill the three public String fields, and the getters and setters read and replace them
 * without any checks.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Followers {

    /**
     * A key that is missing from the JSON leaves its field null, so callers should expect null
     * from any getter.
     */
    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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
