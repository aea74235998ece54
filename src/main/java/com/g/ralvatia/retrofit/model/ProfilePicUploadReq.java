/*
 * Request body whose three string fields Gson writes under the snake_case keys in their
 * annotations. Callers set userId, authKey and profileThumbnail through the setters before the
 * object is serialized, and no value is checked here.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfilePicUploadReq {

    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("auth_key")
    @Expose
    public String authKey;
    @SerializedName("profile_thumbnail")
    @Expose
    public String profileThumbnail;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public String getProfileThumbnail() {
        return profileThumbnail;
    }

    public void setProfileThumbnail(String profileThumbnail) {
        this.profileThumbnail = profileThumbnail;
    }

}
