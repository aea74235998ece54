package com.g.ralvatia.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.g.ralvatia.controllers.PreferencesUtils;

import java.util.Map;

/**
 * Static helpers over one private preferences file. The String, boolean, float, long and int
 * overloads map directly to SharedPreferences types.
 */
public class SharedPreferenceStore {

    /**
     * Clears all the data from Shared Preference
     */
    public static void reset(Context context) {
        getSharedPref(context).edit().clear().apply();
    }

    /**
     * returns {@link SharedPreferences}
     */
    public static SharedPreferences getSharedPref(Context context) {
        // Every helper reads this file name; contains() repeats the literal, so both must change
        // together.
        return context.getSharedPreferences("HEY_HUB_DATA", Context.MODE_PRIVATE);
    }

    /**
     * stores in Shared Preference
     */
    public static void storeValue(Context context, String key, String value) {
        getSharedPref(context).edit().putString(key, value).apply();
    }

    /**
     * Returns the stored Value from Shared Preference
     */
    public static String getValue(Context context, String key, String def_value) {
        return getSharedPref(context).getString(key, def_value);
    }

    /**
     * StoreValue in shared preference for boolean data type
     */
    public static void storeValue(Context context, String key, boolean value) {
        getSharedPref(context).edit().putBoolean(key, value).apply();
    }

    /**
     * getValue in shared preference for boolean data type
     */
    public static boolean getValue(Context context, String key, boolean def_value) {
        return getSharedPref(context).getBoolean(key, def_value);
    }

    /**
     * saves in shared Preference for double data type
     */
    public static void storeValue(Context context, String key, double value) {
        // SharedPreferences has no double type, so doubles are kept as strings, e.g. 2.5 becomes
        // "2.5".
        getSharedPref(context).edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * gets from shared Preference for double data type
     */
    public static double getValue(Context context, String key, double def_value) {
        // Throws NumberFormatException if the key holds a non-numeric string, and
        // ClassCastException if it holds a non-string type.
        return Double.parseDouble(getSharedPref(context).getString(key, String.valueOf(def_value)));
    }

    /**
     * saves in shared preference for float data type
     */
    public static void storeValue(Context context, String key, float value) {
        getSharedPref(context).edit().putFloat(key, value).apply();
    }

    /**
     * gets from shared Preference for float data type
     */
    public static float getValue(Context context, String key, float def_value) {
        return getSharedPref(context).getFloat(key, def_value);
    }

    /**
     * saves in shared preference for long data type
     */
    public static void storeValue(Context context, String key, long value) {
        getSharedPref(context).edit().putLong(key, value).apply();
    }

    /**
     * gets from shared Preference for long data type
     */
    public static long getValue(Context context, String key, long def_value) {
        return getSharedPref(context).getLong(key, def_value);
    }

    /**
     * saves in shared preference for int data type
     */
    public static void storeValue(Context context, String key, int value) {
        getSharedPref(context).edit().putInt(key, value).apply();
    }

    /**
     * gets from shared Preference for int data type
     */
    public static int getValue(Context context, String key, int def_value) {
        return getSharedPref(context).getInt(key, def_value);
    }

    /**
     * @param context : Hey Hub Context
     * @param key     : key whose value is removed
     */
    public static void deleteValue(Context context, String key) {
        getSharedPref(context).edit().remove(key).apply();
    }

    /**
     * @param context : Hey hub Context
     * @param key     :key to which we look for data
     * @return if the data is stored at the key
     */
    public static boolean contains(Context context, String key) {
        // Same file as getSharedPref(); uses its own copy of the name.
        return context.getSharedPreferences("HEY_HUB_DATA", Context.MODE_PRIVATE).contains(key);
    }

    // ------------------------ Migration Script : Shared Preference -------> PreferencesUtils --------------------------------------------------------------------------------
    public static void migrate(Context context) {
        long timeStamp = System.currentTimeMillis();
        SharedPreferences sharedPreferences = SharedPreferenceStore.getSharedPref(context);
        if (sharedPreferences != null) {
            Map<String, ?> preferences = sharedPreferences.getAll();
            Log.e("TTT", "Migration started---!!!");
            if (preferences != null && preferences.size() > 0) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for (String key : preferences.keySet()) {
                    // Null values are skipped and not copied.
                    if (preferences.get(key) != null) {
                        // Doubles were saved as strings, so they migrate as strings. Float and
                        // string-set entries match no branch, are not copied, and stay in
                        // this file.
                        if (preferences.get(key) instanceof String) {
                            PreferencesUtils.writePreferenceValue(context, key, (String) preferences.get(key));
                        } else if (preferences.get(key) instanceof Integer) {
                            PreferencesUtils.writePreferenceValue(context, key, (int) preferences.get(key));
                        } else if (preferences.get(key) instanceof Long) {
                            PreferencesUtils.writePreferenceValue(context, key, (long) preferences.get(key));
                        } else if (preferences.get(key) instanceof Boolean) {
                            PreferencesUtils.writePreferenceValue(context, key, (boolean) preferences.get(key));
                        } else {
                            continue;
                        }
                        editor.remove(key);
                    }
                }
                Log.e("TTT", "Migration complete---!!!");
                // Runs only after the copy loop, so entries are written to PreferencesUtils before
                // they are removed from this file.
                editor.apply();
            }
            Log.e("TTT", "Migration Time Taken -> " + (System.currentTimeMillis() - timeStamp));
        }
    }

}
