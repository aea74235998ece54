/*
 * Same shape as Friend without the id key: Gson fills profile_pic_url, user_id and user_name. The
 * class can be Serializable because all three fields are Strings.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FriendRequest implements Serializable {

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    /**
     * Any key absent from the JSON leaves its field null, and the getters return that null
     * unchanged.
     */
    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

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
