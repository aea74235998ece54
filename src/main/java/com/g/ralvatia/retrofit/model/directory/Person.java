/*
 * Holds a user's name, id and profile picture URL as Gson binds them from the user_name, user_id
 * and profile_pic_url keys. The accessors read and write the public fields directly, and every
 * field is null until it is set.
 */
package com.g.ralvatia.retrofit.model.directory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Person {

    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
