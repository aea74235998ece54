package com.g.ralvatia.utils;

import android.content.Context;

import java.io.File;

/**
 * Video playback helpers.
 */
public class ExoUtils {

    /**
     * Folder for the video proxy cache, inside the app's cache dir; made if missing.
     */
    public static File getVideoCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "video-cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
