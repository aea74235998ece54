/*
 * One message as Gson reads it: body text, the sender's id and name, a profile picture URL and the
 * message id, each mapped by @SerializedName. It implements Serializable, so the whole object can
 * go through Java serialization.
 */
package com.g.ralvatia.retrofit.model.message_model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable{

    @SerializedName("body")
    public String body;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("profile_pic_url")
    public String profilePicUrl;
    @SerializedName("id")
    public String id;

    public String getBody() {
        return body;
    }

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

    public void setBody(String body) {
        this.body = body;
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
