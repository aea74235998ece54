/*
 * Per-community entry in a device status, holding the community id, its hub id and a shortened
 * hash of the posts that device holds. Gson serializes each field under the snake_case key given
 * in its annotation.
 */
package com.g.ralvatia.mesh.HeyHubClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityStatus {

    @SerializedName("community_id")
    @Expose
    public String communityId;
    @SerializedName("hash")
    @Expose
    public String hash;
    @SerializedName("hub_id")
    @Expose
    public String hubId;

    /**
     *
     * @return
     * The communityId
     */
    public String getCommunityId() {
        return communityId;
    }

    /**
     *
     * @param communityId
     * The community_id
     */
    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    /**
     *
     * @return
     * The hash
     */
    public String getHash() {
        return hash;
    }

    /**
     *
     * @param hash
     * The hash
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     *
     * @return
     * The hubId
     */
    public String getHubId() {
        return hubId;
    }

    /**
     *
     * @param hubId
     * The hub_id
     */
    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    /**
     * Two statuses are equal when their community ids match, whatever their hash or hub id; the
     * receiver's community id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CommunityStatus)
            return this.communityId.equals(((CommunityStatus) obj).communityId);
        return false;
    }
}
