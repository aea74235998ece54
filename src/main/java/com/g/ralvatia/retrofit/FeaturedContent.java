/*
 * Gson model for a featured-stories response: a list of HubStory items plus a message and a
 * numeric success code.
 */
package com.g.ralvatia.retrofit;

import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeaturedContent {

    /**
     * Stays null, not empty, when the response has no featured_stories key, so callers must check
     * it before iterating.
     */
    @SerializedName("featured_stories")
    @Expose
    public List<HubStory> featuredStories = null;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public Integer success;

    public List<HubStory> getFeaturedStories() {
        return featuredStories;
    }

    public void setFeaturedStories(List<HubStory> featuredStories) {
        this.featuredStories = featuredStories;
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

    /**
     * Prints the fields in the order list, success, message. The list text comes from
     * List.toString, which calls each HubStory's own toString.
     */
    @Override
    public String toString() {
        return "FeaturedContent{" +
                "featuredStories=" + featuredStories +
                ", success=" + success +
                ", message='" + message + '\'' +
                '}';
    }
}
