/*
 * Playback operations the audio fragment drives; MediaPlayerHolder is assigned to it as the
 * implementation.
 */
package com.g.ralvatia.fragments;

public interface PlayerAdapter {

    void loadMedia(int resourceId);

    void reset();

    void release();

    boolean isPlaying();

    void play();

    void pause();

    void initializeProgressCallback();

    void seekTo(int position);
}
