package com.g.ralvatia.retrofit.model;

import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Landing page reply: the welcome feed, pinned posts, posts from joined communities, featured
 * content and events, and app stories. Lists are null when their key is missing.
 */
public class LandingPageModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("welcome_message")
    @Expose
    public String welcomeMessage;
    @SerializedName("posts")
    @Expose
    public List<WelcomePostsModel.Message> messages = null;
    @SerializedName("pinned_posts")
    @Expose
    public List<WelcomePostsModel.Message> pinnedMessages = null;
    @SerializedName("joined_community_posts")
    @Expose
    public List<JoinedCommunityPostsItem> joinedCommunityPosts = null;
    @SerializedName("featured_contents")
    @Expose
    public ArrayList<FeaturedContentModel> featuredContents = null;
    @SerializedName("featured_events")
    @Expose
    public ArrayList<FeaturedEventModel> featuredEvents = null;
    @SerializedName("app_stories")
    @Expose
    public ArrayList<HubStory> appStories = null;

    public Integer getSuccess() {
        return success;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public List<WelcomePostsModel.Message> getMessages() {
        return messages;
    }

    public List<WelcomePostsModel.Message> getPinnedMessages() {
        return pinnedMessages;
    }

    public List<JoinedCommunityPostsItem> getJoinedCommunityPosts() {
        return joinedCommunityPosts;
    }

    public ArrayList<FeaturedContentModel> getFeaturedContents() {
        return featuredContents;
    }

    public ArrayList<FeaturedEventModel> getFeaturedEvents() {
        return featuredEvents;
    }

    public ArrayList<HubStory> getAppStories() {
        return appStories;
    }
}
