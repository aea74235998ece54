/*
 * Sets a layout with a container view and adds one thumbnail-choosing fragment into it when the
 * activity is created.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseProfileThumbnailFromVideoFragment;

public class ChooseProfilePicVideoActivity extends HeyHubBaseActivity {

    public ChooseProfileThumbnailFromVideoFragment thumbnailFragment;

    /**
     * Must run after setContentView so that videoThumbnailContainer exists.
     * commitAllowingStateLoss lets the commit go through even after state has been saved.
     */
    public final void addThumbnailFragment(){
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        thumbnailFragment=new ChooseProfileThumbnailFromVideoFragment();
        fragmentTransaction.add(R.id.videoThumbnailContainer,thumbnailFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_profile_pic_video);
        addThumbnailFragment();
    }

}
