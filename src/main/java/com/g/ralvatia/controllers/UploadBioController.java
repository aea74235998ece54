/*
 * Sends profile edits to UploadBioAPI: the bio alone, a new name, or a full profile edit. The
 * caller passes the user ID and auth key in as arguments. On a full edit with flag 1,
 * uploadUserProfile calls cacheProfileCompleteData before notifying the listener. That method
 * stores hubs, replaces dashboard items when dashboardListsDiffer reports a change, grants
 * whole-app access when global approval is not pending, and writes dashboard tabs into the stored
 * RegisterModel. The listener learns whether dashboard items changed, or gets an error text: the
 * server's message when it has one, otherwise a generic resource string.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.UploadBioAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.EditProfileResponse;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.hub.Hub;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadBioController {

    public static UploadBioController instance = null;

    public interface UploadBioListener {
        void onSuccess();

        void onError();
    }

    public interface UploadUserProfileListener {
        /**
         * The flag is true only when this response replaced the dashboard items stored in
         * settings.
         */
        void onSuccess(boolean isDashboardAlteredOrNewlyAdded);

        void onError(String string);
    }

    public static UploadBioController getInstance() {
        if (instance == null) {
            instance = new UploadBioController();
        }
        return instance;
    }


    /**
     * Reports onSuccess only when the success flag equals 1. A missing body, a null flag, or any
     * other value gives onError.
     */
    public void uploadBio(String bio, String userId, String authKey, UploadBioListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        UploadBioAPI uploadBioAPI = retrofit.create(UploadBioAPI.class);
        Call<CreatePostModel> call = uploadBioAPI.postBio(bio, userId, authKey);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // Logs the URL of the request that produced this response, under the tag "TAG".
                Log.d("TAG", "Request :: " + " " + response.raw().request().url());
                // equals(1) compares against a boxed Integer 1, so a flag of 0 falls to onError
                // here.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }

    /**
     * Same flow as uploadBio, against the rename endpoint, with the new name in place of the bio.
     */
    public void renameUser(String name, String userId, String authKey, UploadBioListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        UploadBioAPI uploadBioAPI = retrofit.create(UploadBioAPI.class);
        Call<CreatePostModel> call = uploadBioAPI.renameUser(name, userId, authKey);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                Log.d("TAG", "Request :: " + " " + response.raw().request().url());
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }


    /**
     * Runs four independent updates. Each one is skipped when its part of the response is absent,
     * so a partial response leaves the other stored values as they were. Returns true only when
     * the dashboard items were saved.
     */
    public boolean cacheProfileCompleteData(EditProfileResponse editProfileResponse, Context context) {
        // 1. Hubs available to the user account: if present, add them to the hub list in SettingsController.
        if (editProfileResponse.getAvailableHubs() != null) {
            ArrayList<Hub> hubArrayList = editProfileResponse.getAvailableHubs();
            // An empty hub list is skipped as well, so no call is made with nothing to add.
            if (hubArrayList != null && hubArrayList.size() > 0) {
                SettingsController.addToHubList(context, hubArrayList);
            }
        }
        boolean isDashboardAlteredOrNewlyAdded = false;
        // 2. Dashboard items: compare with the stored items and save the new list only if they differ.
        // 3. globalApprovalPending: when false, grant access to the whole app.
        if (editProfileResponse.getDashboard() != null && editProfileResponse.getDashboard().size() > 0) {
            // A missing or empty dashboard list from the server never clears the stored items.
            // Only a non-empty list is compared and possibly saved.
            ArrayList<Dashboard> dashboardTempArrayList = editProfileResponse.getDashboard();
            // If the stored list is null, dashboardListsDiffer counts it as different, so the
            // received list is saved.
            ArrayList<Dashboard> dashboardItemsFromPrefs = SettingsController.getDashboardItems(context);
            if (dashboardListsDiffer(dashboardTempArrayList, dashboardItemsFromPrefs)) {
                isDashboardAlteredOrNewlyAdded = true;
                SettingsController.saveDashboardItems(context, dashboardTempArrayList);
            }
        }
        // Access is only ever granted here, never revoked. When approval is still pending, nothing
        // in settings changes.
        if (!editProfileResponse.isGlobalApprovalPending()) {
            SettingsController.setWholeAppAccessPendingGranted(context);
        }
        // Tabs are applied only when both the home page and the tab bar lists are non-empty. One
        // empty list leaves the stored tabs untouched.
        if (editProfileResponse.getDashboardTabs() != null && editProfileResponse.getDashboardTabs().getHomePage() != null && (editProfileResponse.getDashboardTabs().getHomePage().size() > 0) && editProfileResponse.getDashboardTabs().getTabBar() != null && editProfileResponse.getDashboardTabs().getTabBar().size() > 0) {
            RegisterModel registerModel = SettingsController.getAppDataForFlutter(context);
            // Without a stored RegisterModel, the tabs are not saved at all, not even through
            // saveDashboardTabs.
            if (registerModel != null) {
                registerModel.setDashboardTabs(editProfileResponse.getDashboardTabs());
                SettingsController.saveDashboardTabs(context, editProfileResponse.getDashboardTabs());
                // The tabs are stored twice: on their own through saveDashboardTabs, and inside
                // the RegisterModel that is written back.
                SettingsController.setAppDataForFlutter(context, registerModel);
            }
        }
        return isDashboardAlteredOrNewlyAdded;
    }

    /**
     * Compares the lists in order with Dashboard.equals and stops at the first mismatch. For
     * example, [A, B] against [B, A] differ at index 0. A null on either side, or both, counts as
     * different, and so does any size mismatch, such as 2 items against 3.
     */
    public final boolean dashboardListsDiffer(ArrayList<Dashboard> arrayOne, ArrayList<Dashboard> arrayTwo) {
        boolean arraysAreDifferent = false;

        if (arrayOne == null || arrayTwo == null) {
            arraysAreDifferent = true;

        } else if (arrayOne.size() != arrayTwo.size()) {
            arraysAreDifferent = true;
        } else {
            for (int i = 0; i < arrayOne.size() && !arraysAreDifferent; i++) {
                arraysAreDifferent = !arrayOne.get(i).equals(arrayTwo.get(i));
            }
        }
        return arraysAreDifferent;
    }

    public void uploadUserProfile(Context context, String bio, String userName, String surname, String title, String companyId, String companyName, String userGroupId, String locationId, boolean hiddenMode, String userId, String authKey, String[] interests, Map<String, String> customFields, UploadUserProfileListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        UploadBioAPI uploadBioAPI = retrofit.create(UploadBioAPI.class);
        Call<EditProfileResponse> call = uploadBioAPI.editProfile(userId, authKey,
                bio, userName, surname, title, companyId, companyName, userGroupId,
                locationId, hiddenMode, interests, customFields);
        call.enqueue(new Callback<EditProfileResponse>() {
            @Override
            public void onResponse(Call<EditProfileResponse> call, Response<EditProfileResponse> response) {
                Log.d("TAG", "Request :: " + " " + response.raw().request().url());
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    // The cache is written before onSuccess, so the listener already sees the
                    // updated settings when it runs.
                    boolean isDashboardAlteredOrNewlyAdded = cacheProfileCompleteData(response.body(), context);

                    listener.onSuccess(isDashboardAlteredOrNewlyAdded);
                } else {
                    // The server's message is used only when it is non-empty. For example, a
                    // flag-0 body with an empty message falls back to the generic error string.
                    String errMsg = "";
                    if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getMessage())) {
                        errMsg = response.body().getMessage();
                    } else {
                        errMsg = context.getResources().getString(R.string.error_something_went_wrong);
                    }
                    listener.onError(errMsg);
                }
            }

            @Override
            public void onFailure(Call<EditProfileResponse> call, Throwable t) {
                t.printStackTrace();
                // A transport failure always yields the generic error string, because no server
                // message is available.
                listener.onError(context.getResources().getString(R.string.error_something_went_wrong));
            }
        });
    }
}
