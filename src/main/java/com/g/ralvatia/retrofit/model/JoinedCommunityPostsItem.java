package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Posts from one community the user joined, merged into the landing feed.
 */
public class JoinedCommunityPostsItem {

    @SerializedName("community")
    @Expose
    public Community community;
    @SerializedName("posts")
    @Expose
    public List<WelcomePostsModel.Message> posts = null;

    public Community getCommunity() {
        return community;
    }

    public List<WelcomePostsModel.Message> getPosts() {
        return posts;
    }
}
