package com.g.ralvatia.controllers;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.activity.PreLaunchVerificationActivity;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.fragments.MenuViewHandler;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.mesh.HeyHubClasses.CacheHelper;
import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.outbox.OutboxModel;
import com.g.ralvatia.outbox.ProfileContentOutboxModel;
import com.g.ralvatia.retrofit.checkin.GetHotspotsModel;
import com.g.ralvatia.retrofit.checkin.Hotspot;
import com.g.ralvatia.retrofit.model.AvailableCompany;
import com.g.ralvatia.retrofit.model.AvailableLocation;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.MatchedCompany;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.UserGroup;
import com.g.ralvatia.retrofit.model.WelcomeContent.LocalWelcomeContent;
import com.g.ralvatia.retrofit.model.WelcomeContent.WelcomeContent;
import com.g.ralvatia.retrofit.model.WelcomePostsModel;
import com.g.ralvatia.retrofit.model.HubAdminContent.HubAdminContent;
import com.g.ralvatia.retrofit.model.HubAdminContent.LocalHubAdminContent;
import com.g.ralvatia.retrofit.model.appStoryContent.AppStoryContent;
import com.g.ralvatia.retrofit.model.appStoryContent.LocalAppStoryContent;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.communityContent.ChatContent;
import com.g.ralvatia.retrofit.model.community.communityContent.LocalCommunityContent;
import com.g.ralvatia.retrofit.model.directory.DirectoryData;
import com.g.ralvatia.retrofit.model.discover.DiscoverData;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.retrofit.model.hubContent.LocalHubContent;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.retrofit.model.issueReport.IssueStoryContent;
import com.g.ralvatia.retrofit.model.issueReport.LocalIssueStoryContent;
import com.g.ralvatia.retrofit.model.privateMessageContent.LocalPrivateMessagesContent;
import com.g.ralvatia.retrofit.model.privateMessageContent.PrivateMessageContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.retrofit.storage.OSMDimensions;
import com.g.ralvatia.retrofit.storage.PartneredHubStorageDimensions;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The app's settings and local cache. Every value lives in MMKV (through PreferencesUtils);
 * objects and lists are stored as Gson JSON strings, so everything survives a restart.
 */
public class SettingsController {

    // android.net.Uri fields (e.g. on cached messages) can't round-trip through Gson, so they are
    // left out.
    private static final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return Uri.class.isAssignableFrom(f.getDeclaredClass());
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    private static final String CONTENT_DIR = "/Pictures/HeyHub/Content/";
    private static final int TWO_OFF_LIMIT = 2;

    // Keys of the signed-in user's data; cleared by resetAllPreRegisteredData and logoutUser.
    // Device-level values (FCM id, app config, language, network choice, locations, hub geometry,
    // two-off and permission counters) survive a logout.
    private static final String[] USER_KEYS = {
            "user_id", "auth_key", "user_name", "user_profile_pic_url", "is_email_verified",
            "is_user_admin", "is_user_staff", "hype_access_key", "network_id", "first_name",
            "sur_name", "title", "company", "matched_company", "bio", "hidden_mode",
            "home_location_id", "user_group_id", "user_groups", "custom_form_user_data",
            "existing_profile_stories", "profile_data", "app_data_for_flutter",
            "completed_edit_profile", "last_profile_update_version", "selected_interests",
            "has_selected_interests", "has_selected_communities", "whole_app_access_granted",
            "location_restrict", "age", "birthday", "gender", "interested_in_gender",
            "dating_enabled", "outbox_model", "dashboard_items", "dashboard_tabs",
            "temp_dashboard_items", "communities", "hubs", "current_hub", "new_hub_list", "polls",
            "hub_persons", "hub_matches", "mute_list", "shadow_banned_users", "directory_data",
            "discover_data", "welcome_posts", "pinned_posts", "welcome_message",
            "featured_contents", "featured_events", "local_app_story_content",
            "local_issue_story_content", "local_welcome_content", "available_interests",
            "available_locations", "available_companies", "help_desk_data", "created_group_tour",
            "discovered_group_tours", "temp_userpost_id_for_video", "coming_from_edit_profile",
            "coming_from_edit_profile_and_gallery", "checked_in_state", "checked_in_space_name",
            "checked_in_space_id", "current_hotspot", "profile_image_data_list",
            "local_profile_content"};
    // Prefixes of the keys stored per hub, community or conversation for the signed-in user.
    private static final String[] USER_KEY_PREFIXES = {
            "hub_data_", "community_posts_", "pm_messages_", "local_hub_content_",
            "local_hub_admin_content_", "local_community_content_", "local_pm_content_",
            "last_hub_checkin_time_"};

    public interface CacheChatPostsInterface {
        void postsCached();
    }

    public interface CachePrivateMessagePostsInterface {
        void postsCached();
    }

    // ---- Store helpers ----

    private static String getString(Context context, String key) {
        return PreferencesUtils.getPreferenceValue(context, key);
    }

    private static void setString(Context context, String key, String value) {
        if (value == null) PreferencesUtils.resetPreference(context, key);
        else PreferencesUtils.writePreferenceValue(context, key, value);
    }

    private static boolean getBool(Context context, String key) {
        return PreferencesUtils.getBoolPreferenceValue(context, key);
    }

    private static void setBool(Context context, String key, boolean value) {
        PreferencesUtils.writePreferenceValue(context, key, value);
    }

    private static <T> T readJson(Context context, String key, Type type) {
        String json = getString(context, key);
        if (TextUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void writeJson(Context context, String key, Object value) {
        setString(context, key, value == null ? null : gson.toJson(value));
    }

    private static <T> ArrayList<T> orEmpty(ArrayList<T> list) {
        return list != null ? list : new ArrayList<T>();
    }

    // ---- Identity and session ----

    public static String getUserID(Context context) { return getString(context, "user_id"); }

    public static void setUserId(Context context, String userId) { setString(context, "user_id", userId); }

    public static String getAuthKey(Context context) { return getString(context, "auth_key"); }

    public static void setAuthKey(Context context, String authKey) { setString(context, "auth_key", authKey); }

    public static String getUserName(Context context) { return getString(context, "user_name"); }

    public static void setUserName(Context context, String userName) { setString(context, "user_name", userName); }

    public static String getProfilePicURL(Context context) { return getString(context, "user_profile_pic_url"); }

    public static void setProfilePicURL(Context context, String url) { setString(context, "user_profile_pic_url", url); }

    public static String getFcmID(Context context) { return getString(context, "fcm_id"); }

    public static void setFcmId(Context context, String fcmId) { setString(context, "fcm_id", fcmId); }

    public static String getNetworkId(Context context) { return getString(context, "network_id"); }

    public static void setNetworkId(Context context, String networkId) { setString(context, "network_id", networkId); }

    public static void setHypeAccessKey(Context context, String key) { setString(context, "hype_access_key", key); }

    public static String getDeviceDescription(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /** A user counts as registered once the server has given a user id and an auth key. */
    public static boolean getIsUserRegistered(Context context) {
        return !TextUtils.isEmpty(getUserID(context)) && !TextUtils.isEmpty(getAuthKey(context));
    }

    /** Registered and the profile completed; email and other gates are left to pre-verification. */
    public static boolean haveICompletedRegistration(Context context) {
        return getIsUserRegistered(context) && haveICompletedEditProfile(context);
    }

    public static boolean getIsEmailVerified(Context context) { return getBool(context, "is_email_verified"); }

    public static void setIsEmailVerified(Context context, boolean verified) { setBool(context, "is_email_verified", verified); }

    public static boolean getIsUserAdmin(Context context) { return getBool(context, "is_user_admin"); }

    public static void setIsUserAdmin(Context context, boolean admin) { setBool(context, "is_user_admin", admin); }

    public static boolean getIsUserStaff(Context context) { return getBool(context, "is_user_staff"); }

    public static void setIsUserStaff(Context context, boolean staff) { setBool(context, "is_user_staff", staff); }

    public static String getEmail(Context context) {
        ProfileData profileData = getProfileData(context);
        if (profileData != null && profileData.getProfile() != null
                && !TextUtils.isEmpty(profileData.getProfile().getEmail())) {
            return profileData.getProfile().getEmail();
        }
        RegisterModel model = getAppDataForFlutter(context);
        if (model != null && model.getExistingProfile() != null
                && !TextUtils.isEmpty(model.getExistingProfile().getTmpEmail())) {
            return model.getExistingProfile().getTmpEmail();
        }
        return "";
    }

    public static NetworkSelectionModel getNetworkSelected(Context context) {
        return readJson(context, "network_selected", NetworkSelectionModel.class);
    }

    public static boolean isNetworkAlreadySelected(Context context) { return getNetworkSelected(context) != null; }

    // ---- Access gates ----

    public static boolean isWholeAppAccessGranted(Context context) { return getBool(context, "whole_app_access_granted"); }

    public static void setWholeAppAccessPendingGranted(Context context) { setBool(context, "whole_app_access_granted", true); }

    public static boolean getLocationRestrict(Context context) { return getBool(context, "location_restrict"); }

    public static void setLocationRestrict(Context context, boolean restricted) { setBool(context, "location_restrict", restricted); }

    // ---- Profile ----

    public static String getFirstName(Context context) { return getString(context, "first_name"); }

    public static void setFirstName(Context context, String name) { setString(context, "first_name", name); }

    public static String getSurName(Context context) { return getString(context, "sur_name"); }

    public static void setSurName(Context context, String name) { setString(context, "sur_name", name); }

    public static String getTitle(Context context) { return getString(context, "title"); }

    public static void setTitle(Context context, String title) { setString(context, "title", title); }

    public static String getCompany(Context context) { return getString(context, "company"); }

    public static void setCompany(Context context, String company) { setString(context, "company", company); }

    public static MatchedCompany getMatchedCompany(Context context) {
        return readJson(context, "matched_company", MatchedCompany.class);
    }

    public static void setMatchedCompany(Context context, MatchedCompany company) { writeJson(context, "matched_company", company); }

    public static ArrayList<AvailableCompany> getAvailableCompanies(Context context) {
        return readJson(context, "available_companies", new TypeToken<ArrayList<AvailableCompany>>() {}.getType());
    }

    public static void setAvailableCompanies(Context context, ArrayList<AvailableCompany> list) { writeJson(context, "available_companies", list); }

    public static String getBio(Context context) { return getString(context, "bio"); }

    public static void setBio(Context context, String bio) { setString(context, "bio", bio); }

    public static boolean getHiddenMode(Context context) { return getBool(context, "hidden_mode"); }

    public static void setHiddenMode(Context context, boolean hidden) { setBool(context, "hidden_mode", hidden); }

    public static boolean isHiddenModeAlreadySet(Context context) { return PreferencesUtils.contains(context, "hidden_mode"); }

    public static String getHomeLocationId(Context context) { return getString(context, "home_location_id"); }

    public static void setHomeLocationId(Context context, String id) { setString(context, "home_location_id", id); }

    public static ArrayList<AvailableLocation> getAvailableLocations(Context context) {
        return readJson(context, "available_locations", new TypeToken<ArrayList<AvailableLocation>>() {}.getType());
    }

    public static void setAvailableLocations(Context context, ArrayList<AvailableLocation> list) { writeJson(context, "available_locations", list); }

    public static String getUserGroupId(Context context) { return getString(context, "user_group_id"); }

    public static void setUserGroupId(Context context, String id) { setString(context, "user_group_id", id); }

    public static ArrayList<UserGroup> getUserGroups(Context context) {
        return readJson(context, "user_groups", new TypeToken<ArrayList<UserGroup>>() {}.getType());
    }

    public static void setUserGroups(Context context, ArrayList<UserGroup> groups) { writeJson(context, "user_groups", groups); }

    public static Map<String, String> getCustomFormUserData(Context context) {
        Map<String, String> map = readJson(context, "custom_form_user_data", new TypeToken<HashMap<String, String>>() {}.getType());
        return map != null ? map : new HashMap<String, String>();
    }

    public static void setCustomFormUserData(Context context, Map<String, String> data) { writeJson(context, "custom_form_user_data", data); }

    public static synchronized void addFieldToCustomFormUserData(Context context, String field, String value) {
        Map<String, String> map = getCustomFormUserData(context);
        map.put(field, value);
        setCustomFormUserData(context, map);
    }

    public static ArrayList<Interest> getAvailableInterests(Context context) {
        return readJson(context, "available_interests", new TypeToken<ArrayList<Interest>>() {}.getType());
    }

    public static void setAvailableInterests(Context context, ArrayList<Interest> list) { writeJson(context, "available_interests", list); }

    public static ArrayList<Interest> getSelectedInterests(Context context) {
        return readJson(context, "selected_interests", new TypeToken<ArrayList<Interest>>() {}.getType());
    }

    public static void setSelectedInterests(Context context, ArrayList<Interest> list) { writeJson(context, "selected_interests", list); }

    /** Marks the interests step of onboarding as done. */
    public static void hasSelectedInterests(Context context) { setBool(context, "has_selected_interests", true); }

    public static boolean haveISelectedInterests(Context context) { return getBool(context, "has_selected_interests"); }

    /** Marks the communities step of onboarding as done. */
    public static void hasSelectedCommunities(Context context) { setBool(context, "has_selected_communities", true); }

    public static ArrayList<HubStory> getExistingProfileStories(Context context) {
        return readJson(context, "existing_profile_stories", new TypeToken<ArrayList<HubStory>>() {}.getType());
    }

    public static void setExistingProfileStories(Context context, ArrayList<HubStory> stories) { writeJson(context, "existing_profile_stories", stories); }

    public static ArrayList<RegisterModel.HelpDesk> getHelpDeskData(Context context) {
        return readJson(context, "help_desk_data", new TypeToken<ArrayList<RegisterModel.HelpDesk>>() {}.getType());
    }

    public static void setHelpDeskData(Context context, ArrayList<RegisterModel.HelpDesk> list) { writeJson(context, "help_desk_data", list); }

    public static String getSelectedLanguage(Context context) { return getString(context, "selected_language"); }

    public static void setSelectedLanguage(Context context, String language) { setString(context, "selected_language", language); }

    public static void setUserLanguageSelectionAction(Context context, String key, boolean value) {
        PreferencesUtils.writePreferenceValueUserLanguageSelectionAction(context, key, value);
    }

    public static ProfileData getProfileData(Context context) { return readJson(context, "profile_data", ProfileData.class); }

    public static void setProfileData(Context context, ProfileData data) { writeJson(context, "profile_data", data); }

    /** The last registration/profile model, also handed to Flutter as JSON. */
    public static RegisterModel getAppDataForFlutter(Context context) {
        return readJson(context, "app_data_for_flutter", RegisterModel.class);
    }

    public static void setAppDataForFlutter(Context context, RegisterModel model) { writeJson(context, "app_data_for_flutter", model); }

    /** Records that the user finished editing the profile at least once. */
    public static void hasCompletedEditProfile(Context context) { setBool(context, "completed_edit_profile", true); }

    public static boolean haveICompletedEditProfile(Context context) { return getBool(context, "completed_edit_profile"); }

    /** Stores the app version code the profile was last saved with. */
    public static void profileUpdatedSaveVersionNumber(Context context) {
        PreferencesUtils.writePreferenceValue(context, "last_profile_update_version", ToolsAndFunctions.getVersionNumber(context));
    }

    public static int getLastProfileUpdateVersion(Context context) {
        return PreferencesUtils.getIntPreferenceValue(context, "last_profile_update_version");
    }

    public static boolean amIComingFromEditProfile(Context context) { return getBool(context, "coming_from_edit_profile"); }

    public static void IAmComingFromEditProfileAndGallery(Context context) { setBool(context, "coming_from_edit_profile_and_gallery", true); }

    public static String getTempUserpostIdForVideo(Context context) { return getString(context, "temp_userpost_id_for_video"); }

    public static void setTempUserpostIdForVideo(Context context, String id) { setString(context, "temp_userpost_id_for_video", id); }

    public static ArrayList<String> getCurseWord(Context context) {
        return readJson(context, "curse_words", new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static ArrayList<String> getShadowBannedUsersList(Context context) {
        return readJson(context, "shadow_banned_users", new TypeToken<ArrayList<String>>() {}.getType());
    }

    public static void saveShadowBannedUsersList(Context context, ArrayList<String> list) { writeJson(context, "shadow_banned_users", list); }

    // ---- Dating ----

    public static void setAge(Context context, int age) { PreferencesUtils.writePreferenceValue(context, "age", age); }

    public static void setBirthday(Context context, String date) { setString(context, "birthday", date); }

    /** -1 when no gender was chosen, so it never equals a HubPerson.GENDER value. */
    public static int getGender(Context context) {
        return PreferencesUtils.contains(context, "gender") ? PreferencesUtils.getIntPreferenceValue(context, "gender") : -1;
    }

    public static void setGender(Context context, HubPerson.GENDER gender) {
        PreferencesUtils.writePreferenceValue(context, "gender", gender.getValue());
    }

    public static int getInterestedInGender(Context context) {
        return PreferencesUtils.contains(context, "interested_in_gender")
                ? PreferencesUtils.getIntPreferenceValue(context, "interested_in_gender") : -1;
    }

    public static void setInterestedInGender(Context context, HubPerson.GENDER gender) {
        PreferencesUtils.writePreferenceValue(context, "interested_in_gender", gender.getValue());
    }

    public static boolean getIsDatingEnabled(Context context) { return getBool(context, "dating_enabled"); }

    public static void setIsDatingEnabled(Context context, boolean enabled) { setBool(context, "dating_enabled", enabled); }

    // ---- App config ----

    public static String getAppConfigJson(Context context) { return getString(context, "app_config"); }

    public static AppConfig getAppConfig(Context context) { return readJson(context, "app_config", AppConfig.class); }

    public static void setAppConfig(Context context, AppConfig config) { writeJson(context, "app_config", config); }

    public static void setAppConfig(Context context, String configJson) { setString(context, "app_config", configJson); }

    public static void resetAppConfig(Context context) { PreferencesUtils.resetPreference(context, "app_config"); }

    public static int getAppConfigRelatedVersionNumber(Context context) {
        return PreferencesUtils.getIntPreferenceValue(context, "app_config_version");
    }

    /** Stamps the stored config with the installed app version code. */
    public static void setAppConfigRelatedVersionNumber(Context context) {
        PreferencesUtils.writePreferenceValue(context, "app_config_version", ToolsAndFunctions.getVersionNumber(context));
    }

    public static void setCommunityNotificationSoundsEnabled(Context context, boolean enabled) {
        setBool(context, "community_notification_sounds", enabled);
    }

    // ---- Dashboard items and counts ----

    public static ArrayList<Dashboard> getDashboardItems(Context context) {
        return orEmpty(readJson(context, "dashboard_items", new TypeToken<ArrayList<Dashboard>>() {}.getType()));
    }

    public static void saveDashboardItems(Context context, ArrayList<Dashboard> items) { writeJson(context, "dashboard_items", items); }

    public static void saveDashboardTabs(Context context, RegisterModel.DashboardTabs tabs) { writeJson(context, "dashboard_tabs", tabs); }

    /** Items added while checked into a partnered hub region, shown before the stored items. */
    public static ArrayList<Dashboard> getTempDashboardItems(Context context) {
        return readJson(context, "temp_dashboard_items", new TypeToken<ArrayList<Dashboard>>() {}.getType());
    }

    public static void saveTempDashboardItems(Context context, ArrayList<Dashboard> items) { writeJson(context, "temp_dashboard_items", items); }

    /** Returns true only when the item was not there yet and has been added. */
    public static synchronized boolean addToTempDashboardItems(Context context, Dashboard item) {
        if (item == null) return false;
        ArrayList<Dashboard> items = orEmpty(getTempDashboardItems(context));
        if (items.contains(item)) return false;
        items.add(item);
        saveTempDashboardItems(context, items);
        return true;
    }

    /** A "community" dashboard entry for the hub linked to a partnered region. */
    public static Dashboard getDashboardItemFromHubGeometry(Hub linkedHub) {
        return new Dashboard(linkedHub.getEventName(), linkedHub.getEventThumbnail(), "community", "",
                false, false, linkedHub, 0);
    }

    /** Sets the badge count of every dashboard item and tab showing this view. */
    public static void updateNotificationCount(Context context, String view, int count) { changeCount(context, view, count, false); }

    /** Lowers the badge count by the given amount, never below zero. */
    public static void decreaseNotificationCount(Context context, String view, int by) { changeCount(context, view, by, true); }

    private static synchronized void changeCount(Context context, String view, int value, boolean decrease) {
        ArrayList<Dashboard> items = getDashboardItems(context);
        setCount(items, view, value, decrease);
        saveDashboardItems(context, items);
        RegisterModel.DashboardTabs tabs = readJson(context, "dashboard_tabs", RegisterModel.DashboardTabs.class);
        if (tabs != null) {
            setCount(tabs.getTabBar(), view, value, decrease);
            setCount(tabs.getHomePage(), view, value, decrease);
            saveDashboardTabs(context, tabs);
        }
        MenuViewHandler.notifyMenuUpdated(context);
    }

    private static void setCount(List<Dashboard> items, String view, int value, boolean decrease) {
        if (items == null) return;
        for (Dashboard item : items) {
            if (item != null && view != null && view.equalsIgnoreCase(item.getView())) {
                item.setNotificationCount(decrease ? Math.max(0, item.getNotificationCount() - value) : value);
            }
        }
    }

    // ---- Hubs ----

    public static ArrayList<Hub> getHubs(Context context) {
        return readJson(context, "hubs", new TypeToken<ArrayList<Hub>>() {}.getType());
    }

    /** Adds the hubs, replacing stored ones with the same hub id. */
    public static synchronized void addToHubList(Context context, List<Hub> newHubs) {
        ArrayList<Hub> hubs = orEmpty(getHubs(context));
        for (Hub hub : newHubs) upsertHub(hubs, hub);
        writeJson(context, "hubs", hubs);
    }

    public static void saveHubModel(Context context, Hub hub) { addToHubList(context, Collections.singletonList(hub)); }

    private static void upsertHub(ArrayList<Hub> hubs, Hub hub) {
        if (hub == null) return;
        for (int i = 0; i < hubs.size(); i++) {
            if (hubs.get(i).getHubId() != null && hubs.get(i).getHubId().equals(hub.getHubId())) {
                hubs.set(i, hub);
                return;
            }
        }
        hubs.add(hub);
    }

    public static Hub getCurrentHub(Context context) { return readJson(context, "current_hub", Hub.class); }

    public static void setCurrentHub(Context context, Hub hub) { writeJson(context, "current_hub", hub); }

    /** The hub list last fetched for the hub screen. */
    public static ArrayList<Hub> getNewHubList(Context context) {
        return readJson(context, "new_hub_list", new TypeToken<ArrayList<Hub>>() {}.getType());
    }

    public static void setNewHubList(Context context, ArrayList<Hub> hubs) { writeJson(context, "new_hub_list", hubs); }

    public static HubData getHubData(Context context, String hubId) {
        return readJson(context, "hub_data_" + hubId, HubData.class);
    }

    public static void setHubData(Context context, HubData hubData, String hubId) { writeJson(context, "hub_data_" + hubId, hubData); }

    /** Appends an admin broadcast to the hub's stored comments. */
    public static synchronized void addHubComment(Context context, String hubId, HubComment comment) {
        HubData hubData = getHubData(context, hubId);
        if (hubData == null) {
            hubData = new HubData();
            hubData.setHubId(hubId);
        }
        List<HubComment> comments = hubData.getHubComments() != null ? hubData.getHubComments() : new ArrayList<HubComment>();
        comments.add(comment);
        hubData.setHubComments(comments);
        setHubData(context, hubData, hubId);
    }

    // ---- Communities ----

    /** All cached community models, keyed by conversation id; posts are kept separately. */
    public static ArrayList<Chat> getCommunities(Context context) {
        return orEmpty(readJson(context, "communities", new TypeToken<ArrayList<Chat>>() {}.getType()));
    }

    private static void saveCommunities(Context context, ArrayList<Chat> communities) {
        JsonArray array = gson.toJsonTree(communities).getAsJsonArray();
        for (JsonElement element : array) {
            if (element.isJsonObject()) element.getAsJsonObject().remove("posts");
        }
        setString(context, "communities", array.toString());
    }

    private static void upsertCommunity(ArrayList<Chat> communities, Chat chat) {
        if (chat == null || chat.getChatId() == null) return;
        int index = communities.indexOf(chat);
        if (index >= 0) communities.set(index, chat);
        else communities.add(chat);
    }

    public static synchronized void addToCommunityList(Context context, List<Chat> chats) {
        ArrayList<Chat> communities = getCommunities(context);
        for (Chat chat : chats) upsertCommunity(communities, chat);
        saveCommunities(context, communities);
    }

    public static void addToCommunityList(Context context, Chat chat) { addToCommunityList(context, Collections.singletonList(chat)); }

    public static void saveCommunityModel(Context context, Chat chat) { addToCommunityList(context, chat); }

    public static Chat getCommunityModel(Context context, String communityId) {
        if (communityId == null) return null;
        for (Chat chat : getCommunities(context)) {
            if (communityId.equals(chat.getChatId())) return chat;
        }
        return null;
    }

    public static List<Chat> getTheseCommunities(Context context, List<String> communityIds) {
        ArrayList<Chat> result = new ArrayList<>();
        if (communityIds == null) return result;
        for (Chat chat : getCommunities(context)) {
            if (communityIds.contains(chat.getChatId())) result.add(chat);
        }
        return result;
    }

    /** The joined communities of the stored profile, with the cached model where there is one. */
    public static ArrayList<Chat> getJoinedCommunities(Context context) {
        ArrayList<Chat> result = new ArrayList<>();
        ProfileData profileData = getProfileData(context);
        if (profileData == null || profileData.getProfile() == null || profileData.getProfile().getJoinedCommunities() == null) {
            return result;
        }
        ArrayList<Chat> cached = getCommunities(context);
        for (Chat chat : profileData.getProfile().getJoinedCommunities()) {
            int index = cached.indexOf(chat);
            result.add(index >= 0 ? cached.get(index) : chat);
        }
        return result;
    }

    public static ArrayList<Chat> getBroadcastingCommunities(Context context) {
        ArrayList<Chat> result = new ArrayList<>();
        for (Chat chat : getCommunities(context)) {
            if (chat.isBroadcasting()) result.add(chat);
        }
        return result;
    }

    public static List<Post> getChatPosts(Context context, String communityId) {
        return readJson(context, "community_posts_" + communityId, new TypeToken<ArrayList<Post>>() {}.getType());
    }

    /**
     * Stores the chat's posts. With alreadyMerged false they are first merged into the stored
     * posts. The listener runs on the calling thread once the write is done.
     */
    public static void savePostsForLocalChatModel(Context context, Chat chat, boolean alreadyMerged, CacheChatPostsInterface listener) {
        if (chat != null && chat.getChatId() != null) {
            synchronized (SettingsController.class) {
                List<Post> posts = chat.getPosts();
                if (!alreadyMerged) {
                    posts = CacheHelper.mergeTwoPostArrays(getChatPosts(context, chat.getChatId()),
                            posts == null ? null : new ArrayList<>(posts), CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY);
                }
                writeJson(context, "community_posts_" + chat.getChatId(), posts);
            }
        }
        if (listener != null) listener.postsCached();
    }

    public static List<Post> getCommunityPostsToSendAcrossMesh(Context context, String communityId) {
        return getChatPosts(context, communityId);
    }

    /** MD5 over the post ids, in order; always 32 hex characters. */
    public static String getHashForCommunityPosts(List<Post> posts) {
        StringBuilder sb = new StringBuilder();
        if (posts != null) {
            for (Post post : posts) {
                if (post == null) continue;
                sb.append(post.getUserpostId()).append('|').append(post.getTemporaryUserpostId()).append(';');
            }
        }
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return String.format("%032x", text.hashCode());
        }
    }

    // ---- Polls ----

    public static ArrayList<Poll> getPolls(Context context) {
        return orEmpty(readJson(context, "polls", new TypeToken<ArrayList<Poll>>() {}.getType()));
    }

    public static void setPolls(Context context, ArrayList<Poll> polls) { writeJson(context, "polls", polls); }

    public static synchronized void addToPollList(Context context, List<Poll> newPolls) {
        ArrayList<Poll> polls = getPolls(context);
        for (Poll poll : newPolls) upsertPoll(polls, poll);
        setPolls(context, polls);
    }

    public static void savePollModel(Context context, Poll poll) { addToPollList(context, Collections.singletonList(poll)); }

    private static void upsertPoll(ArrayList<Poll> polls, Poll poll) {
        if (poll == null) return;
        for (int i = 0; i < polls.size(); i++) {
            if (polls.get(i).getId() != null && polls.get(i).getId().equals(poll.getId())) {
                polls.set(i, poll);
                return;
            }
        }
        polls.add(poll);
    }

    /** expiryDate in milliseconds since the epoch. */
    public static boolean isPollExpired(long expiryDate) { return expiryDate < System.currentTimeMillis(); }

    public static String getHashForPolls(Context context) {
        StringBuilder sb = new StringBuilder();
        for (Poll poll : getPolls(context)) {
            sb.append(poll.getId()).append('|').append(poll.getAnsweredId()).append(';');
        }
        return md5(sb.toString());
    }

    // ---- People and matches ----

    public static ArrayList<HubPerson> getHubPersonsList(Context context) {
        return orEmpty(readJson(context, "hub_persons", new TypeToken<ArrayList<HubPerson>>() {}.getType()));
    }

    public static void setHubPersonsList(Context context, ArrayList<HubPerson> persons) { writeJson(context, "hub_persons", persons); }

    public static HubPerson getHubPersonFromList(Context context, String userId) {
        if (userId == null) return null;
        for (HubPerson person : getHubPersonsList(context)) {
            if (userId.equals(person.getUserId())) return person;
        }
        ArrayList<HubPerson> matches = getHubMatchesList(context);
        if (matches != null) {
            for (HubPerson person : matches) {
                if (userId.equals(person.getUserId())) return person;
            }
        }
        return null;
    }

    public static boolean haveWeStoredThisUser(Context context, String userId) { return getHubPersonFromList(context, userId) != null; }

    public static ArrayList<HubPerson> getHubMatchesList(Context context) {
        return readJson(context, "hub_matches", new TypeToken<ArrayList<HubPerson>>() {}.getType());
    }

    public static void setHubMatchesList(Context context, ArrayList<HubPerson> matches) { writeJson(context, "hub_matches", matches); }

    /** The stored profile stories of this person, or null if none are cached. */
    public static ArrayList<HubStory> getCachedUserProfileStories(Context context, HubPerson hubPerson) {
        if (hubPerson == null) return null;
        HubPerson stored = getHubPersonFromList(context, hubPerson.getUserId());
        if (stored == null || stored.getProfileStory() == null) return null;
        return new ArrayList<>(stored.getProfileStory());
    }

    // ---- Mute list ----

    public static ArrayList<String> getMuteList(Context context) {
        return orEmpty(readJson(context, "mute_list", new TypeToken<ArrayList<String>>() {}.getType()));
    }

    public static synchronized void addToMuteList(Context context, String id) {
        ArrayList<String> list = getMuteList(context);
        if (id != null && !list.contains(id)) list.add(id);
        writeJson(context, "mute_list", list);
    }

    public static synchronized void removeFromMuteList(Context context, String id) {
        ArrayList<String> list = getMuteList(context);
        list.remove(id);
        writeJson(context, "mute_list", list);
    }

    public static boolean isHubOrCommunityMute(Context context, String id) { return getMuteList(context).contains(id); }

    // ---- Directory, discover, welcome feed, group tours ----

    public static DirectoryData getDirectoryData(Context context) { return readJson(context, "directory_data", DirectoryData.class); }

    public static void setDirectoryData(Context context, DirectoryData data) { writeJson(context, "directory_data", data); }

    public static DiscoverData getDiscoverData(Context context) { return readJson(context, "discover_data", DiscoverData.class); }

    public static void setDiscoverData(Context context, DiscoverData data) { writeJson(context, "discover_data", data); }

    private static ArrayList<WelcomePostsModel.Message> getWelcomePosts(Context context) {
        return orEmpty(readJson(context, "welcome_posts", new TypeToken<ArrayList<WelcomePostsModel.Message>>() {}.getType()));
    }

    public static void saveWelcomePosts(Context context, ArrayList<WelcomePostsModel.Message> posts) { writeJson(context, "welcome_posts", posts); }

    public static void savePinnedPosts(Context context, ArrayList<WelcomePostsModel.Message> posts) { writeJson(context, "pinned_posts", posts); }

    public static void setWelcomeMessage(Context context, String message) { setString(context, "welcome_message", message); }

    /** Adds a pushed welcome post to the cached feed, kept in the feed's sort order. */
    public static synchronized void addWelcomeMessage(Context context, WelcomePostsModel.Message message) {
        ArrayList<WelcomePostsModel.Message> posts = getWelcomePosts(context);
        posts.remove(message);
        posts.add(message);
        Collections.sort(posts);
        saveWelcomePosts(context, posts);
    }

    /** Drops the pending upload and the cached feed post with this temporary id. */
    public static synchronized void deleteWelcomePost(Context context, String temporaryUserpostId) {
        if (temporaryUserpostId == null) return;
        LocalWelcomeContent local = getLocalWelcomeContentArray(context);
        if (local != null && local.getWelcomeContents() != null) {
            List<WelcomeContent> kept = new ArrayList<>();
            for (WelcomeContent c : local.getWelcomeContents()) {
                if (!temporaryUserpostId.equals(c.getTemporaryUserpostId())) kept.add(c);
            }
            local.setWelcomeContents(kept);
            writeJson(context, "local_welcome_content", local);
        }
        ArrayList<WelcomePostsModel.Message> posts = getWelcomePosts(context);
        ArrayList<WelcomePostsModel.Message> keptPosts = new ArrayList<>();
        for (WelcomePostsModel.Message m : posts) {
            if (!temporaryUserpostId.equals(m.getTemporaryUserpostId())) keptPosts.add(m);
        }
        saveWelcomePosts(context, keptPosts);
    }

    public static void saveFeaturedContents(Context context, List<?> contents) { writeJson(context, "featured_contents", contents); }

    public static ArrayList<FeaturedContentModel> getFeaturedContents(Context context) {
        return readJson(context, "featured_contents", new TypeToken<ArrayList<FeaturedContentModel>>() {}.getType());
    }

    public static void saveFeaturedEvents(Context context, List<?> events) { writeJson(context, "featured_events", events); }

    public static ArrayList<FeaturedEventModel> getFeaturedEvents(Context context) {
        return readJson(context, "featured_events", new TypeToken<ArrayList<FeaturedEventModel>>() {}.getType());
    }

    /** The tour this device created; null when it ended. */
    public static void saveCreatedGroupTour(Context context, GroupTour groupTour) { writeJson(context, "created_group_tour", groupTour); }

    public static ArrayList<GroupTour> getDiscoveredGroupTours(Context context) {
        return orEmpty(readJson(context, "discovered_group_tours", new TypeToken<ArrayList<GroupTour>>() {}.getType()));
    }

    public static void clearDiscoveredGroupTours(Context context) { PreferencesUtils.resetPreference(context, "discovered_group_tours"); }

    // ---- Private messages ----

    public static void addPersonalMessageWithThisUser(Context context, String conversationId, GetMessageConversationModel.Message message) {
        addPersonalMessageWithThisUser(context, conversationId, message, null);
    }

    /** Merges the message into the cached conversation, then tells the listener. */
    public static void addPersonalMessageWithThisUser(Context context, String conversationId, GetMessageConversationModel.Message message,
                                                      CachePrivateMessagePostsInterface listener) {
        synchronized (SettingsController.class) {
            String key = "pm_messages_" + conversationId;
            ArrayList<GetMessageConversationModel.Message> stored =
                    readJson(context, key, new TypeToken<ArrayList<GetMessageConversationModel.Message>>() {}.getType());
            ArrayList<GetMessageConversationModel.Message> incoming = new ArrayList<>();
            incoming.add(message);
            writeJson(context, key, CacheHelper.mergeTwoMessageArrays(stored, incoming, CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY));
        }
        if (listener != null) listener.postsCached();
    }

    // ---- Pending local content, per type (add appends; update replaces the entry with the same
    // temporary id, or appends) ----

    public static LocalAppStoryContent getLocalAppStoryContentArray(Context context) {
        return readJson(context, "local_app_story_content", LocalAppStoryContent.class);
    }

    public static void addAppStoryContentToBeUploaded(Context context, AppStoryContent content) { putAppStory(context, content, false); }

    public static void updateAppStoryContentArray(Context context, AppStoryContent content) { putAppStory(context, content, true); }

    private static synchronized void putAppStory(Context context, AppStoryContent content, boolean replace) {
        LocalAppStoryContent local = getLocalAppStoryContentArray(context);
        if (local == null) local = new LocalAppStoryContent();
        put(local.getAppStoryContents(), content, content.getTemporaryUserpostId(), replace);
        writeJson(context, "local_app_story_content", local);
    }

    public static LocalIssueStoryContent getLocalIssueStoryContentArray(Context context) {
        return readJson(context, "local_issue_story_content", LocalIssueStoryContent.class);
    }

    public static void setIssueStoryContentArray(Context context, LocalIssueStoryContent content) {
        writeJson(context, "local_issue_story_content", content);
    }

    public static void addIssueStoryContentToBeUploaded(Context context, IssueStoryContent content) { putIssueStory(context, content, false); }

    public static void updateIssueStoryContentArray(Context context, IssueStoryContent content) { putIssueStory(context, content, true); }

    private static synchronized void putIssueStory(Context context, IssueStoryContent content, boolean replace) {
        LocalIssueStoryContent local = getLocalIssueStoryContentArray(context);
        if (local == null) local = new LocalIssueStoryContent();
        put(local.getIssueStoryContents(), content, content.getTemporaryUserpostId(), replace);
        setIssueStoryContentArray(context, local);
    }

    public static LocalWelcomeContent getLocalWelcomeContentArray(Context context) {
        return readJson(context, "local_welcome_content", LocalWelcomeContent.class);
    }

    public static void addWelcomeContentToBeUploaded(Context context, WelcomeContent content) { putWelcome(context, content, false); }

    public static void updateWelcomeContentArray(Context context, WelcomeContent content) { putWelcome(context, content, true); }

    private static synchronized void putWelcome(Context context, WelcomeContent content, boolean replace) {
        LocalWelcomeContent local = getLocalWelcomeContentArray(context);
        if (local == null) local = new LocalWelcomeContent();
        put(local.getWelcomeContents(), content, content.getTemporaryUserpostId(), replace);
        writeJson(context, "local_welcome_content", local);
    }

    public static LocalHubContent getLocalHubContentArray(Context context, String hubId) {
        return readJson(context, "local_hub_content_" + hubId, LocalHubContent.class);
    }

    public static void addHubStoryContentToBeUploaded(Context context, HubContent content, String hubId) { putHubStory(context, content, hubId, false); }

    public static void updateHubStoryContentArray(Context context, HubContent content, String hubId) { putHubStory(context, content, hubId, true); }

    private static synchronized void putHubStory(Context context, HubContent content, String hubId, boolean replace) {
        LocalHubContent local = getLocalHubContentArray(context, hubId);
        if (local == null) {
            local = new LocalHubContent();
            local.setHubId(hubId);
        }
        put(local.getHubContentList(), content, content.getTemporaryUserpostId(), replace);
        writeJson(context, "local_hub_content_" + hubId, local);
    }

    public static LocalHubAdminContent getLocalHubAdminContentArray(Context context, String hubId) {
        return readJson(context, "local_hub_admin_content_" + hubId, LocalHubAdminContent.class);
    }

    public static void addHubAdminContentToBeUploaded(Context context, HubAdminContent content, String hubId) { putHubAdmin(context, content, hubId, false); }

    public static void updateHubAdminContentArray(Context context, HubAdminContent content, String hubId) { putHubAdmin(context, content, hubId, true); }

    private static synchronized void putHubAdmin(Context context, HubAdminContent content, String hubId, boolean replace) {
        LocalHubAdminContent local = getLocalHubAdminContentArray(context, hubId);
        if (local == null) {
            local = new LocalHubAdminContent();
            local.setHubId(hubId);
        }
        put(local.getHubContentList(), content, content.getTemporaryUserpostId(), replace);
        writeJson(context, "local_hub_admin_content_" + hubId, local);
    }

    public static LocalCommunityContent getLocalCommunityContentArray(Context context, String communityId) {
        return readJson(context, "local_community_content_" + communityId, LocalCommunityContent.class);
    }

    public static synchronized void updateCommunityStoryContentArray(Context context, ChatContent content, String communityId) {
        LocalCommunityContent local = getLocalCommunityContentArray(context, communityId);
        if (local == null) {
            local = new LocalCommunityContent();
            local.setCommunityId(communityId);
        }
        put(local.getChatContentList(), content, content.getTemporaryUserpostId(), true);
        writeJson(context, "local_community_content_" + communityId, local);
    }

    public static LocalPrivateMessagesContent getLocalPrivateMessagesContentArray(Context context, String recipientId) {
        return readJson(context, "local_pm_content_" + recipientId, LocalPrivateMessagesContent.class);
    }

    public static synchronized void updatePMContentArray(Context context, PrivateMessageContent content, String recipientId) {
        LocalPrivateMessagesContent local = getLocalPrivateMessagesContentArray(context, recipientId);
        if (local == null) {
            local = new LocalPrivateMessagesContent();
            local.setRecipientUserPostID(recipientId);
        }
        put(local.getPrivateMessageContents(), content, content.getTemporaryUserpostId(), true);
        writeJson(context, "local_pm_content_" + recipientId, local);
    }

    // The content classes share no interface, so the temporary id getter is looked up by name.
    private static <T> void put(List<T> list, T content, String temporaryId, boolean replace) {
        if (replace && temporaryId != null) {
            for (int i = 0; i < list.size(); i++) {
                try {
                    Object id = list.get(i).getClass().getMethod("getTemporaryUserpostId").invoke(list.get(i));
                    if (temporaryId.equals(id)) {
                        list.set(i, content);
                        return;
                    }
                } catch (Exception ignored) {
                }
            }
        }
        list.add(content);
    }

    // ---- Local media files ----

    private static String contentPath(String name) {
        File dir = new File(Environment.getExternalStorageDirectory() + CONTENT_DIR);
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath() + "/" + name;
    }

    /** The final (edited/overlaid) media of a post. */
    public static String getPathForLocalContent(String temporaryUserpostId) { return contentPath(temporaryUserpostId); }

    /** The media as recorded or picked, before any overlay. */
    public static String getPathForRawContent(String temporaryUserpostId) { return contentPath(temporaryUserpostId + "_raw"); }

    public static String getPathForLocalContentOverlay(String temporaryUserpostId) { return contentPath(temporaryUserpostId + "_overlay.png"); }

    public static String getPathForLocalContentThumbnail(String temporaryUserpostId) { return contentPath(temporaryUserpostId + "_thumbnail.jpg"); }

    public static boolean doesThumbnailExist(String userpostId) { return new File(getPathForLocalContentThumbnail(userpostId)).exists(); }

    public static String generateTemporaryUserpostID() {
        return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The file system path behind a file, media or document Uri, or null if there is none. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if (uri == null) throw new URISyntaxException("null", "Uri is null");
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] selectionArgs = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                if (docId.startsWith("raw:")) return docId.substring(4);
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                } catch (NumberFormatException e) {
                    throw new URISyntaxException(uri.toString(), String.valueOf(e.getMessage()));
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                if ("image".equals(split[0])) uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                else if ("video".equals(split[0])) uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                else if ("audio".equals(split[0])) uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                else uri = MediaStore.Files.getContentUri("external");
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            } catch (Exception e) {
                throw new URISyntaxException(uri.toString(), String.valueOf(e.getMessage()));
            } finally {
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    // ---- Profile stories and the outbox ----

    public static synchronized OutboxModel getOutboxModel(Context context) {
        OutboxModel model = readJson(context, "outbox_model", OutboxModel.class);
        return model != null ? model : new OutboxModel();
    }

    public static synchronized void setOutboxModel(Context context, OutboxModel outboxModel) { writeJson(context, "outbox_model", outboxModel); }

    /** Queues a profile story upload in the outbox. */
    public static synchronized void addProfileStoryContentToOutbox(Context context, ProfileContent content) {
        OutboxModel outbox = getOutboxModel(context);
        List<ProfileContentOutboxModel> list = outbox.getProfileContentOutboxModelList();
        if (list == null) list = new ArrayList<>();
        ProfileContentOutboxModel item = new ProfileContentOutboxModel(content);
        item.setTempUserPostId(content.getTemporaryUserpostId());
        list.add(item);
        outbox.setProfileContentOutboxModelList(list);
        setOutboxModel(context, outbox);
    }

    // ---- Locations and check-in times ----

    // Location is not Gson friendly, so only these fields are kept.
    private static class StoredLocation {
        String provider;
        double latitude;
        double longitude;
        float accuracy;
        long time;
    }

    private static Location readLocation(Context context, String key) {
        StoredLocation s = readJson(context, key, StoredLocation.class);
        if (s == null) return null;
        Location location = new Location(s.provider != null ? s.provider : "");
        location.setLatitude(s.latitude);
        location.setLongitude(s.longitude);
        location.setAccuracy(s.accuracy);
        location.setTime(s.time);
        return location;
    }

    private static void writeLocation(Context context, String key, Location location) {
        if (location == null) return;
        StoredLocation s = new StoredLocation();
        s.provider = location.getProvider();
        s.latitude = location.getLatitude();
        s.longitude = location.getLongitude();
        s.accuracy = location.getAccuracy();
        s.time = location.getTime();
        writeJson(context, key, s);
    }

    // A never-scanned place: at 0,0 with time 0, so any distance or age test asks for a scan.
    private static Location readScanLocation(Context context, String key) {
        Location location = readLocation(context, key);
        return location != null ? location : new Location("");
    }

    /** Null until a location has been saved. */
    public static Location getLastLocation(Context context) { return readLocation(context, "last_location"); }

    public static void saveLastLocation(Context context, Location location) { writeLocation(context, "last_location", location); }

    public static void saveLocationAsLastLocationIfNoneAlreadySaved(Context context, Location location) {
        if (!PreferencesUtils.contains(context, "last_location")) saveLastLocation(context, location);
    }

    public static Location getLastHotspotScanLocation(Context context) { return readScanLocation(context, "last_hotspot_scan_location"); }

    public static void saveLastHotspotScanLocation(Context context, Location location) { writeLocation(context, "last_hotspot_scan_location", location); }

    public static Location getLastPartneredHubScanLocation(Context context) { return readScanLocation(context, "last_partnered_hub_scan_location"); }

    public static void saveLastPartneredHubScanLocation(Context context, Location location) { writeLocation(context, "last_partnered_hub_scan_location", location); }

    /** Milliseconds since the epoch; 0 when never checked in. */
    public static long getLastHotspotCheckinTime(Context context) { return PreferencesUtils.getLongPreferenceValue(context, "last_hotspot_checkin_time"); }

    public static void saveLastHotspotCheckinTime(Context context, long time) { PreferencesUtils.writePreferenceValue(context, "last_hotspot_checkin_time", time); }

    public static long loadLastHubCheckinTime(Context context, String hubId) { return PreferencesUtils.getLongPreferenceValue(context, "last_hub_checkin_time_" + hubId); }

    public static void saveLastHubCheckinTime(Context context, String hubId, long time) { PreferencesUtils.writePreferenceValue(context, "last_hub_checkin_time_" + hubId, time); }

    // Read by Flutter's "isQuickCheckedIn" under these keys.
    public static void setUserAsCheckedIn(String hubName, String hubId, Context context) {
        setBool(context, "checked_in_state", true);
        setString(context, "checked_in_space_name", hubName);
        setString(context, "checked_in_space_id", hubId);
    }

    public static void resetUserCheckedInStatus(Context context) {
        setBool(context, "checked_in_state", false);
        PreferencesUtils.resetPreference(context, "checked_in_space_name");
        PreferencesUtils.resetPreference(context, "checked_in_space_id");
    }

    public static Hotspot getCurrentHotspot(Context context) { return readJson(context, "current_hotspot", Hotspot.class); }

    public static void setCurrentHotspot(Context context, Hotspot hotspot) { writeJson(context, "current_hotspot", hotspot); }

    // ---- Saved hotspots, partnered hubs, hub geometry ----

    public static GetHotspotsModel getSavedHotspots(Context context) { return readJson(context, "saved_hotspots", GetHotspotsModel.class); }

    public static void setSavedHotspots(Context context, GetHotspotsModel hotspots) { writeJson(context, "saved_hotspots", hotspots); }

    /** Never null; an empty model when nothing was fetched yet. */
    public static PartneredHubStorageDimensions getSavedPartneredHubs(Context context) {
        PartneredHubStorageDimensions d = readJson(context, "saved_partnered_hubs", PartneredHubStorageDimensions.class);
        return d != null ? d : new PartneredHubStorageDimensions();
    }

    public static void setSavedPartneredHubs(Context context, PartneredHubStorageDimensions dimensions) {
        writeJson(context, "saved_partnered_hubs", dimensions);
    }

    public static List<HubGeometry> getHubGeometry(Context context, String hubId) {
        return readJson(context, "hub_geometry_" + hubId, new TypeToken<ArrayList<HubGeometry>>() {}.getType());
    }

    public static void saveHubGeometry(Context context, List<HubGeometry> geometry, String hubId) {
        writeJson(context, "hub_geometry_" + hubId, geometry);
    }

    public static OSMDimensions getSavedHubDimensions(Context context, String hubId) {
        return readJson(context, "hub_dimensions_" + hubId, OSMDimensions.class);
    }

    public static void saveHubDimensions(Context context, OSMDimensions dimensions, String id) {
        writeJson(context, "hub_dimensions_" + id, dimensions);
    }

    // ---- Generic key-value store (keys used as given) ----

    public static String getAnyString(Context context, String key) { return getString(context, key); }

    public static void setAnyString(Context context, String key, String value) { setString(context, key, value); }

    /** Marks a one-off key as used. */
    public static void setAnyString(Context context, String key) { setString(context, key, "used"); }

    public static void setAnyBoolean(Context context, String key, boolean value) { setBool(context, key, value); }

    public static int getAnyInt(Context context, String key) { return PreferencesUtils.getIntPreferenceValue(context, key); }

    public static void setAnyInt(Context context, String key, int value) { PreferencesUtils.writePreferenceValue(context, key, value); }

    public static long getAnyLong(Context context, String key) { return PreferencesUtils.getLongPreferenceValue(context, key); }

    public static void setAnyLong(Context context, String key, long value) { PreferencesUtils.writePreferenceValue(context, key, value); }

    public static void setOrientation(Context context, String key, int orientation) { PreferencesUtils.writePreferenceValue(context, key, orientation); }

    // ---- Two-off keys: a hint is shown until it has been used twice ----

    public static boolean hasTwoOffKeyBeenUsed(Context context, String key) {
        return PreferencesUtils.getIntPreferenceValue(context, "two_off_" + key) >= TWO_OFF_LIMIT;
    }

    public static synchronized void incrementTwoOffKey(Context context, String key) {
        String k = "two_off_" + key;
        PreferencesUtils.writePreferenceValue(context, k, PreferencesUtils.getIntPreferenceValue(context, k) + 1);
    }

    // ---- Navigation ----

    private static void start(Context context, Class<?> activity, boolean clearTask) {
        Intent intent = new Intent(context, activity);
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        else if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the pre-launch verification while a permission step is pending, else home. */
    public static void chooseAndLaunchPreVerificationOrHomeActivity(Context context) {
        if (context == null) return;
        if (PermissionVerificationController.isAnyPreVerificationPermissionPending(context)) {
            start(context, PreLaunchVerificationActivity.class, false);
        } else {
            start(context, HomeActivity.class, false);
        }
    }

    public static void reLaunchHomeActivity(Context context) {
        if (context != null) start(context, HomeActivity.class, true);
    }

    public static void reLaunchRegistrationActivity(Context context) {
        if (context != null) start(context, RegistrationMainActivity.class, true);
    }

    /** Restarts from the splash screen in a fresh task. */
    public static void reLaunchApp(Context context) {
        start(context, SplashActivity.class, true);
    }

    // ---- Logout ----

    /** Clears everything stored for the current (or half-registered) user. */
    public static synchronized void resetAllPreRegisteredData(Context context) {
        for (String key : USER_KEYS) PreferencesUtils.resetPreference(context, key);
        for (String key : MMKV.defaultMMKV().allKeys()) {
            for (String prefix : USER_KEY_PREFIXES) if (key.startsWith(prefix)) PreferencesUtils.resetPreference(context, key);
        }
    }

    /** Signs the user out and restarts the app, which then opens registration. */
    public static void logoutUser(Context context) {
        resetAllPreRegisteredData(context);
        reLaunchApp(context);
    }

    /** Switches to another network: signs out, remembers the network and restarts. */
    public static void logoutUser(Context context, NetworkSelectionModel network) {
        resetAllPreRegisteredData(context);
        writeJson(context, "network_selected", network);
        if (network != null && !TextUtils.isEmpty(network.getNetworkId())) setNetworkId(context, network.getNetworkId());
        reLaunchApp(context);
    }
}
