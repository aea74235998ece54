/*
 * Lets the user pick media for an app story through ChooseMediaAppStory and returns the choice to
 * the caller. The fragment calls notifyIncomingImage or notifyIncomingVideo, which set RESULT_OK
 * with the file paths and the temporary userpost id as extras and close with a fade. Back pops the
 * fragment's inner screens before closing.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseMediaAppStory;

/**
 * This App activity is used to show the {@link ChooseMediaAppStory} fragment
 */
public class ChooseMediaAppStoryActivity extends HeyHubBaseActivity implements ChooseMediaAppStory.WelcomeMediaNotifyInterface{

    public ChooseMediaAppStory appStoryFragment;

    /**
     * Add {@link ChooseMediaAppStory} into container
     */
    public final void showAppStoryFragment(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        appStoryFragment = ChooseMediaAppStory.newInstance();
        appStoryFragment.setWelcomeMediaNotifyInterface(this);
        transaction.replace(R.id.chooseMediaActivityContainer, appStoryFragment, ChooseMediaAppStory.class.getSimpleName());
        transaction.addToBackStack(ChooseMediaAppStory.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Every exit path in this activity goes through here, so closing uses the same fade animation
     * that onCreate uses on entry.
     */
    public void finishNow() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void notifyIncomingImage(String imagePath, String _generatedUserpostID) {
        Intent returnIntent = new Intent();
        // An image result carries "thumbnailPath" and "temporaryUserPostId". A video result
        // carries "editedFilePath", "imagePath" and "temporaryUserPostId".
        returnIntent.putExtra("thumbnailPath", imagePath);
        returnIntent.putExtra("temporaryUserPostId", _generatedUserpostID);
        setResult(RESULT_OK, returnIntent);
        finishNow();
    }

    @Override
    public void notifyIncomingVideo(String _editedFilePath, String _imagePath, String _generatedUserpostID) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("editedFilePath", _editedFilePath);
        returnIntent.putExtra("imagePath", _imagePath);
        returnIntent.putExtra("temporaryUserPostId", _generatedUserpostID);
        setResult(RESULT_OK, returnIntent);
        finishNow();
    }

    @Override
    public void onBackPressed() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments().size() > 0) {
            Fragment fragment = fragmentManager.findFragmentByTag(ChooseMediaAppStory.class.getSimpleName());
            if (fragment instanceof ChooseMediaAppStory) {
                if (appStoryFragment != null && appStoryFragment.isAdded()) {
                    // Pops only when the child manager holds more than one fragment, so the last
                    // inner screen is never popped. With two child fragments, Back pops one; with
                    // one, it closes the activity.
                    if (appStoryFragment.getChildFragmentManager().getFragments().size() > 1) {
                        appStoryFragment.getChildFragmentManager().popBackStackImmediate();
                    } else {
                        finishNow();
                    }
                } else {
                    finishNow();
                }
            } else {
                finishNow();
            }
        } else {
            finishNow();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_choose_media);
        showAppStoryFragment();

    }
}
