package com.g.ralvatia.utils;

/**
 * Start and end of a background video, passed on to intro fragments.
 */
public interface VideoComplete_Listener {
    void onStartVideo(boolean start);

    void onCompleteVideo(boolean complete);
}
