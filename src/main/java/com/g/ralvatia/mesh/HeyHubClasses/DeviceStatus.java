/*
 * Status a device announces over the mesh: the communities it broadcasts, the ids of hubs it has
 * joined, one CommunityStatus per joined community, its group tour and a hash of its polls. Gson
 * writes each field under the snake_case name in its annotation.
 */
package com.g.ralvatia.mesh.HeyHubClasses;

import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatus {

    /**
     * Starts empty, as joinedHubs does, so when CacheHelper skips setting it because nothing is
     * broadcast, the status still holds an empty list rather than null.
     */
    @SerializedName("broadcasted_communities")
    @Expose
    public List<Chat> broadcastedCommunities = new ArrayList<Chat>();
    @SerializedName("joined_hubs")
    @Expose
    public List<String> joinedHubs = new ArrayList<String>();
    /**
     * Starts null, unlike the two lists above; CacheHelper always sets it, to an empty list when
     * no community is joined.
     */
    @SerializedName("community_status")
    @Expose
    public List<CommunityStatus> communityStatus = null;
    @SerializedName("group_tour")
    @Expose
    public GroupTour groupTour;
    @SerializedName("polls_hash")
    @Expose
    public String pollsHash;

    /**
     *
     * @return
     * The broadcastedCommunities
     */
    public List<Chat> getBroadcastedCommunities() {
        return broadcastedCommunities;
    }

    /**
     *
     * @param broadcastedCommunities
     * The broadcasted_communities
     */
    public void setBroadcastedCommunities(List<Chat> broadcastedCommunities) {
        this.broadcastedCommunities = broadcastedCommunities;
    }

    /**
     *
     * @return
     * The joinedHubs
     */
    public List<String> getJoinedHubs() {
        return joinedHubs;
    }

    /**
     *
     * @param joinedHubs
     * The joined_hubs
     */
    public void setJoinedHubs(List<String> joinedHubs) {
        this.joinedHubs = joinedHubs;
    }

    /**
     *
     * @return
     * The communityStatus
     */
    public List<CommunityStatus> getCommunityStatus() {
        return communityStatus;
    }

    /**
     *
     * @param communityStatus
     * The community_status
     */
    public void setCommunityStatus(List<CommunityStatus> communityStatus) {
        this.communityStatus = communityStatus;
    }

    /**
     *
     * @return
     * The groupTour
     */
    public GroupTour getMyGroupTour() {
        return groupTour;
    }

    /**
     *
     * @param groupTour
     * The group_tour
     */
    public void setMyGroupTour(GroupTour groupTour) {
        this.groupTour = groupTour;
    }

    /**
     *
     * @return
     * The pollsHash
     */
    public String getPollsHash() {
        return pollsHash;
    }

    /**
     *
     * @param pollsHash
     * The polls_hash
     */
    public void setPollsHash(String pollsHash) {
        this.pollsHash = pollsHash;
    }

}
