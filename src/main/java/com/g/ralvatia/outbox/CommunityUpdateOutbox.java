/*
 * One community update for a hub, holding the hub id, hub name, OSM id and the list of affected
 * communities under the JSON keys given in the annotations.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.hub.Chat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommunityUpdateOutbox {

    @SerializedName("hub_id")
    @Expose
    public String hubId;
    @SerializedName("hub_name")
    @Expose
    public String hubName;
    @SerializedName("osm_id")
    @Expose
    public String osmId;
    public boolean uploading ;
    public String tempUserPostId;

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

    public boolean isUploading() {
        return uploading;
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

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public String getTempUserPostId() {
        return tempUserPostId;
    }

    public void setTempUserPostId(String tempUserPostId) {
        this.tempUserPostId = tempUserPostId;
    }
}
