package com.g.ralvatia.chatkit.commons.models;

/**
 * For implementing by OOP models which represents user objects on the screen.
 */
public interface IUser {

    /**
     * Returns the user id.
     *
     * @return the user id.
     */
    String getId();

    /**
     * Returns the user name.
     *
     * @return the user name.
     */
    String getName();

    /**
     * Returns the user avatar URL.
     *
     * @return the user avatar URL.
     */
    String getAvatar();
}
