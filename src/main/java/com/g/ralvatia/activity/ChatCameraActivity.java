/*
 * Hosts CommunityCameraFragment for the community id given in the "communityId" extra. A fresh
 * start adds the fragment, while a recreated activity looks up the one the FragmentManager
 * restored in the same container.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.CommunityCameraFragment;

/**
 * This App activity is used to show the {@link CommunityCameraFragment} for a community
 */
public class ChatCameraActivity extends HeyHubBaseActivity {

    public String communityId;
    public CommunityCameraFragment cameraFragment;

    public final void showCameraFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        cameraFragment = CommunityCameraFragment.newInstance(communityId);
        transaction.add(R.id.communityCameraContainer, cameraFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Back runs the default handling, then navigates up to the parent activity within the same
        // task.
        super.onBackPressed();
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_camera_container);
        communityId = getIntent().getExtras().getString("communityId");
        if (savedInstanceState == null) {
            showCameraFragment();
        } else {
            // Reassigns the field, because a recreated activity starts with cameraFragment null.
            cameraFragment = (CommunityCameraFragment) getSupportFragmentManager().findFragmentById(R.id.communityCameraContainer);
        }
    }
}
