/*
 * Delivers a list of posts found for a given geo id, and returns a boolean.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.community.Post;

import java.util.ArrayList;

public interface InterfaceCommunityPostsFound {
    public boolean communityPostsFound(ArrayList<Post> postsToShow , String fromGeoId);
}
