/*
 * Reads and writes single key-value settings through the default MMKV instance, so every method,
 * whatever its name, shares one key space, and MMKV must be initialised before any call. Readers
 * return a fixed default when a key is absent: an empty string, 0, 0L or false.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public class PreferencesUtils {

    public static void writePreferenceValue(Context context, String name, boolean value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(name, value);
    }


    /**
     * Writes into the same default store as writePreferenceValue, so a boolean written here can
     * also be read back with getBoolPreferenceValue under the same name.
     */
    public static void writePreferenceValueUserLanguageSelectionAction(Context context, String name, boolean value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(name, value);

    }

    public static void writePreferenceValue(Context context, String name, String value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(name, value);
        // Only the string writer drops MMKV's in-memory cache after encoding; the other writers
        // leave it in place.
        mmkv.clearMemoryCache();
    }

    public static void writePreferenceValue(Context context, String name, long value) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(name, value);
    }

    public static void writePreferenceValue(Context context, String name, int value) {
        MMKV mmkv = MMKV.defaultMMKV();

        mmkv.encode(name, value);
    }

    public static String getPreferenceValue(Context context, String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        String defaultValue = "";
        return mmkv.decodeString(name, defaultValue);
    }

    public static int getIntPreferenceValue(Context context, String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        int defaultValue = 0;
        return mmkv.decodeInt(name, defaultValue);
    }

    public static long getLongPreferenceValue(Context context, String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        Long defaultValue = 0l;
        return mmkv.decodeLong(name, defaultValue);
    }

    public static boolean getBoolPreferenceValue(Context context, String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean defaultValue = false;
        return mmkv.decodeBool(name, defaultValue);
    }

    public static boolean getPreferenceValueUserLanguageSelectionAction(Context context, String name) {
        MMKV mmkv = MMKV.defaultMMKV();
        boolean defaultValue = false;
        return mmkv.decodeBool(name, defaultValue);
    }

    /**
     * Deletes the key, so later reads return the defaults above and contains reports false.
     */
    public static void resetPreference(Context context, String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.remove(key);
    }

    public static boolean contains(Context context, String key) {
        MMKV mmkv = MMKV.defaultMMKV();
        return mmkv.contains(key);
    }
}
