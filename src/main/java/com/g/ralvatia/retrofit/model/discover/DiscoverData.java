/*
 * Top-level discover response: a success code and message, the list of Discover sections, and the
 * stories read from the community_story key.
 */
package com.g.ralvatia.retrofit.model.discover;

import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DiscoverData {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("discover")
    @Expose
    public List<Discover> discover = null;
    /**
     * The field and its accessors are named appStories, but Gson fills it from community_story.
     * Both lists start null and stay null when their key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("community_story")
    @Expose
    public ArrayList<HubStory> appStories = null;

    public ArrayList<HubStory> getAppStories() {
        return appStories;
    }

    public void setAppStories(ArrayList<HubStory> appStories) {
        this.appStories = appStories;
    }

    public List<Discover> getDiscover() {
        return discover;
    }

    public void setDiscover(List<Discover> discover) {
        this.discover = discover;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

}
