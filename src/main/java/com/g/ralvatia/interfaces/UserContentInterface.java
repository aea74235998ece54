package com.g.ralvatia.interfaces;

/**
 * Exposes the id of the user who owns a piece of content.
 */
public interface UserContentInterface {
    public String getUserId();
}
