/*
 * Builds the registration intro as a sequence of slides and pushes more slides into it on request.
 * init picks the slides from the single sign-on setting and the saved registration progress in
 * SettingsController, then installs the parallax transformer and locks swiping. Slides passed in
 * later through displayFragment, loadFragment or queueFragment first get this object as their
 * InterfaceAppIntro and are then pushed. queueFragment does this after a one second delay on a
 * shared Timer, through QueuedFragmentTask and ShowFragmentRunnable, which return to the UI
 * thread. The context kept by onAttach is used by init and by the edit-profile callback, and
 * onDetach cancels any pending timer tasks.
 */
package com.g.ralvatia.AppInto;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.g.ralvatia.AppInto.fragments.FragmentAppIntro;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.GenericPermissionType;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.ChooseCommunitiesFragment;
import com.g.ralvatia.fragments.ChooseInterestsFragment;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.fragments.EnableBlueToothFragment;
import com.g.ralvatia.fragments.EnableLocationFragment;
import com.g.ralvatia.fragments.GenericPermissionFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MemberLoginFragment;
import com.g.ralvatia.fragments.SingleSignOnFragment;
import com.g.ralvatia.fragments.WelcomeToHeyHubSlideFragment;
import com.g.ralvatia.interfaces.InterfaceAppIntro;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * This is the registration Intro driver.  It has several sections.
 *
 * Section 1: Single Sign On, used alone when it is enabled.
 *
 * Otherwise, as still needed: the welcome slide, member login followed by
 * email verification, and profile editing.
 *
 */
public class IntroMainRegister extends FragmentAppIntro implements InterfaceAppIntro {

    /**
     * Log tag, also used by ShowFragmentRunnable when it logs a queued slide.
     */
    public static String TAG = "IntroMain";

    /**
     * Each call to queueFragment reuses the timer and replaces the task, so only the most recent
     * task is held here.
     */
    public Timer timer;
    public TimerTask timerTask;

    public String temporaryUserpostId;

    /**
     * Set in onAttach. init casts it to RegistrationMainActivity for the email verification slide,
     * and the edit-profile callback passes it to reLaunchRegistrationActivity, so both need the
     * fragment to be attached to that activity first.
     */
    public Context mContext;

    public EnableLocationFragment enableLocationFragment;
    public EnableBlueToothFragment enableBlueToothFragment;
    /**
     * Assigned in init only when the communities slide is added, which can only happen together
     * with the interests slide.
     */
    public ChooseCommunitiesFragment chooseCommunitiesFragment;
    /**
     * Stays null unless init adds the interests slide. The edit-profile callback reads it at click
     * time, after init has finished, so the check sees the value even though this slide is created
     * after the edit profile slide.
     */
    public ChooseInterestsFragment chooseInterestsFragment;
    public EditProfileFragment editProfileFragment;

    /**
     * Each of these is assigned only when init adds its slide and is otherwise left null.
     */
    public WelcomeToHeyHubSlideFragment welcomeToHeyHubSlideFragment;
    public MemberLoginFragment memberLoginFragment;
    public SingleSignOnFragment singleSignOnFragment;

    /**
     * Static entry used by ShowFragmentRunnable on the UI thread. It pushes without setting the
     * interface, so callers set it first, as ShowFragmentRunnable does.
     */
    public static void pushSlide(
            IntroMainRegister introMain, IntroFragment fragment,
            boolean cancelAnimation) {
        introMain.pushFragment(fragment, cancelAnimation);
    }

    /**
     * Registers the parallax factor of each view id used by the intro slides
     * and installs the resulting page transformer.
     */
    public final void configureParallax() {

        // Keyed by view id, so each id ends up with at most one factor, and a later put for the
        // same id wins.
        HashMap<Integer, Float> viewsToParallax = new HashMap<>();
        viewsToParallax.put(R.id.lblChooseMedia, -0.85499996f);
        viewsToParallax.put(R.id.imgChoose, -0.68399996f);
        viewsToParallax.put(R.id.imgCamera, -0.68399996f);
        viewsToParallax.put(R.id.lblSkip, -0.54719996f);
        viewsToParallax.put(R.id.btnRegisterSingleSignOn, -0.68399996f);
        viewsToParallax.put(R.id.viewPager, -0.54719996f);
        viewsToParallax.put(R.id.indicator, -0.43775997f);
        viewsToParallax.put(R.id.lblTitle, -0.85499996f);
        viewsToParallax.put(R.id.lblSubTitle, -0.85499996f);
        viewsToParallax.put(R.id.tvTitle, -0.95f);
        viewsToParallax.put(R.id.etSurName, -0.95f);
        viewsToParallax.put(R.id.tvEtParent, -0.95f);

        viewsToParallax.put(R.id.notNow, -0.85499996f);
        viewsToParallax.put(R.id.btnTick, -0.85499996f);
        viewsToParallax.put(R.id.btnRegister, -0.85499996f);
        viewsToParallax.put(R.id.learnMore, -0.85499996f);
        viewsToParallax.put(R.id.tvSubtitle, -0.85499996f);
        viewsToParallax.put(R.id.mesh1, -0.54719996f);
        viewsToParallax.put(R.id.tv_skip, -0.68399996f);

        viewsToParallax.put(R.id.welcomeTitle, -0.43775997f);
        viewsToParallax.put(R.id.welcomeSubtitle, -0.54719996f);

        viewsToParallax.put(R.id.btnMemberLogin, -0.68399996f);
        viewsToParallax.put(R.id.btnGuestLogin, -0.68399996f);
        viewsToParallax.put(R.id.memberTitle, -0.68399996f);

        viewsToParallax.put(R.id.etName, -0.43775997f);
        viewsToParallax.put(R.id.txtDescription, -0.43775997f);
        viewsToParallax.put(R.id.layoutEmail, -0.43775997f);
        viewsToParallax.put(R.id.etEmail, -0.43775997f);
        viewsToParallax.put(R.id.etLogin, -0.43775997f);
        viewsToParallax.put(R.id.llTerms, -0.68399996f);

        viewsToParallax.put(R.id.iconView, -0.85499996f);
        viewsToParallax.put(R.id.btnOpenEmail, -0.85499996f);
        viewsToParallax.put(R.id.txtUserEmail, -0.85499996f);
        viewsToParallax.put(R.id.txtNotYourEmail, -0.85499996f);

        viewsToParallax.put(R.id.text_content, -0.68399996f);

        viewsToParallax.put(R.id.btn_discover_next, -0.35020798f);

        viewsToParallax.put(R.id.btnProceed, -0.35020798f);

        viewsToParallax.put(R.id.title, -0.35020798f);
        viewsToParallax.put(R.id.subtitle, -0.35020798f);
        viewsToParallax.put(R.id.more, -0.35020798f);

        viewsToParallax.put(R.id.btnEnableWifi, -0.35020798f);

        viewsToParallax.put(R.id.tvName, -0.43775997f);
        viewsToParallax.put(R.id.cameraHolder, -0.43775997f);
        viewsToParallax.put(R.id.intro_image_main, -0.35020798f);
        viewsToParallax.put(R.id.pbHeaderProgress, -0.35020798f);
        viewsToParallax.put(R.id.intro_floating_icon_1, -0.43775997f);
        viewsToParallax.put(R.id.intro_floating_icon_2, -0.43775997f);

        viewsToParallax.put(R.id.intro_background_0_5, -0.54719996f);
        viewsToParallax.put(R.id.intro_background_1, -0.68399996f);
        viewsToParallax.put(R.id.intro_background_2, -0.85499996f);
        viewsToParallax.put(R.id.intro_background_3, -0.95f);

        viewsToParallax.put(R.id.intro_2_background_1, -0.68399996f);
        viewsToParallax.put(R.id.intro_2_background_2, -0.85499996f);
        viewsToParallax.put(R.id.intro_2_background_3, -0.85499996f);
        viewsToParallax.put(R.id.intro_2_background_4, -0.95f);

        viewsToParallax.put(R.id.intro_2_background_5, -0.85499996f);
        viewsToParallax.put(R.id.intro_2_background_6, -0.95f);

        viewsToParallax.put(R.id.intro_2_background_7, -0.85499996f);
        viewsToParallax.put(R.id.intro_2_background_8, -0.95f);

        viewsToParallax.put(R.id.tvBroadcastingCommunities, -0.85499996f);
        viewsToParallax.put(R.id.recycler_view_communities, -0.68399996f);

        viewsToParallax.put(R.id.tvProfileStory, -0.54719996f);
        viewsToParallax.put(R.id.rcProfileStory, -0.43775997f);

        viewsToParallax.put(R.id.etScreenName, -0.28016640f);
        viewsToParallax.put(R.id.etBio, -0.17930649f);
        // overrides the earlier tvTitle factor
        viewsToParallax.put(R.id.tvTitle, -0.22413312f);
        viewsToParallax.put(R.id.etTitle, -0.17930649f);

        viewsToParallax.put(R.id.tvUserGroupTitle, -0.22413312f);
        viewsToParallax.put(R.id.tvUserGroupMessage, -0.22413312f);
        viewsToParallax.put(R.id.user_group_spinner, -0.17930649f);

        viewsToParallax.put(R.id.tvHomeLocTitle, -0.17930649f);
        viewsToParallax.put(R.id.home_loc_spinner, -0.17930649f);


        viewsToParallax.put(R.id.tvCompanyName, -0.22413312f);
        viewsToParallax.put(R.id.etCompanyName, -0.17930649f);

        viewsToParallax.put(R.id.llHiddenMode, -0.22413312f);
        viewsToParallax.put(R.id.tvHiddenMessage, -0.17930649f);

        viewsToParallax.put(R.id.llLanguages, -0.17930649f);
        viewsToParallax.put(R.id.chipScroll, -0.68399996f);

        ParallaxPageTransformer transformer = new ParallaxPageTransformer();

        // Each id yields one ParallaxTransformInformation with its factor passed as both numeric
        // arguments, so tvTitle is registered once, with -0.22413312f rather than -0.95f. HashMap
        // iteration order is unspecified, so the transformer receives the entries in no fixed
        // order.
        for (Map.Entry<Integer, Float> entry : viewsToParallax.entrySet()) {
            int viewId = entry.getKey();
            float parallaxFactor = entry.getValue();
            transformer.addViewToParallax(new ParallaxPageTransformer.ParallaxTransformInformation(viewId, parallaxFactor, parallaxFactor));
        }

        // Runs from init after all slides have been added, with false as the second argument.
        setCustomTransformer(transformer, false);

    }

    /**
     * Delegates to removeAllFragments in the base class, dropping the slides that init or the push
     * methods added.
     */
    public void cleanUp() {
        super.removeAllFragments();
    }

    @Override
    public void displayFragment(IntroFragment slideFragment) {
        // The interface is set before the push so the slide can call back into this object. The
        // slide is pushed with animation (cancelAnimation false), unlike loadFragment.
        slideFragment.setInterfaceAppIntro(this);
        boolean cancelAnimation = false;
        pushFragment(slideFragment, cancelAnimation);
    }

    public static final IntroMainRegister newInstance(Context context) {
        return new IntroMainRegister();
    }

    public EnableLocationFragment getEnableLocationFragment() {
        return enableLocationFragment;
    }

    public String getTemporaryUserpostId() {
        return temporaryUserpostId;
    }

    @Override
    public void goBack() {
        // Does not move to another slide itself; it only turns on setRemoveOnSlideChange.
        setRemoveOnSlideChange(true);
    }

    /**
     * Chooses the slides once. In the non-SSO path each check adds its slide only if that step is
     * still pending. For example, a registered user with a verified email but no completed profile
     * gets the edit profile slide, then the interests slide if interests are available.
     */
    @Override
    public void init(Bundle saved) {

        //check if SSO enabled
        boolean singleSignOnEnabled = AppConfigController.isSingleSignOnEnabled();

        //CONFIG TO RUN FOR SSO FLOW, Welcome login fragment, and emailverify fragment,
        // then edit profile fragment.
        if (singleSignOnEnabled == true) {

            // With single sign-on on, this is the only slide added, and none of the progress
            // checks below run.
            addSlide(singleSignOnFragment = new SingleSignOnFragment());

        } else {


            // The checks are independent and run in this order, so the slides always appear as
            // welcome, login, email verification, edit profile, interests and communities, with
            // any step already done left out.
            if (SettingsController.getIsUserRegistered(getActivity()) == false) {

                addSlide(welcomeToHeyHubSlideFragment = new WelcomeToHeyHubSlideFragment());
            }

            if (SettingsController.getIsEmailVerified(getActivity()) == false) {

                // The login slide and the email verification slide are added together, so a user
                // whose email is not verified sees both.
                addSlide(memberLoginFragment = new MemberLoginFragment());

                //email verification fragment
                addSlide(GenericPermissionFragment.newInstance(GenericPermissionType.EMAIL_VERIFICATION,
                        true, (RegistrationMainActivity)mContext));

            }

            if(SettingsController.haveICompletedEditProfile(getActivity()) == false) {
                editProfileFragment = EditProfileFragment.getInstance(true);
                // Decides where to go after the profile. With a non-empty interests list it
                // relaunches registration when the flag is true, moves to the next slide when the
                // interests slide exists, or otherwise leaves for the pre-verification or home
                // screen. With no interests it always leaves. Example: three interests, flag false
                // and an interests slide added, so nextPressed shows that slide.
                editProfileFragment.setOnBtnProceedClickedInterface(new EditProfileFragment.onBtnProceedClickedInterface()
                {
                    @Override
                    public void onBtnProceedClicked(boolean isLaunchingRegistrationActivity)
                    {
                        // Short-circuit order matters: the activity is checked first, and the list
                        // is checked for null before its size is read.
                        if(getActivity()!= null && SettingsController.getAvailableInterests(getActivity())!= null && SettingsController.getAvailableInterests(getActivity()).size() > 0)
                        {
                            if(isLaunchingRegistrationActivity)
                            {
                                // Starts a new registration activity from mContext, then finishes
                                // this one, so the remaining slides here are not shown.
                                SettingsController.reLaunchRegistrationActivity(mContext);
                                //closing current registration activity after complete
                                if(getActivity() != null)
                                {
                                    getActivity().finish();
                                }
                            }
                            else if (chooseInterestsFragment != null)
                            {
                                // the interests slide (and the communities slide) follow
                                nextPressed();
                            }
                            else
                            {
                                SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
                                //closing current registration activity after complete
                                if(getActivity() != null)
                                {
                                    getActivity().finish();
                                }
                            }
                        }
                        else
                        {
                            // Reached when no activity is attached or the interests list is null
                            // or empty. Without interests there is no interests slide to move to,
                            // so registration is left.
                            SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(getActivity());
                            //closing current registration activity after complete
                            if(getActivity() != null)
                            {
                                getActivity().finish();
                            }
                        }
                    }
                });
                addSlide(editProfileFragment);
            }

            // then the interests, and the communities when there are hubs to join
            if (SettingsController.getAvailableInterests(getActivity()) != null && SettingsController.getAvailableInterests(getActivity()).size() > 0
                    && !SettingsController.haveISelectedInterests(getActivity())) {
                // Added only when interests exist and none have been selected yet. A null or empty
                // list skips both this slide and the communities slide.
                addSlide(chooseInterestsFragment = new ChooseInterestsFragment());
                // The communities check is nested under the interests check, so hubs alone never
                // add the communities slide.
                if (SettingsController.getHubs(getActivity()) != null && SettingsController.getHubs(getActivity()).size() > 0) {
                    addSlide(chooseCommunitiesFragment = new ChooseCommunitiesFragment());
                }
            }
        }

        // Parallax, swipe lock and onInitComplete run for both paths, after every slide has been
        // added.
        configureParallax();
        setSwipeLock(true);
        onInitComplete();
    }

    @Override
    public void loadFragment(IntroFragment newFragment) {
        newFragment.setInterfaceAppIntro(this);

        boolean cancelAnimation = true;
        // Same steps as displayFragment, but with cancelAnimation true.
        pushFragment(newFragment, cancelAnimation);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Kept for init and the edit-profile callback; it is the context this fragment is attached
        // to.
        mContext = context;
    }

    @Override
    public void onDetach() {
        // Cancelling the Timer discards every task still scheduled, so a slide queued less than a
        // second before detaching is never pushed. The field is cleared because a cancelled Timer
        // cannot schedule again, which lets queueFragment create a new one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.d(TAG, "OnHiddenChanged " + hidden);
    }

    @Override
    public void queueFragment(IntroFragment newFragment) {

        // One Timer is shared by all queued slides and cancelled in onDetach.
        if (timer == null) {
            // Created lazily on first use, and again after onDetach has cleared it.
            timer = new Timer();
        }
        // Earlier tasks are not cancelled; only the field is overwritten. Two calls within a
        // second therefore each push their slide, in scheduling order, about one second after
        // their own call.
        timerTask = new QueuedFragmentTask(this, newFragment);
        // The delay is 1000 milliseconds. The task runs on the Timer's background thread, so
        // QueuedFragmentTask posts the push back to the UI thread.
        timer.schedule(timerTask, 1000);
    }

    @Override
    public void addLinkedHubToDashboard(int newHubId) {
    }

    @Override
    public void removeLinkedHubsFromDashboard() {

    }

    @Override
    public void hideProgressBar() {
    }

    public final void onInitComplete() {
    }

    @Override
    public void onDonePressed() {
    }

    @Override
    public void onNextPressed(boolean noMorePages) {
    }

    @Override
    public void onSlideChanged(int position) {
    }

    public void setTemporaryUserpostId(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    //TODO REMOVE IF NOT NEEDED
    public void start() {
        Log.d(TAG, "STARTING LOCATION UPDATES FROM INTRO MAIN - SHOULD ALWAYS BE CALLED ON START");
    }

    @Override
    public void toggleButtons() {
        // Delegates to setProgressButtonToggles in the base class.
        setProgressButtonToggles();
    }

}
