/*
 * Wraps the JSON reply for a feed of community posts: a success code and message, the list of
 * posts and the list of users who joined the community.
 */
package com.g.ralvatia.retrofit.model.community;

import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Posts {

    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Both lists start null and stay null when their keys are absent, so callers see null rather
     * than an empty list.
     */
    @SerializedName("community_joined_users")
    @Expose
    private List<HubPerson> communityJoinedUsers = null;

    @SerializedName("posts")
    @Expose
    private List<Post> posts = null;

    public List<HubPerson> getCommunityJoinedUsers() {
        return communityJoinedUsers;
    }

    public String getMessage() {
        return message;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public Integer getSuccess() {
        return success;
    }

    public void setCommunityJoinedUsers(List<HubPerson> communityJoinedUsers) {
        this.communityJoinedUsers = communityJoinedUsers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }
}
