/*
 * Builds and sends the guest registration, temporary registration and temporary login requests,
 * and caches a successful RegisterModel into SettingsController storage. Each request method
 * creates a Retrofit API and enqueues the call with a callback object. That callback passes the
 * response to a background task, which calls cacheRegistrationData and then hands a success or
 * error notifier to the activity's UI thread. The listener interfaces declared here are what those
 * notifiers finally call.
 */
package com.g.ralvatia.controllers;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.interfaces.RegisterUserAPI;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.model.AvailableCompany;
import com.g.ralvatia.retrofit.model.AvailableLocation;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.ExistingProfile;
import com.g.ralvatia.retrofit.model.MatchedCompany;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.UserGroup;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class RegisterController {

    public static String TAG = "RegistrationController";

    public static RegisterController instance;

    public static String getTag() {
        return TAG;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static RegisterController getInstance() {
        if (instance == null) {
            instance = new RegisterController();
        }
        return instance;
    }

    /**
     * Compares the two dashboard lists by their Gson JSON text, so the same items in a different
     * order count as a change. A null old list always counts as changed. A null new list with a
     * non-null old list counts as unchanged, because the final check needs both strings. Example:
     * an old null gives true, and identical lists give false.
     */
    public final boolean isDashboardChanged(ArrayList<Dashboard> returnedModel, ArrayList<Dashboard> oldModel) {
        String returnedModelJson = null;
        String oldModelJson = null;

        if (returnedModel != null) {
            returnedModelJson = new Gson().toJson(returnedModel);
        }
        if (oldModel != null) {
            oldModelJson = new Gson().toJson(oldModel);
        } else {
            return true;
        }

        return returnedModelJson != null && oldModelJson != null && !returnedModelJson.equals(oldModelJson);
    }

    /**
     * Result listener for guest and temporary registration. Transport failures call onError
     * directly from onFailure, while response outcomes arrive through notifiers run with
     * runOnUiThread.
     */
    public interface RegisterListener {
        void onSuccess();

        void onError();
    }

    /**
     * Result listener for temporary login; onError carries one of the type codes below and a
     * message string.
     */
    public interface TemporaryLoginListener {
        /**
         * Passed by TemporaryLoginCallback.onFailure when the request does not complete.
         */
        int ERROR_TYPE_NETWORK_FAILURE = 0;
        /**
         * Passed by TemporaryLoginMessageNotifier for any response body whose success value is not
         * 1.
         */
        int ERROR_TYPE_USER_DELETED = 1;
        /**
         * Passed by TemporaryLoginFallbackNotifier when the response has no body.
         */
        int ERROR_TYPE_MISCELLANEOUS = 2;

        void onSuccess();

        void onError(int errorType, String message);
    }

    /**
     * Wraps this controller, the activity and the listener in a RegisterCallback, so responses are
     * handled by RegisterResponseTask.
     */
    public final Callback<RegisterModel> createCallback(Activity activity, RegisterListener listener) {
        return new RegisterCallback(
                this,
                activity,
                listener);
    }

    /**
     * Copies a successful RegisterModel into SettingsController storage. It is called from the
     * response tasks on the background executor thread. Nothing is written unless success equals
     * 1. Apart from the Flutter app data, nothing is written unless the user object is present.
     * Most blocks skip null or empty values, so a missing field leaves the earlier stored value in
     * place rather than clearing it.
     */
    public void cacheRegistrationData(Context context, RegisterModel returnedModel) {
        if (returnedModel != null && returnedModel.getSuccess() != null && returnedModel.getSuccess().equals(1)) {

            // Stored before the user check, so it is written even when the response has no user
            // object.
            SettingsController.setAppDataForFlutter(context, returnedModel);

            if (returnedModel.getUser() != null) {
                SettingsController.setIsUserAdmin(context, returnedModel.getUser().getAdmin());
                SettingsController.setIsUserStaff(context, returnedModel.getUser().getStaff());
                SettingsController.saveShadowBannedUsersList(context, returnedModel.getShadowBannedUsers());

                //Update AppConfig Data
                if (returnedModel.getDynamicMenuEnabled() != null && returnedModel.getDynamicMenuEnabled()) {
                    AppConfig config = SettingsController.getAppConfig(context);
                    config.getCommon().setDashboardMenuEnabled(returnedModel.getDynamicMenuEnabled());
                    SettingsController.setAppConfig(context, config);
                }

                // This user id is overwritten further down when the existing profile has a
                // non-null user id.
                SettingsController.setUserId(context, returnedModel.getUser().getUserId());

                if (returnedModel.getNetworkId() != null) {
                    SettingsController.setNetworkId(context, returnedModel.getNetworkId());
                }

                // Each map entry becomes one Interest built from its key and value, in HashMap
                // iteration order. A null or empty map leaves the stored interests unchanged.
                HashMap<String, String> availableInterests = returnedModel.getUser().getAvailableInterests();
                ArrayList<Interest> newInterestsList = new ArrayList<>();
                if (availableInterests != null && availableInterests.size() > 0) {
                    for (Map.Entry<String, String> entry : availableInterests.entrySet()) {
                        newInterestsList.add(new Interest(entry.getKey(), entry.getValue()));
                    }
                    SettingsController.setAvailableInterests(context, newInterestsList);
                }

//                Cache Available Communities
                if (returnedModel.getUser().getAvailableCommunities() != null) {
                    ArrayList<Chat> updatedAvailableCommunityList = returnedModel.getUser().getAvailableCommunities();
                    if (updatedAvailableCommunityList != null && updatedAvailableCommunityList.size() > 0) {
                        // Only a non-empty list is passed on; an empty list leaves the stored
                        // communities as they were.
                        SettingsController.addToCommunityList(context, updatedAvailableCommunityList);
                    }
                }

//                Cache Available Hubs
                if (returnedModel.getUser().getAvailableHubs() != null) {
                    ArrayList<Hub> updatedAvailableHubs = returnedModel.getUser().getAvailableHubs();
                    if (updatedAvailableHubs != null && updatedAvailableHubs.size() > 0) {
                        SettingsController.addToHubList(context, updatedAvailableHubs);
                    }
                }

//                    Cache Dashboard Items
                if (returnedModel.getDashboard() != null && returnedModel.getDashboard().size() > 0) {
                    ArrayList<Dashboard> updatedDashboardList = returnedModel.getDashboard();
                    // Saved only when the new list's JSON differs from the stored one, so an
                    // identical response does not rewrite the stored dashboard.
                    if (isDashboardChanged(updatedDashboardList, SettingsController.getDashboardItems(context))) {
                        SettingsController.saveDashboardItems(context, updatedDashboardList);
                    }
                }

                // The whole tabs object is saved when at least one of tab bar or home page is
                // present, even if the other one is null.
                if (returnedModel.getDashboardTabs() != null &&
                        (returnedModel.getDashboardTabs().getTabBar() != null ||
                                returnedModel.getDashboardTabs().getHomePage() != null)
                ) {
                    SettingsController.saveDashboardTabs(context, returnedModel.getDashboardTabs());
                }

//                Cache User Group
                if (returnedModel.getUser().getUserGroups() != null && returnedModel.getUser().getUserGroups().size() > 0) {
                    ArrayList<UserGroup> updatedUserGroups = returnedModel.getUser().getUserGroups();
                    if (updatedUserGroups != null && updatedUserGroups.size() > 0) {
                        SettingsController.setUserGroups(context, updatedUserGroups);
                    }
                }

//                Cache Available Locations

                if (returnedModel.getAvailableLocations() != null && returnedModel.getAvailableLocations().size() > 0) {
                    ArrayList<AvailableLocation> updatedAvailableLocations = returnedModel.getAvailableLocations();
                    if (updatedAvailableLocations != null && updatedAvailableLocations.size() > 0) {
                        SettingsController.setAvailableLocations(context, updatedAvailableLocations);
                    }
                }

//                Cache Available Companies
                if (returnedModel.getAvailableCompanies() != null && returnedModel.getAvailableCompanies().size() > 0) {
                    ArrayList<AvailableCompany> updatedAvailableCompanies = returnedModel.getAvailableCompanies();
                    if (updatedAvailableCompanies != null && updatedAvailableCompanies.size() > 0) {
                        SettingsController.setAvailableCompanies(context, updatedAvailableCompanies);
                    }
                }

//                Cache Matched Company
                if (returnedModel.getMatchedCompanies() != null && returnedModel.getMatchedCompanies().size() > 0) {
                    ArrayList<MatchedCompany> updatedMatchedCompanies = returnedModel.getMatchedCompanies();
                    if (updatedMatchedCompanies != null && updatedMatchedCompanies.size() > 0) {
                        // Only the first matched company is stored; any further entries are
                        // ignored.
                        SettingsController.setMatchedCompany(context, updatedMatchedCompanies.get(0));
                    }
                }

//                 Cache Existing Profile
                if (returnedModel.getExistingProfile() != null) {
                    ExistingProfile profile = returnedModel.getExistingProfile();
                    // Fields checked only for null store an empty string as given, while the
                    // TextUtils.isEmpty checks below skip both null and empty values.
                    if (profile.getProfilePicUrl() != null) {
                        SettingsController.setProfilePicURL(context, profile.getProfilePicUrl());
                    }
                    if (profile.getUserId() != null) {
                        // Runs after the user id stored above, so a non-null profile user id wins.
                        SettingsController.setUserId(context, profile.getUserId());
                    }
                    if (profile.getUserName() != null) {
                        SettingsController.setUserName(context, profile.getUserName());
                    }
                    if (!TextUtils.isEmpty(profile.getSurName())) {
                        SettingsController.setSurName(context, profile.getSurName());
                    }
                    if (!TextUtils.isEmpty(profile.getFirstName())) {
                        SettingsController.setFirstName(context, profile.getFirstName());
                    }
                    if (!TextUtils.isEmpty(profile.getUserGroupId())) {
                        // This can be replaced a few lines below by the first authorised group id.
                        SettingsController.setUserGroupId(context, profile.getUserGroupId());
                    }
                    if (profile.getTitle() != null) {
                        SettingsController.setTitle(context, profile.getTitle());
                    }
                    if (profile.getCompanyName() != null) {
                        SettingsController.setCompany(context, profile.getCompanyName());
                    }
                    // Runs after the profile's own group id, so a non-null first entry of this
                    // list replaces it. Example: user group id "a" with the list ["b", "c"] stores
                    // "b".
                    if (profile.getGroupsAuthorisationTo() != null && profile.getGroupsAuthorisationTo().size() > 0 && profile.getGroupsAuthorisationTo().get(0) != null) {
                        SettingsController.setUserGroupId(context, profile.getGroupsAuthorisationTo().get(0));
                    }
                    if (profile.getUserDataFields() != null && profile.getUserDataFields().size() > 0) {
                        SettingsController.setCustomFormUserData(context, profile.getUserDataFields());
                    }
                    if (!TextUtils.isEmpty(returnedModel.getExistingProfile().getSelectedHomeLocationId())) {
                        SettingsController.setHomeLocationId(context, returnedModel.getExistingProfile().getSelectedHomeLocationId());
                    }
                }

                //  Cache Existing Profile Stories
                if (returnedModel.getExistingProfileStory() != null) {
                    if (returnedModel.getExistingProfileStory().getProfileStory() != null) {
                        // Only a non-empty story list is saved; a null or empty one leaves earlier
                        // stories stored.
                        ArrayList<HubStory> newProfileStories = (ArrayList<HubStory>) returnedModel.getExistingProfileStory().getProfileStory();
                        if (newProfileStories != null && newProfileStories.size() > 0) {
                            SettingsController.setExistingProfileStories(context, newProfileStories);
                        }
                    }
                }
                // Cache Helpdesk Data
                if (returnedModel.getHelpDesks() != null && returnedModel.getHelpDesks().size() > 0) {
                    // Only a non-empty help desk list is stored.
                    SettingsController.setHelpDeskData(context, returnedModel.getHelpDesks());
                }

//                    Cache Hype Access Key
                if (returnedModel.getHypeAccessKey() != null && returnedModel.getHypeAccessKey().length() > 4) {
                    SettingsController.setHypeAccessKey(context, returnedModel.getHypeAccessKey());
                }

                // Access is only granted here; a pending approval does not revoke an earlier
                // grant.
                if (!returnedModel.isApprovalPending()) {
                    SettingsController.setWholeAppAccessPendingGranted(context);
                }


                // Stored on every successful response that has a user, with no null check on the
                // key.
                SettingsController.setAuthKey(context, returnedModel.getUser().getAuthKey());
                if (returnedModel.getLocationRestricted() != null) {
                    SettingsController.setLocationRestrict(context, returnedModel.getLocationRestricted());
                }
            }
        }
    }

    /**
     * Logs in again with an existing user id and auth key. The response goes through
     * TemporaryLoginCallback and TemporaryLoginResponseTask, which cache data on success and
     * report typed errors to the listener.
     */
    public void login_temporary(
            Activity activity,
            String userId,
            String authKey,
            TemporaryLoginListener listener) {
        RegisterUserAPI api = RetrofitHelper.getRetrofitWithTimeOut(45, 45).create(RegisterUserAPI.class);

        // Arguments are positional and must follow the parameter order of login_user_temporary.
        // Here the FCM id comes before the package name, unlike the guest and temporary
        // registration calls.
        Call<RegisterModel> temporaryLoginCall = api.login_user_temporary(
                userId,
                authKey,
                SettingsController.getFcmID(activity),
                ToolsAndFunctions.getPackageName(activity),
                "android",
                ToolsAndFunctions.getOSVersion(),
                ToolsAndFunctions.getDeviceModel(),
                ToolsAndFunctions.getVersionName(activity),
                ToolsAndFunctions.getApiVersion(activity));

        temporaryLoginCall.enqueue(new TemporaryLoginCallback(
                this,
                activity,
                listener
        ));
    }

    /**
     * Registers a guest by name. The response goes through GuestRegisterCallback and
     * GuestResponseTask, which cache data on success before notifying the listener.
     */
    public void register_guest(
            Activity activity,
            String guestName,
            RegisterListener listener) {
        RegisterUserAPI api = RetrofitHelper.getRetrofitWithTimeOut(45, 45).create(RegisterUserAPI.class);

        // Arguments must follow register_user_guest's parameter order: package name first, then
        // the FCM id.
        Call<RegisterModel> guestRegistrarionCall = api.register_user_guest(
                guestName,
                ToolsAndFunctions.getPackageName(activity),
                SettingsController.getFcmID(activity),
                "android",
                ToolsAndFunctions.getOSVersion(),
                ToolsAndFunctions.getDeviceModel(),
                ToolsAndFunctions.getVersionName(activity),
                ToolsAndFunctions.getApiVersion(activity));

        guestRegistrarionCall.enqueue(new GuestRegisterCallback(
                this,
                activity,
                listener));
    }

    /**
     * Passing empty strings selects the request without name and email.
     */
    public void register_temporary(
            Activity activity,
            RegisterListener listener) {
        register_temporary(activity, "", "", listener);
    }

    /**
     * Sends the full request with name, email and device description when either the user name or
     * the email is non-empty; otherwise it sends the request without details. Example: userName
     * "x" with a null email still sends the full request and passes the null email along.
     */
    public void register_temporary(
            Activity activity,
            String userName,
            String email,
            RegisterListener listener) {
        RegisterUserAPI api = RetrofitHelper.getRetrofitWithTimeOut(45, 45).create(RegisterUserAPI.class);

        Call<RegisterModel> temporaryRegistrarionCall;
        // Read once here and used by both request branches.
        String fcmId = SettingsController.getFcmID(activity);
        if (!TextUtils.isEmpty(userName) || !TextUtils.isEmpty(email)) {
            temporaryRegistrarionCall = api.register_user_temporary(
                    userName,
                    email,
                    ToolsAndFunctions.getPackageName(activity),
                    fcmId,
                    SettingsController.getDeviceDescription(activity),
                    "android",
                    ToolsAndFunctions.getOSVersion(),
                    ToolsAndFunctions.getDeviceModel(),
                    ToolsAndFunctions.getVersionName(activity),
                    ToolsAndFunctions.getApiVersion(activity));
        } else {
            temporaryRegistrarionCall = api.register_user_temporary_without_details(
                    ToolsAndFunctions.getPackageName(activity),
                    fcmId,
                    "android",
                    ToolsAndFunctions.getOSVersion(),
                    ToolsAndFunctions.getDeviceModel(),
                    ToolsAndFunctions.getVersionName(activity),
                    ToolsAndFunctions.getApiVersion(activity));
        }

        // Unlike the guest and login paths, the callback comes from createCallback, so
        // RegisterResponseTask handles the response.
        temporaryRegistrarionCall.enqueue(createCallback(activity, listener));
    }
}
