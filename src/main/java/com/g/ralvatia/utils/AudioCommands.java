package com.g.ralvatia.utils;

/**
 * Commands the Flutter screens send to the native audio player (see AudioUtility.audioCommand).
 */
public enum AudioCommands {
    PLAY,
    PAUSE,
    RESUME,
    STOP,
    SEEK,
    CURRENT_POSITION
}
