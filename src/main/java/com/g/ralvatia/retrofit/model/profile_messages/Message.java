/*
 * Represents one message entry that Gson decodes from the JSON keys profile_pic_url, user_id,
 * user_name, id and body. It is Serializable and has only String fields, so an instance can be
 * written whole through Java serialization.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {

    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @SerializedName("user_id")
    public String userId;

    @SerializedName("user_name")
    public String userName;

    @SerializedName("id")
    public String id;

    /**
     * Holds the text exactly as it appears in the JSON, with no trimming, escaping or checking
     * here; it is null if the key is missing.
     */
    @SerializedName("body")
    public String body;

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
