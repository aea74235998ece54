/*
 * Top-level payload for community updates: a list of Chat updates, a list of Poll objects and a
 * list of additional Chat communities, each mapped by Gson from its own JSON key.
 */
package com.g.ralvatia.mesh.HeyHubClasses.communityUpdate;

import com.g.ralvatia.retrofit.model.hub.Chat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CommunityUpdateModel {

/**
 * The JSON key is community_updates while the field and its accessors say communities; only the
 * annotation ties them together.
 */
@SerializedName("community_updates")
@Expose
public List<Chat> communities = null;
/**
 * Typed as ArrayList rather than List, so the setter accepts only an ArrayList.
 */
@SerializedName("polls")
@Expose
public ArrayList<com.g.ralvatia.retrofit.model.hub.Poll> polls = null;
@SerializedName("additional_communities")
@Expose
public List<Chat> additionalCommunities = null;

public List<Chat> getAdditionalCommunities() {
return additionalCommunities;
}

public List<Chat> getCommunities() {
return communities;
}

public ArrayList<com.g.ralvatia.retrofit.model.hub.Poll> getPolls() {
return polls;
}

public void setAdditionalCommunities(List<Chat> additionalCommunities) {
this.additionalCommunities = additionalCommunities;
}

public void setCommunities(List<Chat> communities) {
this.communities = communities;
}

public void setPolls(ArrayList<com.g.ralvatia.retrofit.model.hub.Poll> polls) {
this.polls = polls;
}

}
