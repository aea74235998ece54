/*
 * Describes one hub, by its id, name and osm_id, together with the Chat communities that belong to
 * it, all filled by Gson from the keys in the annotations.
 */
package com.g.ralvatia.mesh.HeyHubClasses.communityUpdate;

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
 * Initialized to null and left null when communities is absent from the JSON, so callers must not
 * assume a list.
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

}
