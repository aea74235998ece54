/*
 * Holds the Post for one pending like.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.community.Post;

public class UserPostLikesOutboxModel {

    public Post post;

    public UserPostLikesOutboxModel(Post post) {
        this.post = post;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }
}
