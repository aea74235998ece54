/*
 * Shows EditProfileFragment, set up from the launch intent: an optional hub id, a source string
 * and a parcelable profile. The fragment is told this is not the registration flow, and the source
 * "edit_profile" turns on its edit-profile mode.
 */
package com.g.ralvatia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.retrofit.model.Profile;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class EditProfileActivity extends HeyHubBaseActivity {
    public EditProfileFragment editProfileFragment;
    public String hubId;
    public String source;
    public Profile profile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        AppConfigController.getInstance(this);
        ToolsAndFunctions.setStatusBarBackgroundColor(this, Color.parseColor(AppConfigController.getThemePrimaryColor()));

        if (getIntent().getExtras() != null) {
            hubId = getIntent().getExtras().getString("hubId");
            source = getIntent().getExtras().getString("source");
        }
        // Read outside the extras check, so it is simply null when the intent carries no
        // "profile_data".
        profile = getIntent().getParcelableExtra("profile_data");
        showEditProfileFragment();
    }

    public final void showEditProfileFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        editProfileFragment = new EditProfileFragment();
        editProfileFragment.setRegistrationFlow(false);
        // Matched ignoring case, so "Edit_Profile" also turns on edit-profile mode.
        if (!TextUtils.isEmpty(source) && source.equalsIgnoreCase("edit_profile"))
            editProfileFragment.setIsFromEditProfile(true);
        editProfileFragment.setProfileData(profile);
        // An empty or missing hub id is never passed to the fragment.
        if (hubId != null && hubId.length() > 0) {
            editProfileFragment.setHubId(hubId);
        }
        // Added rather than replaced, and nothing here checks for an existing fragment, so each
        // call adds another instance to the container.
        ft.add(R.id.editProfileContainer, editProfileFragment);
        ft.commitAllowingStateLoss();
    }
}
