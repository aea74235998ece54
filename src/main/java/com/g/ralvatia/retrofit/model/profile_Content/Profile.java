/*
 * Holds a user profile as Gson reads it from JSON: the user's identity, bio and picture URL,
 * whether they are followed, and lists of Hub and HubStory entries. Every field is public, and the
 * accessors read and write the fields directly without checks. It implements Serializable, so Java
 * serialization can carry a whole profile, including both lists.
 */
package com.g.ralvatia.retrofit.model.profile_Content;

import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Profile implements Serializable {

    @Expose
    @SerializedName("user_id")
    public String userId;

    @Expose
    @SerializedName("user_name")
    public String userName;

    /**
     * A boxed Boolean, so null means the key was absent or null and differs from false; unboxing
     * it without a check throws NullPointerException.
     */
    @Expose
    @SerializedName("is_following")
    public Boolean isFollowing;

    @Expose
    @SerializedName("profile_pic_url")
    public String profilePicUrl;

    @Expose
    @SerializedName("profile_bio")
    public String profileBio;

    /**
     * Null rather than empty when the key is missing, so callers must null-check before iterating.
     * Serializing the profile also serializes these lists, so their elements must themselves be
     * Serializable.
     */
    @Expose
    @SerializedName("shared_hubs")
    public List<Hub> sharedHubs = null;

    @Expose
    @SerializedName("profile_story")
    public List<HubStory> profileStory = null;

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public String getProfileBio() {
        return profileBio;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public List<HubStory> getProfileStory() {
        return profileStory;
    }

    public List<Hub> getSharedHubs() {
        return sharedHubs;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setProfileBio(String profileBio) {
        this.profileBio = profileBio;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setProfileStory(List<HubStory> profileStory) {
        this.profileStory = profileStory;
    }

    public void setSharedHubs(List<Hub> sharedHubs) {
        this.sharedHubs = sharedHubs;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
