/*
 * Signals that a story is starting, with its index and HubStory, and signals when it ends.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.hub.HubStory;

public interface InterfaceStoryPlaying {
    public void storyAboutToStart(int currentNumber, HubStory story);
    public void storyOver();
}
