/*
 * Gathers static helpers that persist small string maps in SharedPreferences. Each storage id
 * names its own preferences file. Every write loads the whole file as a HashMap, changes it,
 * clears the file and writes all entries back. Values are read back as strings, and
 * loadSavedGeonetHashMap parses them as longs. The class also holds the preference key constants,
 * Overpass address accessors built on these helpers, external-storage state checks, and XML DOM
 * documents rooted at "locations".
 */
package com.g.ralvatia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class StorageState {

    public static final String KEY_POPUP_SHOW_SPLASH_SCREEN = "intro_splashscreen_shown";
    public static final String KEY_POPUP_WELCOME_TO_GEONET = "popup_welcome_to_geonet_key";
    public static final String KEY_POPUP_USER_MADE_GEONETWORKS = "popup_what_are_user_made_geonetworks_key";
    public static final String KEY_POPUP_WHAT_ARE_MOTORIST_GEONETWORKS = "popup_what_are_motorist_geonetworks_key";
    public static final String KEY_POPUP_WHAT_ARE_PEDESTRIAN_GEONETWORKS = "popup_what_are_pedestrian_geonetworks_key";
    public static final String KEY_POPUP_MAKE_A_POST = "popup_make_a_post_key";
    public static final String KEY_POPUP_WHAT_IS_CONNECTED_SEEN = "popup_connected_seen_key";
    public static final String KEY_POPUP_POPUPS_ENABLED = "popup_popups_enabled_key";
    public static final String KEY_POPUP_WHAT_ARE_ROOT_GEONETWORKS = "popup_what_are_root_geonetworks_key";
    public static final String KEY_POPUP_NO_INTERNET_CONNECTION = "popup_no_internet_connection_key";

    /**
     * ID for the SharedPreferences used to store Geonetworks that the user has "alerted" on; so the user can
     * get notifications when the geonetwork has a new post since they last viewed it
     */
    public static final String ALERTED_GEONET_STORAGE_ID = "alerted_geonets";

    /**
     * These are the geonetworks that the user is connected to
     */
    public static final String CONNECTED_GEONET_STORAGE_ID = "connected_geonets";
    public static final String PREF_KEY_LAST_NO_INTERNET_POPUP_TIME = "last_no_internet_popup_notification_key";
    public static final String PREF_KEY_LAST_MOBILE_GEONETWORK_SCAN_TIME = "last_mobile_geonetwork_scan_time_key";
    public static final String PREF_KEY_LAST_NOTIFICATION_TIME = "last_notification_key";
    public static final String PREF_KEY_LAST_TOP_COMMENT_NOTIFICATION_TIME = "last_top_comment_notification_key";

    public static final String PREF_USERS = "pref_users";

    public static final String STORAGE_ID_POPUP_PREFS = "popup_prefs_values";
    public static final String STORAGE_ID_ALERT_GEONETS_AGAIN_TIME = "time_till_a_geonetwork_should_be_alerted_again";

    public static final String SAVED_VALUES_STORAGE_ID = "saved_preference_values";

    public static final String STORAGE_ID_ALERTED_POSTS = "storage_id_alerted_posts";
    public static final String STORAGE_ID_ALERTED_TOP_POSTS = "alerted_top_posts_storage_id";
    public static final String STORAGE_ID_NOTIFIED_TOP_POSTS = "notified_top_posts_storage_id";

    /**
     * Cap checked only for the STORAGE_ID_ALERTED_POSTS file in saveValueIntoHashmap.
     */
    public static final int MAX_ALERTED_POSTS_TO_STORE = 1000;

    /**
     * Preferences file id holding the three Overpass instance addresses under the key constants
     * below.
     */
    public static final String PREF_KEY_OSM_INSTANCES = "dada48823758hdashfjdhu";
    public static final String KEY_OSM_AREAS = "lkdpmn68732nffjgu342";
    public static final String KEY_OSM_NODE_WAYS = "dkjhjkhk75dsadsadu";
    public static final String KEY_OSM_RELATIONS = "lp9435hfsdfhhfefh";

    /**
     * mkdirs also returns false when the directory already exists, so the error is logged then
     * too. The File is returned whether or not it exists.
     */
    public File getStorageDir(String folderName) {
        // Get the given folder inside the public "Output XML Locations" directory.
        File file = new File(Environment.getExternalStoragePublicDirectory("Output XML Locations"),folderName);
        if (!file.mkdirs()) {
            Log.e("Directory","Directory not created");
        }
        return file;
    }

    /**
     * Returns null when the key has never been saved.
     */
    public static String getSavedValueFromPreferences(Context context, String key) {
        HashMap<String, String> temp = loadPreferencesHashMap(context, SAVED_VALUES_STORAGE_ID);

        return temp.get(key);
    }

    public static String getValueFromSharedHashmap(Context context, String sharedPreferenceID, String key) {
        HashMap<String, String> temp = loadPreferencesHashMap(context, sharedPreferenceID);
        // The map is never null, because loadPreferencesHashMap always returns a new map. A
        // missing key yields null.
        if(temp != null && temp.containsKey(key)){
            return temp.get(key);
        }

        return null;
    }

    /**
     * Every stored type becomes its toString form. For example, an int 5 becomes "5" and a boolean
     * true becomes "true".
     */
    public static HashMap<String, String> loadPreferencesHashMap(Context context, String id_name) {
        HashMap<String, String> hashMap = new HashMap<>();
        SharedPreferences shared = context.getSharedPreferences(id_name, Context.MODE_PRIVATE);

        Map<String,?> keys = shared.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()){
            hashMap.put(entry.getKey(), entry.getValue().toString());
        }

        return hashMap;
    }

    public static HashMap<String, Long> loadSavedGeonetHashMap(Context context, String id_name) {
        HashMap<String, Long> hashMap = new HashMap<>();
        SharedPreferences shared = context.getSharedPreferences(id_name, Context.MODE_PRIVATE);

        Map<String,?> keys = shared.getAll();
        for(Map.Entry<String,?> entry : keys.entrySet()){
            // Throws NumberFormatException if any entry in the file is not a whole number, such as
            // "abc". The file is meant to be written by saveSharedHashMap.
            hashMap.put(entry.getKey(), Long.parseLong(entry.getValue().toString()));
        }

        return hashMap;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount still counts as readable, but isExternalStorageWritable requires a
        // full mount.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when the parser cannot be configured.
     */
    public static Document newFile() {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().newDocument();
            Element root = doc.createElement("locations");
            doc.appendChild(root);
            return doc;
        }
        catch (ParserConfigurationException pce) {
            System.out.println("New doc creation failed");
            pce.printStackTrace();
            return null;
        }
    }

    public static Document readFile(String fileName) {
        try {
            File fXmlFile = new File(fileName);
            // normalize merges adjacent text nodes. A missing or malformed file returns a fresh
            // empty "locations" document instead of throwing.
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(fXmlFile);
            doc.getDocumentElement().normalize();
            return doc;

        }
        catch (Exception e) {
            System.out.println("Error loading doc: " + e.getMessage());
            return newFile();
        }
    }

    public static void savePreferencesHashMap(HashMap<String, String> map, Context context, String id_name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(id_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Clearing first means any key missing from the map is deleted. Callers must pass the full
        // loaded map, not just new entries. commit writes synchronously.
        editor.clear(); //clear saved preferences
        for(Map.Entry<String,String> entry : map.entrySet())
            editor.putString(entry.getKey(), entry.getValue());
        editor.commit();
    }

    public static void saveSharedHashMap(HashMap<String, Long> map, Context context, String id_name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(id_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.clear(); //clear saved preferences
        for(Map.Entry<String,Long> entry : map.entrySet())
            editor.putString(entry.getKey(), entry.getValue().toString());
        editor.commit();
    }

    public static void saveValueIntoHashmap(Context context, String storageId, String key, String value) {
        HashMap<String, String> temp = loadPreferencesHashMap(context, storageId);

        // The cap applies only when more than 1000 entries are loaded. At 1001 entries, one random
        // key is dropped and the new one is added, so the file levels off at 1001. The dropped key
        // may be the one being updated.
        if(storageId.equals(STORAGE_ID_ALERTED_POSTS)) {
            //need to reduce the number of saved entries somehow
            if(temp.size() > MAX_ALERTED_POSTS_TO_STORE){
                //get a random geonetID, and remove from the hashmap
                Random random = new Random();
                List<String> geonetIDs = new ArrayList<>(temp.keySet());
                String randomGeonetID = geonetIDs.get(random.nextInt(geonetIDs.size()));
                temp.remove(randomGeonetID);
            }
        }

        temp.put(key, value);
        savePreferencesHashMap(temp, context, storageId);
    }

    /**
     * get OpenStreetMap overpass api address for areas
     * @param context
     * @return saved area instance address, or null
     */
    public static String getOverpassAreaURL(Context context){
        return getValueFromSharedHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_AREAS);
    }

    /**
     * Returns the saved node/way address, or null if none is stored.
     */
    public static String getOverpassNodeWayURL(Context context){
        return getValueFromSharedHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_NODE_WAYS);
    }

    public static String getOverpassRelationURL(Context context){
        return getValueFromSharedHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_RELATIONS);
    }

    /**
     * set OpenStreetMap overpass api addresses for node / way, relation, area
     * @param context
     * @param nodeways node / way instance address
     * @param relations relation instance address
     * @param areas area instance address
     */
    public static void setOverpassInstanceAddresses(Context context, String nodeways, String relations, String areas){
        // Each call is a separate load, clear and rewrite of the same file. If one write fails,
        // the earlier addresses are already saved.
        saveValueIntoHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_AREAS, areas);
        saveValueIntoHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_NODE_WAYS, nodeways);
        saveValueIntoHashmap(context, PREF_KEY_OSM_INSTANCES, KEY_OSM_RELATIONS, relations);
    }

    /**
     * Same load-modify-save cycle as saveValueIntoHashmap, but without the entry cap.
     */
    public static void updateValueInPrefrences(Context context, String key, String value){
        HashMap<String, String> temp = loadPreferencesHashMap(context, SAVED_VALUES_STORAGE_ID);

        temp.put(key, value);
        savePreferencesHashMap(temp, context, SAVED_VALUES_STORAGE_ID);
    }
}
