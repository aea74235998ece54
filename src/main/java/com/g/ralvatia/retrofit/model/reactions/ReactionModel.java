package com.g.ralvatia.retrofit.model.reactions;

import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reactions to a post; each reaction is a story.
 */
public class ReactionModel {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("reactions")
    @Expose
    public List<HubStory> reactions = null;

    public List<HubStory> getReactions() {
        return reactions;
    }
}
