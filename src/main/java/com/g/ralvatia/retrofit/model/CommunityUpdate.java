/*
 * Describes one update for a hub: the hub's id and name, an OSM id, a temporary user post id and
 * the Chat entries under communities. CommunityUpdateResponseModel holds a list of these.
 */
package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.retrofit.model.hub.Chat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityUpdate {

    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    /**
     * Its JSON key is camelCase, unlike the snake_case keys beside it, so it must match exactly
     * for Gson to fill it.
     */
    @SerializedName("tempUserPostId")
    @Expose
    public String tempUserPostId;
    /**
     * Explicitly null, so it stays null when the reply has no communities key; check before
     * iterating.
     */
    @SerializedName("communities")
    @Expose
    public List<Chat> communities = null;


    public List<Chat> getCommunities() {
        return communities;
    }

    public String getHubId() {
        return hubId;
    }

    public String getHubName() {
        return hubName;
    }

    public String getOsmId() {
        return osmId;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public void setCommunities(List<Chat> communities) {
        this.communities = communities;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }
}
