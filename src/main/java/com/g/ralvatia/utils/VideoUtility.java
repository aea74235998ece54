package com.g.ralvatia.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bundled videos for the Flutter screens.
 */
public class VideoUtility {

    private static VideoUtility instance;

    public static synchronized VideoUtility getInstance() {
        if (instance == null) {
            instance = new VideoUtility();
        }
        return instance;
    }

    /**
     * The whole file at assetPath inside the app's assets (e.g. "flutter_assets/..."), or null
     * when it cannot be read.
     */
    public byte[] getVideoBytesData(String assetPath, Context context) {
        try (InputStream stream = context.getAssets().open(assetPath)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16384];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            Log.e("VideoUtility", "Could not read " + assetPath, e);
            return null;
        }
    }
}
