/*
 * Loads typefaces by file name and keeps them in one shared static map. get checks the map first,
 * then a file of that name in the app's cache directory, then the bundled assets "fonts/" folder,
 * and stores whatever it finds. Names found nowhere are not stored, so each call repeats the
 * lookup and returns null.
 */
package com.g.ralvatia.wrappers.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;

public class Typefaces {

    public static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();


    public static File findCachedFile(Context context, String fontName) {
        File file = new File(context.getCacheDir(), fontName);

        if(file.exists()) {
            return file;
        } else {
            return null;
        }
    }

    public static Typeface get(Context context, String fontName) {
        // Holding the map's lock makes the contains, load and put steps one atomic unit, so
        // concurrent callers load a font once.
        synchronized (cache) {
            if (!cache.containsKey(fontName)) {
                // A file in the cache directory takes precedence over a bundled asset with the
                // same name.
                File file = findCachedFile(context, fontName);
                if(file != null) {
                    cache.put(fontName, Typeface.createFromFile(file));
                } else {
                    try {
                        // The listing gives plain entry names, so fontName must match a file name
                        // in that folder exactly.
                        if (Arrays.asList(context.getResources().getAssets().list("fonts/"))
                                .contains(fontName)) {
                            cache.put(fontName, Typeface.createFromAsset(context.getAssets(),
                                    "fonts/" + fontName));
                        }
                    } catch (IOException e) {
                        // After an IOException nothing is stored and the get below returns null.
                        e.printStackTrace();
                    }
                }
            }
            return cache.get(fontName);
        }
    }
}
