/*
 * Links one HubStory reaction to the community Post it responds to, as one pending reaction reply.
 */
package com.g.ralvatia.outbox;

import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.HubStory;

public class ReactionRepliesOutboxModel {

    /**
     * This is the post that receives the reply; the reply itself is stored in reaction.
     */
    public Post userPostToReactTo;
    /**
     * Both references are stored as given and can be replaced later through the setters.
     */
    public HubStory reaction;

    public ReactionRepliesOutboxModel(Post userPostToReactTo, HubStory reaction) {
        this.userPostToReactTo = userPostToReactTo;
        this.reaction = reaction;
    }

    public HubStory getReaction() {
        return reaction;
    }

    public Post getUserPostToReactTo() {
        return userPostToReactTo;
    }

    public void setReaction(HubStory reaction) {
        this.reaction = reaction;
    }

    public void setUserPostToReactTo(Post userPostToReactTo) {
        this.userPostToReactTo = userPostToReactTo;
    }
}
