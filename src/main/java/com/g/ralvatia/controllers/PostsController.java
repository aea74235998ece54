/*
 * Holds screen state shared through a lazily created single instance: the hub picked with
 * selectOSMEntity, an explore flag and a user post, each of which later callers read back until it
 * is replaced.
 */
package com.g.ralvatia.controllers;

import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ToolsAndFunctions;

@SuppressWarnings("unused")
public class PostsController {

    public static PostsController instance;
    public boolean isExplore = false;
    public Hub osmEntity;
    public Post userPost;

    public static PostsController getInstance() {
        if (instance == null)
            instance = new PostsController();
        return instance;
    }

    public void selectOSMEntity(Hub entity) {
        this.osmEntity = entity;
    }

    public Hub getCurrentOSMEntity() {
        return osmEntity;
    }

    /**
     * Falls back to the normal list colour from ToolsAndFunctions when no hub has been selected,
     * so callers always get a colour.
     */
    public int getThisHubColour() {
        if (osmEntity != null) {
            return osmEntity.getThisHubColour();
        } else {
            return ToolsAndFunctions.getHexColourGeoNetworkListNormal();
        }
    }

    public Post getUserPost() {
        return userPost;
    }

    public void setUserPost(Post userPost) {
        this.userPost = userPost;
    }


}
