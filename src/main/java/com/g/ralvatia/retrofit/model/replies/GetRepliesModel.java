package com.g.ralvatia.retrofit.model.replies;

import com.g.ralvatia.retrofit.model.community.Post;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of replies to a post.
 */
public class GetRepliesModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("posts")
    @Expose
    public List<Post> posts = null;

    public Integer getSuccess() {
        return success;
    }

    public List<Post> getPosts() {
        return posts;
    }
}
