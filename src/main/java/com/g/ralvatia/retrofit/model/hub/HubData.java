/*
 * Holds the contents of one hub's detail view: identifiers and name, plus the lists a hub page
 * draws on, such as pinned posts, stories, people, matches, experts, polls, chats and sponsor
 * icons. Gson fills the annotated fields from the hub_data object of HubDataModel. Every list
 * starts null and stays null when its key is missing, so callers must check before iterating.
 * Getters and setters pass references through unchanged, so a returned list is this object's own
 * list.
 */
package com.g.ralvatia.retrofit.model.hub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HubData {

    /**
     * hubId through compatibleUsersFromMesh carry no Gson annotations. A Gson instance limited to
     * exposed fields skips them, leaving them for code to set, while default Gson matches them by
     * field name.
     */
    public String hubId;

    public String dbId;

    public String osmId;

    public String hubName;

    public ArrayList<String> communityIds;

    public ArrayList<String> compatibleUsersFromMesh;

    @Expose
    @SerializedName("is_upload_story_disabled")
    public boolean uploadStoryDisabled;

    /**
     * The singular key pinned_post holds a list, reusing HubComment for pinned entries.
     */
    @Expose
    @SerializedName("pinned_post")
    public List<HubComment> pinnedPosts = null;
    @SerializedName("hub_story")
    @Expose
    public ArrayList<HubStory> hubStory = null;
    /**
     * Matches, people and experts all use HubPerson, so one item type serves three lists.
     */
    @SerializedName("hub_matches")
    @Expose
    public List<HubPerson> hubMatches = null;
    @SerializedName("hub_comments")
    @Expose
    public List<HubComment> hubComments = null;
    @SerializedName("hub_people")
    @Expose
    public List<HubPerson> hubPeople = null;
    /**
     * Declared as ArrayList, like hubStory and communityIds, so its setter needs an ArrayList
     * rather than any List.
     */
    @SerializedName("people_categories")
    @Expose
    public ArrayList<PersonCategories> peopleCategories = null;
    @SerializedName("hub_experts")
    @Expose
    public List<HubPerson> hubExperts = null;
    @SerializedName("polls")
    @Expose
    public List<Poll> polls = null;
    @SerializedName("chat_groups")
    @Expose
    public List<Chat> chats = null;
    @SerializedName("sponsor_icons")
    @Expose
    public List<SponsorIcon> sponsorIcons = null;

    public List<Chat> getChats() {
        return chats;
    }

    public ArrayList<String> getCommunityIds() {
        return communityIds;
    }

    public ArrayList<String> getCompatibleUsersFromMesh() {
        return compatibleUsersFromMesh;
    }

    public String getDbId() {
        return dbId;
    }

    public List<HubComment> getHubComments() {
        return hubComments;
    }

    public List<HubPerson> getHubExperts() {
        return hubExperts;
    }

    public String getHubId() {
        return hubId;
    }

    public List<HubPerson> getHubMatches() {
        return hubMatches;
    }

    public String getHubName() {
        return hubName;
    }

    public List<HubPerson> getHubPeople() {
        return hubPeople;
    }

    public ArrayList<HubStory> getHubStory() {
        return hubStory;
    }

    public String getOsmId() {
        return osmId;
    }

    public ArrayList<PersonCategories> getPeopleCategories() {
        return peopleCategories;
    }

    public List<HubComment> getPinnedPosts() {
        return pinnedPosts;
    }

    public List<Poll> getPolls() {
        return polls;
    }

    public List<SponsorIcon> getSponsorIcons() {
        return sponsorIcons;
    }

    public boolean isUploadStoryDisabled() {
        return uploadStoryDisabled;
    }

    public void setChats(List<Chat> chats) {
        this.chats = chats;
    }

    public void setCommunityIds(ArrayList<String> communityIds) {
        this.communityIds = communityIds;
    }

    public void setCompatibleUsersFromMesh(ArrayList<String> compatibleUsersFromMesh) {
        this.compatibleUsersFromMesh = compatibleUsersFromMesh;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setHubComments(List<HubComment> hubComments) {
        this.hubComments = hubComments;
    }

    public void setHubExperts(List<HubPerson> hubExperts) {
        this.hubExperts = hubExperts;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubMatches(List<HubPerson> hubMatches) {
        this.hubMatches = hubMatches;
    }

    public void setHubName(String hubName) {
        this.hubName = hubName;
    }

    public void setHubPeople(List<HubPerson> hubPeople) {
        this.hubPeople = hubPeople;
    }

    public void setHubStory(ArrayList<HubStory> hubStory) {
        this.hubStory = hubStory;
    }

    public void setOsmId(String osmId) {
        this.osmId = osmId;
    }

    public void setPeopleCategories(ArrayList<PersonCategories> peopleCategories) {
        this.peopleCategories = peopleCategories;
    }

    public void setPinnedPosts(List<HubComment> pinnedPosts) {
        this.pinnedPosts = pinnedPosts;
    }

    public void setPolls(List<Poll> polls) {
        this.polls = polls;
    }

    public void setSponsorIcons(List<SponsorIcon> sponsorIcons) {
        this.sponsorIcons = sponsorIcons;
    }
}
