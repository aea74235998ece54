/*
 * Holds one community chat entry as Gson reads it from JSON. Each field carries its JSON key
 * through @SerializedName, and @Expose marks it for inclusion when Gson is built to require that
 * annotation. The getters and setters only read and write the public fields, so both access paths
 * see the same values.
 */
package com.g.ralvatia.retrofit.model.directory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Chat {

    @SerializedName("community_admin")
    @Expose
    public String communityAdmin;
    @SerializedName("community_id")
    @Expose
    public String communityId;
    /**
     * Boxed Integer, so a response without this key leaves it null rather than 0, and unboxing it
     * without a null check throws.
     */
    @SerializedName("community_joined_user_count")
    @Expose
    public Integer communityJoinedUserCount;
    @SerializedName("community_name")
    @Expose
    public String communityName;
    @SerializedName("community_thumbnail")
    @Expose
    public String communityThumbnail;
    /**
     * Boolean objects rather than primitives: an absent key leaves null, a third state beside true
     * and false, which callers must handle before testing the value.
     */
    @SerializedName("is_broadcasting")
    @Expose
    public Boolean isBroadcasting;
    @SerializedName("is_joined")
    @Expose
    public Boolean isJoined;

    public String getCommunityAdmin() {
        return communityAdmin;
    }

    public void setCommunityAdmin(String communityAdmin) {
        this.communityAdmin = communityAdmin;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public Integer getCommunityJoinedUserCount() {
        return communityJoinedUserCount;
    }

    public void setCommunityJoinedUserCount(Integer communityJoinedUserCount) {
        this.communityJoinedUserCount = communityJoinedUserCount;
    }

    public String getCommunityName() {
        return communityName;
    }

    public void setCommunityName(String communityName) {
        this.communityName = communityName;
    }

    public String getCommunityThumbnail() {
        return communityThumbnail;
    }

    public void setCommunityThumbnail(String communityThumbnail) {
        this.communityThumbnail = communityThumbnail;
    }

    public Boolean getIsBroadcasting() {
        return isBroadcasting;
    }

    public void setIsBroadcasting(Boolean isBroadcasting) {
        this.isBroadcasting = isBroadcasting;
    }

    public Boolean getIsJoined() {
        return isJoined;
    }

    public void setIsJoined(Boolean isJoined) {
        this.isJoined = isJoined;
    }

}
