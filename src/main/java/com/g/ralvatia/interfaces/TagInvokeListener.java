package com.g.ralvatia.interfaces;

/**
 * Fires when a tag is entered, or when tagging is cancelled.
 */
public interface TagInvokeListener {
    public void tagInvoked(String tag);

    public void tagCancelled();
}
