/*
 * Receives the result of a profile request from MyProfileFragment.loadProfileData, and both
 * outcomes hide the fragment's progress bar. On success, comparing the result with the fragment's
 * current data is left to ProfileDataRefreshTask on the background executor.
 */
package com.g.ralvatia.fragments;

import android.view.View;

import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;

public class ProfileDataListener implements MyProfileDataController.OnProfileDataGetListener{

    public final MyProfileFragment fragment;

    public ProfileDataListener(MyProfileFragment fragment){
        this.fragment=fragment;
    }

    @Override public void onSuccess(ProfileData profileDataResponseData) {
        // progressBar must already be bound by the fragment's bindViews.
        fragment.progressBar.setVisibility(View.GONE);
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new ProfileDataRefreshTask(this,profileDataResponseData));
    }

    @Override public void onError() {
        fragment.progressBar.setVisibility(View.GONE);
    }
}
