/*
 * Reads values from a JSONObject without letting parse errors escape, and names the JSON keys used
 * elsewhere. Each getter wraps the matching org.json getter and catches every exception, whether
 * from a missing key, a value of the wrong type or a null object, and returns a fallback instead.
 * The fallback is the caller's default where one is given. Otherwise it is "" for strings, -1 for
 * int, 0 for long and 0.0 for double.
 */
package com.g.ralvatia;

import org.json.JSONObject;

public class JSONHelper {

	public static final String STAFF = "staff";
	public static final String STAFF_CONTACTS = "staff_contacts";
	public static final String USER_NAME_STAFF = "username";
	public static final String VALID_FOR = "valid_for";
	public static final String CATEGORY_NAME = "category_name";
	public static final String DISPLAY_NAME = "display_name";
	public static final String CONTACTABLE_FROM_CONNECTION = "contactable_from_connection";

	// JSON Helper Fns

	public static String getString(JSONObject obj, final String key, final String defaultVal) {
		try {
			return obj.getString(key);
		} catch (Exception e) {
			return defaultVal;
		}
	}


	public static boolean getBoolean(JSONObject obj, final String key, final boolean defaultVal) {
		try {
			return obj.getBoolean(key);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	/**
	 * Without a default this returns -1, not 0, so a caller can tell a missing or unreadable value
	 * from a real 0. The long and double forms give no such signal.
	 */
	public static int getInt(JSONObject obj, final String key) {
		try {
			return obj.getInt(key);
		} catch (Exception e) {
			return -1;
		}
	}

	public static long getLong(JSONObject obj, final String key, final long defaultVal) {
		try {
			return obj.getLong(key);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static long getLong(JSONObject obj, final String key) {
		try {
			return obj.getLong(key);
		} catch (Exception e) {
			return 0;
		}
	}


	public static double getDouble(JSONObject obj, final String key, final double defaultVal) {
		try {
			return obj.getDouble(key);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static double getDouble(JSONObject obj, final String key) {
		try {
			return obj.getDouble(key);
		} catch (Exception e) {
			return 0.0;
		}
	}

	public static int getInt(JSONObject obj, final String key, final int defaultVal) {
		try {
			return obj.getInt(key);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	/**
	 * For example, getString(null, "x") throws a NullPointerException inside the try and returns
	 * "".
	 */
	public static String getString(JSONObject obj, final String key) {
		try {
			return obj.getString(key);
		} catch (Exception e) {
			return "";
		}
	}
	/**
	 * Returns "" when the object has no readable "profile_pic_url" value.
	 */
	public static String getProfilePic(JSONObject obj) {
		return getString(obj, "profile_pic_url");
	}

}
