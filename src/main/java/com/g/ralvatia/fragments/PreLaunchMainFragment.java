/*
 * Builds a pager of permission slides from a parcelled list of permission names, and acts as the
 * callback those slides use to advance, swap or queue fragments. newInstance puts the list and a
 * camera mode into arguments, onCreate reads them back, and onAttach keeps the context. init then
 * adds a slide for each recognised name, sets up parallax and calls setSwipeLock(true).
 * queueFragment schedules a DelayedFragmentTask on a shared Timer, which after one second reaches
 * ShowFragmentRunnable on the UI thread; onDetach cancels that Timer. When a next press comes from
 * the page change listener, control goes to slideToNextListener or, without one, to a
 * home-activity relaunch.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import com.g.ralvatia.AppInto.ParallaxPageTransformer;
import com.g.ralvatia.AppInto.fragments.FragmentAppIntro;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.models.GenericPermissionType;
import com.g.ralvatia.appConfig.models.PermissionModel;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.interfaces.SlideToNextListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PreLaunchMainFragment extends FragmentAppIntro implements InterfaceAppIntro, SlideToNextListener {
    /**
     * Public and non-final; ShowFragmentRunnable logs under this tag too.
     */
    public static String TAG = "IntroMain";
    /**
     * Camera modes stored in cameraPermissionType and passed unchanged to the camera slide; 0 is
     * also what onCreate reads when the argument is missing.
     */
    public static final int CAMERA_ALL_PERMISSIONS = 0;
    public static final int CAMERA_AND_AUDIO = 1;
    public static final int CAMERA_ONLY = 2;
    public Context mContext;
    /**
     * Starts empty, but onCreate replaces it with the DATA argument, which is null if that key was
     * never put; hence the null check in addPermissionSlides.
     */
    public ArrayList<PermissionModel> permissions = new ArrayList<>();
    /**
     * Created lazily by queueFragment, then cancelled and cleared in onDetach; a cancelled
     * java.util.Timer rejects new tasks, so it must be nulled before it can be rebuilt.
     */
    public Timer queueTimer;
    public TimerTask queuedTask;
    /**
     * When set, it is told noMorePagesLeft at the end of the pager instead of the home relaunch
     * happening.
     */
    public SlideToNextListener slideToNextListener;
    public int cameraPermissionType = CAMERA_ALL_PERMISSIONS;

    public PreLaunchMainFragment() {
    }

    /**
     * Static entry used by ShowFragmentRunnable on the UI thread; it only forwards to
     * pushFragment.
     */
    public static void showQueuedFragment(PreLaunchMainFragment introFragment, IntroFragment fragment, boolean removeFromBackStack) {
        introFragment.pushFragment(fragment, removeFromBackStack);
    }

    /**
     * Defaults the camera mode to CAMERA_ALL_PERMISSIONS (0).
     */
    public static final PreLaunchMainFragment newInstance(ArrayList<PermissionModel> permissions) {
        return newInstance(permissions, CAMERA_ALL_PERMISSIONS);
    }

    /**
     * The DATA and CAMERA_PERMISSION_TYPE keys must match the ones read back in onCreate.
     */
    public static final PreLaunchMainFragment newInstance(ArrayList<PermissionModel> permissions, int permissionType) {
        PreLaunchMainFragment fragmentFirst = new PreLaunchMainFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("DATA", permissions);
        args.putInt("CAMERA_PERMISSION_TYPE", permissionType);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * Slides are added in list order, so the pager follows the order of the permission list. A
     * null or empty list leaves nothing to ask, so the host activity is finished with a fade;
     * getActivity is dereferenced, so the fragment must be attached.
     */
    public final void addPermissionSlides() {
        if (permissions != null && permissions.size() > 0) {
            for (int i = 0; i < permissions.size(); i++) {
                addPermissionSlide(permissions, i);
            }
        } else {
            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            getActivity().finish();
        }
    }

    /**
     * Maps one permission name, compared case-insensitively, to a slide; a null name or a name not
     * listed here adds nothing. position is a local copy, so the pre-increment in the location
     * branch only peeks at the next entry and does not skip it in the caller's loop.
     */
    public final boolean addPermissionSlide(ArrayList<PermissionModel> permissions, int position) {
        boolean hasAddedSlide = false;
        PermissionModel permissionModel = permissions.get(position);
        if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("camera")) {
            // Only the camera slide receives cameraPermissionType.
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.CAMERA, permissionModel.isRequired(), this, cameraPermissionType));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("location")) {
            // Location and background_location slides are both left out while getLocationRestrict
            // returns true for the stored context.
            if (!SettingsController.getLocationRestrict(mContext)) {
                EnableLocationFragment fragment = EnableLocationFragment.newInstance(permissionModel.isRequired(), this);
                // Example: for [location, background_location] at position 0, position becomes 1,
                // 2 > 1 holds, and the location slide is told that a background slide follows. If
                // location is the last entry, 1 > 1 fails and the setter is never called.
                if (permissions.size() > ++position) {
                    final PermissionModel nextItem = permissions.get(position);
                    // A null name for the next item counts as no background location slide.
                    fragment.setIsBgLocPresent(nextItem.getPermission() != null && nextItem.getPermission().equalsIgnoreCase("background_location"));
                }
                addSlide(fragment);
            }
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("notifications")) {
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.NOTIFICATION, permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("bluetooth")) {
            addSlide(EnableBlueToothFragment.newInstance(permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("wifi")) {
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.WIFI, permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("complete_profile")) {
            // The profile slide also receives the entry's required version.
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.COMPLETE_PROFILE, permissionModel.isRequired(), this, permissionModel.getRequiredVersion()));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("email")) {
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.EMAIL_VERIFICATION, permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("microphone")) {
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.MICROPHONE, permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("globalVerification")) {
            addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.GLOBAL_ACCESS_APPROVAL, permissionModel.isRequired(), this));
        } else if (permissionModel.getPermission() != null && permissionModel.getPermission().equalsIgnoreCase("background_location")) {
            if (!SettingsController.getLocationRestrict(mContext)) {
                addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.BACKGROUND_LOCATION, permissionModel.isRequired(), this));
            }
        }
        return hasAddedSlide;
    }

    public final void afterInit() {

    }

    public final void configureParallax() {
        // Keyed by view ID, so each ID gets one factor across all slides, and a repeated put
        // overwrites. For example, tvTitle ends up at -0.22413312, not the -0.95 put earlier.
        Map<Integer, Float> parallaxMap = new HashMap<>();
        parallaxMap.put(R.id.lblChooseMedia, -0.85499996f);
        parallaxMap.put(R.id.imgChoose, -0.68399996f);
        parallaxMap.put(R.id.imgCamera, -0.68399996f);

        parallaxMap.put(R.id.lblSkip, -0.54719996f);
        parallaxMap.put(R.id.btnRegisterSingleSignOn, -0.68399996f);
        parallaxMap.put(R.id.viewPager, -0.54719996f);
        parallaxMap.put(R.id.indicator, -0.43775997f);

        parallaxMap.put(R.id.lblTitle, -0.85499996f);
        parallaxMap.put(R.id.learnMore, -0.85499996f);
        parallaxMap.put(R.id.lblSubTitle, -0.85499996f);

        parallaxMap.put(R.id.tvTitle, -0.95f);
        parallaxMap.put(R.id.iconView, -0.95f);
        parallaxMap.put(R.id.btnTick, -0.85499996f);

        parallaxMap.put(R.id.notNow, -0.85499996f);
        parallaxMap.put(R.id.tvSubtitle, -0.85499996f);
        parallaxMap.put(R.id.mesh1, -0.54719996f);
        parallaxMap.put(R.id.tv_skip, -0.68399996f);

        parallaxMap.put(R.id.welcomeTitle, -0.43775997f);
        parallaxMap.put(R.id.welcomeSubtitle, -0.54719996f);
        parallaxMap.put(R.id.btnMemberLogin, -0.68399996f);
        parallaxMap.put(R.id.btnGuestLogin, -0.68399996f);
        parallaxMap.put(R.id.memberTitle, -0.68399996f);
        parallaxMap.put(R.id.etName, -0.43775997f);
        parallaxMap.put(R.id.etEmail, -0.43775997f);
        parallaxMap.put(R.id.etLogin, -0.43775997f);
        parallaxMap.put(R.id.llTerms, -0.68399996f);
        parallaxMap.put(R.id.text_content, -0.68399996f);
        parallaxMap.put(R.id.btn_discover_next, -0.35020798f);

        parallaxMap.put(R.id.btnProceed, -0.35020798f);
        parallaxMap.put(R.id.title, -0.35020798f);
        parallaxMap.put(R.id.subtitle, -0.35020798f);
        parallaxMap.put(R.id.more, -0.35020798f);
        parallaxMap.put(R.id.btnEnableWifi, -0.35020798f);
        parallaxMap.put(R.id.tvName, -0.43775997f);
        parallaxMap.put(R.id.cameraHolder, -0.43775997f);

        parallaxMap.put(R.id.intro_image_main, -0.35020798f);
        parallaxMap.put(R.id.pbHeaderProgress, -0.35020798f);
        parallaxMap.put(R.id.intro_floating_icon_1, -0.43775997f);
        parallaxMap.put(R.id.intro_floating_icon_2, -0.43775997f);

        parallaxMap.put(R.id.intro_background_0_5, -0.54719996f);
        parallaxMap.put(R.id.intro_background_1, -0.68399996f);
        parallaxMap.put(R.id.intro_background_2, -0.85499996f);
        parallaxMap.put(R.id.intro_background_3, -0.95f);
        parallaxMap.put(R.id.intro_2_background_1, -0.68399996f);
        parallaxMap.put(R.id.intro_2_background_2, -0.85499996f);
        parallaxMap.put(R.id.intro_2_background_3, -0.85499996f);
        parallaxMap.put(R.id.intro_2_background_4, -0.95f);
        parallaxMap.put(R.id.intro_2_background_5, -0.85499996f);
        parallaxMap.put(R.id.intro_2_background_6, -0.95f);
        parallaxMap.put(R.id.intro_2_background_7, -0.85499996f);
        parallaxMap.put(R.id.intro_2_background_8, -0.95f);
        parallaxMap.put(R.id.tvBroadcastingCommunities, -0.85499996f);
        parallaxMap.put(R.id.recycler_view_communities, -0.68399996f);
        parallaxMap.put(R.id.tvProfileStory, -0.54719996f);
        parallaxMap.put(R.id.rcProfileStory, -0.43775997f);
        parallaxMap.put(R.id.etScreenName, -0.2801664f);
        parallaxMap.put(R.id.etBio, -0.17930649f);
        parallaxMap.put(R.id.tvTitle, -0.22413312f);
        parallaxMap.put(R.id.etTitle, -0.17930649f);
        parallaxMap.put(R.id.tvUserGroupTitle, -0.22413312f);
        parallaxMap.put(R.id.tvUserGroupMessage, -0.22413312f);
        parallaxMap.put(R.id.user_group_spinner, -0.17930649f);
        parallaxMap.put(R.id.tvHomeLocTitle, -0.17930649f);
        parallaxMap.put(R.id.home_loc_spinner, -0.17930649f);
        parallaxMap.put(R.id.tvCompanyName, -0.22413312f);
        parallaxMap.put(R.id.etCompanyName, -0.17930649f);
        parallaxMap.put(R.id.llHiddenMode, -0.22413312f);
        parallaxMap.put(R.id.tvHiddenMessage, -0.17930649f);
        parallaxMap.put(R.id.llLanguages, -0.17930649f);
        parallaxMap.put(R.id.chipScroll, -0.68399996f);

        ParallaxPageTransformer parallaxPageTransformer = new ParallaxPageTransformer();
        // The raw Map.Entry needs the casts; each factor is passed as both the second and the
        // third argument of ParallaxTransformInformation.
        for (Map.Entry entry : parallaxMap.entrySet()) {
            parallaxPageTransformer.addViewToParallax(new ParallaxPageTransformer
                    .ParallaxTransformInformation((int) entry.getKey(), (float) entry.getValue(), (float) entry.getValue()));

        }
        setCustomTransformer(parallaxPageTransformer, false);
    }

    @Override
    public void displayFragment(IntroFragment fragment) {
        // Both this and loadFragment make this fragment the slide's callback before pushFragment;
        // they differ only in the flag, false here and true there.
        fragment.setInterfaceAppIntro(this);
        pushFragment(fragment, false);
    }

    @Override
    public void addLinkedHubToDashboard(int totalNumberOfLinkedHubs) {

    }

    @Override
    public void goBack() {
        setRemoveOnSlideChange(true);
    }

    @Override
    public void goToNextSlide() {
        nextPressed();
    }

    @Override
    public void goToNextSlide(int position) {
        nextPressed(position);
    }

    @Override
    public void hideProgressBar() {

    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Relies on onCreate having loaded permissions and on onAttach having set mContext, which
        // getLocationRestrict reads. If the list is empty, addPermissionSlides finishes the
        // activity, but the remaining calls still run.
        addPermissionSlides();
        configureParallax();
        setSwipeLock(true);
        afterInit();
    }

    @Override
    public void loadFragment(IntroFragment fragment) {
        fragment.setInterfaceAppIntro(this);
        pushFragment(fragment, true);
    }

    @Override
    public void noMorePagesLeft() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the getLocationRestrict checks made while slides are built.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            permissions = getArguments().getParcelableArrayList("DATA");
            // getInt returns 0, that is CAMERA_ALL_PERMISSIONS, when the key is missing.
            cameraPermissionType = getArguments().getInt("CAMERA_PERMISSION_TYPE");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling drops any slide still waiting out its one-second delay, so no push reaches a
        // detached fragment; nulling lets queueFragment build a fresh Timer after reattach.
        if (queueTimer != null) {
            queueTimer.cancel();
            queueTimer = null;
        }
    }

    @Override
    public void onDonePressed() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "OnHiddenChanged " + hidden);
    }

    @Override
    public void onNextPressed(boolean nextPressedFromOnPageChangeListener) {
        // Acts only when the next press came from the page change listener; other calls do nothing
        // here.
        if (nextPressedFromOnPageChangeListener) {
            if (slideToNextListener != null) {
                slideToNextListener.noMorePagesLeft();
            } else {
                SettingsController.reLaunchHomeActivity(getActivity());
            }
        }
    }

    @Override
    public void onSlideChanged(int sliderIndex) {

    }

    @Override
    public void queueFragment(IntroFragment fragment) {
        // One Timer is shared by all calls; each call drops the reference to the previous task.
        if (queueTimer == null) {
            queueTimer = new Timer();
        }
        // Example: two calls 300 ms apart push both slides, about 1000 ms and 1300 ms after their
        // calls, in that order, because the one Timer thread runs its tasks in sequence.
        queuedTask = new DelayedFragmentTask(this, fragment);
        //Show fragment in 1 second
        queueTimer.schedule(queuedTask, 1000l);
    }

    @Override
    public void removeLinkedHubsFromDashboard() {

    }

    public void setSlideToNextListener(SlideToNextListener slideToNextListener) {
        this.slideToNextListener = slideToNextListener;
    }

    @Override
    public void toggleButtons() {
        setProgressButtonToggles();
    }
}
