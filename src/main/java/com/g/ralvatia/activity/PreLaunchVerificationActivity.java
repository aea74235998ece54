/*
 * Builds a full-screen screen in which a muted, looping story video plays behind a coloured
 * overlay while PreLaunchMainFragment lists the permissions from PermissionVerificationController.
 * onCreate sets the layout and full-screen flags, then setupContent adds the overlay, the story
 * fragment and the main fragment. If the config enables featured content, it also fetches featured
 * stories. The story fragment receives those stories on the UI thread, and storyOver restarts
 * playback at 0, which keeps the background looping. onCreate then records verification timing and
 * the pending-permission count, and asks for a location only when that is possible.
 */
package com.g.ralvatia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.FeaturedContentController;
import com.g.ralvatia.controllers.PermissionVerificationController;
import com.g.ralvatia.fragments.PreLaunchMainFragment;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.retrofit.FeaturedContent;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ConstantValues;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.List;

public class PreLaunchVerificationActivity extends HeyHubBaseActivity implements InterfaceStoryPlaying
{

    public PreLaunchMainFragment mainFragment;
    public ViewStoryFragment storyFragment;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back finishes the whole activity with a fade rather than popping the main fragment off
        // the back stack.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public final void requestLocationIfAvailable(){
        //fetch a new location only when permission is granted and GPS is enabled
        if(!PermissionVerificationController.locationPermissionNotGrantedOrGpsDisabled(this))
            ToolsAndFunctions.getNewLocation(this);
    }

    public final void showStoryFragment()
    {
        storyFragment = new ViewStoryFragment();
        storyFragment.setInterfaceStoryPlaying(this);
        // The background story ignores taps, repeats and stays silent, so it works only as a
        // backdrop.
        storyFragment.setTapToSkipEnabled(false);
        storyFragment.setStoryRepeated(true);
        storyFragment.setVolumeMute(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is tagged with its class name.
        fragmentTransaction.replace(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public final void applyOverlayColour(){
        AppConfigController.getInstance(PreLaunchVerificationActivity.this);
        // The configured colour string goes through Color.parseColor, which throws
        // IllegalArgumentException for text it cannot parse.
        int overlayColour = Color.parseColor(AppConfigController.getVideoOverlayColour());
        View view = findViewById(R.id.emailVerificationContainer);
        // The opaque colour gets the fixed background transparency, so the video shows through the
        // overlay.
        view.setBackgroundColor(ToolsAndFunctions.getColorWithAlpha(overlayColour,ConstantValues.BACKGROUND_VIDEO_TRANSPARENCY));
    }

    public final void setupContent(){
        // Content is already shown
        try {
            // Returns early when the main fragment is already attached, so a repeat call does not
            // add a second overlay, story or fetch.
            if (mainFragment != null && mainFragment.isAdded()) {
                return;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The overlay and story fragment are set up before the main fragment, which is added to
        // the back stack.
        applyOverlayColour();
        showStoryFragment();
        showPreLaunchMainFragment();
        AppConfigController.getInstance(PreLaunchVerificationActivity.this);
        if (AppConfigController.isFeaturedContentEnabled()) {
            // The fetch runs only when the app config enables featured content; otherwise the
            // story fragment plays whatever it starts with.
            getFeaturedContent();
        }
    }


    /**
     * May return null before showStoryFragment runs, so callers check it first.
     */
    public static ViewStoryFragment getStoryFragment(PreLaunchVerificationActivity activity) {
        return activity.storyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        setContentView(R.layout.activity_pre_launch_verification);
        setFullscreen();
        setupContent();
        // Both saves use the application context, so the values outlive this activity.
        PermissionVerificationController.saveTimeForShowingVerification(getApplicationContext());
        PermissionVerificationController.savePendingPermissionCount(getApplicationContext());
        requestLocationIfAvailable();
    }

    @Override
    public void storyAboutToStart(int position, HubStory story) {

    }

    @Override
    public void storyOver() {
        // Restarting at position 0 each time a story ends is what makes the background loop.
        storyFragment.startStory(0);
    }

    public final void setFullscreen(){
        try {
            // Lets the layout extend under the system bars while keeping insets stable.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // Keeps the display awake while the video plays.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }


    public void showPreLaunchMainFragment(){
        mainFragment = PreLaunchMainFragment.newInstance(PermissionVerificationController.getPermissionList(getApplicationContext()));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.remove(mainFragment);
        fragmentTransaction.replace(R.id.emailVerificationContainer, mainFragment);
        // The fragment joins the back stack, but onBackPressed finishes the activity instead of
        // popping it.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }


    public void getFeaturedContent()
    {
        FeaturedContentController.getInstance().getFeaturedContent(new FeaturedContentController.FeaturedContentListener() {

            @Override
            public void onSuccess(FeaturedContent content) {
                final List<HubStory> featuredStories = content.getFeaturedStories();
                // A null or empty story list leaves the current background untouched.
                if(featuredStories!=null && featuredStories.size()>0)
                {
                    // The story fragment's player is updated on the main thread, which lets this
                    // callback arrive on any thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(getStoryFragment(PreLaunchVerificationActivity.this) != null) {
                                // New media sources are loaded first, then playback restarts from
                                // the first story and the player is reset.
                                getStoryFragment(PreLaunchVerificationActivity.this).loadCachedMediaSources(featuredStories);
                                getStoryFragment(PreLaunchVerificationActivity.this).startStory(0);
                                getStoryFragment(PreLaunchVerificationActivity.this).resetPlayer();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError() {

            }
        });
    }

}
