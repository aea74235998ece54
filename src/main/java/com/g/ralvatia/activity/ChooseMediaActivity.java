/*
 * Opens ChooseMediaRegistration with the "source", "media_type" and "requestCode" extras from the
 * starting intent, plus a freshly generated temporary userpost id. Back finishes the activity
 * after the default handling.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.ChooseMediaRegistration;

/**
 * This App activity is used to show the {@link ChooseMediaRegistration}
 */
public class ChooseMediaActivity extends HeyHubBaseActivity{

    public ChooseMediaRegistration mediaRegistrationFragment;
    public String source;
    public String mediaType;
    public int requestCode;

    /**
     * Add {@link ChooseMediaRegistration} into container
     * with a newly generated temporary userpost ID
     */
    public final void showMediaRegistration(){
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mediaRegistrationFragment = ChooseMediaRegistration.newInstance(source);
        mediaRegistrationFragment.setTemporaryUserpostID(SettingsController.generateTemporaryUserpostID());
        mediaRegistrationFragment.setMediaType(mediaType);
        mediaRegistrationFragment.setRequestCode(requestCode);
        transaction.replace(R.id.chooseMediaActivityContainer, mediaRegistrationFragment, ChooseMediaRegistration.class.getSimpleName());
        // The transaction goes on the back stack. The default Back handling in onBackPressed pops
        // it first, and finish() then closes the activity.
        transaction.addToBackStack(ChooseMediaRegistration.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        source = getIntent().getExtras().getString("source");
        mediaType = getIntent().getExtras().getString("media_type");
        // requestCode falls back to 0 when the extra is missing. source and media_type are read
        // through getExtras(), which requires extras to be present.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        showMediaRegistration();

    }
}
