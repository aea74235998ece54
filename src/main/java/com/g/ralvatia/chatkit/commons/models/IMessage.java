package com.g.ralvatia.chatkit.commons.models;

import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.community.Post;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * For implementing by OOP models which represents message objects on the screen.
 */
public interface IMessage {

    /**
     * Returns whether the message is pinned or not.
     *
     * @return whether the message is pinned.
     */
    Boolean isPinned();

    /**
     * Returns whether the message is High Priority or not.
     *
     * @return whether the message is high priority.
     */
    Boolean isHighPriority();

    /**
     * Returns the message id.
     *
     * @return the message id.
     */
    String getId();

    /**
     * Returns the message text.
     *
     * @return the message text.
     */
    String getText();

    /**
     * Returns the message author.
     *
     * @return the message author.
     */
    IUser getUser();

    /**
     * Returns the message reactions.
     *
     * @return the message reactions.
     */

    HashMap<String, List<String>> getReaction();

    /**
     * Returns the message submission date.
     *
     * @return the message submission date.
     */
    Date getCreatedAt();

    /**
     * Counts and flags here are boxed types, so null is allowed; unbox only after a null check.
     */
    Integer getLikeCount();

    Integer getCommentCount();

    /**
     * Replies are community Post objects, not IMessage instances.
     */
    List<Post> getReplies();

    /**
     * Compare with Boolean.TRUE rather than unboxing, since a boxed Boolean can be null.
     */
    Boolean getLiked();

    /**
     * Returns the message header text.
     *
     * @return the header text.
     */
    String getHeaderText();

    Boolean getShowDateTimeForGrouping();

    Boolean getShowLsatDateTimeForGrouping();

    /**
     * Returns Community Information
     */

    public Community getCommunity();

}
