/*
 * Picks media for the hub given in the "hubId" extra through ChooseMediaHub. The fragment reports
 * an image or a video through the notify callbacks, which return RESULT_OK with file paths and the
 * temporary userpost id, or it asks to close through removeChooseMediaHub.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseMediaHub;

/**
 * This App activity is used to show the {@link ChooseMediaHub} for a hub.
 */
public class ChooseMediaHubActivity extends HeyHubBaseActivity implements ChooseMediaHub.HubMediaNotifyInterface{

    public ChooseMediaHub hubMediaFragment;
    public String hubId;

    public final void showHubMediaFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hubMediaFragment = ChooseMediaHub.newInstance(hubId);
        hubMediaFragment.setHubMediaNotifyInterface(this);
        transaction.replace(R.id.chooseMediaActivityContainer, hubMediaFragment, ChooseMediaHub.class.getSimpleName());
        // Tagged with its class simple name, which onBackPressed uses to find it.
        transaction.addToBackStack(ChooseMediaHub.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }



    @Override
    public void notifyIncomingImage(String imagePath, String _generatedUserpostID) {
        // Image result extras are "thumbnailPath" and "temporaryUserPostId".
        Intent returnIntent = new Intent();
        returnIntent.putExtra("thumbnailPath", imagePath);
        returnIntent.putExtra("temporaryUserPostId", _generatedUserpostID);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void notifyIncomingVideo(String _editedFilePath, String _imagePath, String _generatedUserpostID) {
        // Video result extras are "editedFilePath", "imagePath" and "temporaryUserPostId".
        Intent returnIntent = new Intent();
        returnIntent.putExtra("editedFilePath", _editedFilePath);
        returnIntent.putExtra("imagePath", _imagePath);
        returnIntent.putExtra("temporaryUserPostId", _generatedUserpostID);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments().size() > 0) {
            Fragment fragment = fragmentManager.findFragmentByTag(ChooseMediaHub.class.getSimpleName());
            if (fragment instanceof ChooseMediaHub) {
                if (hubMediaFragment != null && hubMediaFragment.isAdded()) {
                    // Child fragments beyond the first are popped one at a time. With one child
                    // fragment or none, the activity finishes.
                    if (hubMediaFragment.getChildFragmentManager().getFragments().size() > 1) {
                        hubMediaFragment.getChildFragmentManager().popBackStackImmediate();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        hubId = getIntent().getExtras().getString("hubId");
        showHubMediaFragment();
    }

    @Override
    public void removeChooseMediaHub() {
        finish();
    }
}
