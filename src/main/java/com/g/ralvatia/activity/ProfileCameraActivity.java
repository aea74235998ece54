package com.g.ralvatia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.g.ralvatia.fragments.ProfileCameraFragment;

/**
 * Shows the {@link ProfileCameraFragment} for a profile picture or story, with the temporary
 * userpost id ("TempUserPostId") and media type ("media_type") it was started with.
 */
public class ProfileCameraActivity extends HeyHubBaseActivity {

    public ProfileCameraFragment profileCameraFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        if (savedInstanceState != null) {
            profileCameraFragment = (ProfileCameraFragment) getSupportFragmentManager()
                    .findFragmentByTag(ProfileCameraFragment.class.getSimpleName());
        }
        // A restored fragment is kept, but its setter-given details are lost, so they are set again.
        boolean restored = profileCameraFragment != null;

        Bundle extras = getIntent().getExtras();
        if (!restored) {
            profileCameraFragment = ProfileCameraFragment.newInstance();
        }
        if (extras != null) {
            profileCameraFragment.setTemporaryUserpostID(extras.getString("TempUserPostId"));
            profileCameraFragment.setMediaType(extras.getString("media_type", ""));
        }
        if (!restored) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, profileCameraFragment, ProfileCameraFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The camera sits on the back stack; back leaves the whole screen instead of uncovering an
     * empty host.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
