/*
 * Describes a profile as Gson decodes it from JSON, combining flat values with three nested lists.
 * Gson picks each list's element type from the field's generic type. ProfileMessageModel holds one
 * of these under its profile key. The @Expose marks only matter when the Gson instance is built to
 * skip unannotated fields.
 */
package com.g.ralvatia.retrofit.model.profile_messages;

import com.ralvatia.items.hubs.Hub;
import com.g.ralvatia.retrofit.model.profile_Content.Followers;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Profile {

    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    /**
     * Boolean wrapper that is null when is_following is absent, so unboxing it in a condition
     * throws NullPointerException unless it is checked first.
     */
    @SerializedName("is_following")
    @Expose
    public Boolean isFollowing;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("user_id")
    @Expose
    public String userId;
    /**
     * Elements decode as Hub, not as this package's SharedHub. The null initializer means a
     * missing key yields null rather than an empty list.
     */
    @SerializedName("shared_hubs")
    @Expose
    public List<Hub> sharedHubs = null;
    @SerializedName("profile_story")
    @Expose
    public List<ProfileStory> profileStory = null;
    /**
     * Filled from the followers_list key, even though the field and its accessors are named
     * followingProfiles.
     */
    @SerializedName("followers_list")
    @Expose
    public List<Followers> followingProfiles = null;

    public List<Followers> getFollowingProfiles() {
        return followingProfiles;
    }

    public Boolean getIsFollowing() {
        return isFollowing;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public List<ProfileStory> getProfileStory() {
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

    public void setFollowingProfiles(List<Followers> followingProfiles) {
        this.followingProfiles = followingProfiles;
    }

    public void setIsFollowing(Boolean isFollowing) {
        this.isFollowing = isFollowing;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setProfileStory(List<ProfileStory> profileStory) {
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
