/*
 * Drives one onboarding slide that asks for a single permission or account step, chosen by the
 * GenericPermissionType stored in its arguments, and moves the pager on once that step is
 * satisfied. The static newInstance overloads pack the type, the icon flag and a camera group
 * index into a Bundle. onCreate unpacks them, onCreateView binds and styles the views by type, and
 * onActivityCreated fills the titles from the app config. Taps go through onClick to
 * handleTickClick or performPermissionAction, which request runtime permissions, open settings or
 * other screens, call the email or login controllers, or start a Wi-Fi poll. Results come back
 * through onRequestPermissionsResult, onActivityResult, resume checks and controller callbacks,
 * and each advance goes through goToNextSlide.
 */
package com.g.ralvatia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.g.ralvatia.R;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.GenericPermissionType;
import com.g.ralvatia.appConfig.models.VersionModel;
import com.g.ralvatia.controllers.EmailVerificationController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import intro.permission.model.data.PermissionData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Uses the IntroFragment hooks onFragmentAppearedInViewPager and isAppeared to react to pager
 * visibility, and acts as its own click listener for every tappable view it wires up.
 */
public class GenericPermissionFragment extends IntroFragment implements View.OnClickListener {
    /**
     * Codes 200 and 201 return through onRequestPermissionsResult, while 301 and 302 return
     * through onActivityResult into handlePermissionActivityResult.
     */
    public final static int RC_CAMERA_PERMISSIONS = 200;
    public final static int RC_MICROPHONE_PERMISSIONS = 201;
    public final static int NOTIFICATION_REQUEST_CODE = 301;
    public static final int PROFILE_COMPLETION_REQUEST_CODE = 302;

    /**
     * Bundle keys that newInstance writes and onCreate reads back for the slide data and the
     * camera group index.
     */
    private static final String DATA = "DATA";
    private static final String CAMERA_PERMISSION_TYPE = "CAMERA_PERMISSION_TYPE";

    /**
     * Read in onCreate from the arguments. Nearly every method switches on its type, so it must be
     * set before onCreateView runs.
     */
    public PermissionData permissionData;
    public String userEmail;
    /**
     * Set only when the user taps the verify link on the email slide. A failed check then shows a
     * toast for that tap, while the automatic check after resume stays silent. It is cleared after
     * one toast.
     */
    public boolean emailActionPending = false;
    /**
     * Index into cameraPermissionGroups: 0 asks for camera, audio and storage, 1 for camera and
     * audio, and 2 for camera only. Any value outside 0..2 throws ArrayIndexOutOfBoundsException
     * in requestCameraPermissions.
     */
    public int cameraPermissionType=0;
    /**
     * Set in onAttach. The helper methods and controller calls read this field rather than calling
     * getContext.
     */
    public Context context;
    public Handler handler;
    public Button tickButton, openEmailButton;
    public TextView notNowView, learnMoreView, titleView, subtitleView, userEmailView, notYourEmailView;
    public ImageView iconView;
    public CircularProgressBar progressBar;
    public View dummyView;
    public View tickBottomButtonView;
    public View locationLayout;
    public SlideToNextListener slideToNextListener;
    /**
     * Epoch milliseconds of the last accepted click, used by onClick to drop taps that come within
     * one second of it.
     */
    public long lastClickTime = 0;
    /**
     * Loaded in onActivityCreated: index 0 is the title, 1 the subtitle and 2 the learn-more text.
     * The reads assume the array has at least three entries.
     */
    public String[] featureTitles;
    /**
     * Exists only while enableWifi waits for Wi-Fi to come on. cancelTimer stops it and sets it
     * back to null.
     */
    public Timer pollTimer;
    /**
     * requestMicrophonePermissions walks this list and requests only the entries not yet granted.
     */
    public String[] audioAndStoragePermissions = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public String[] backgroundLocationPermissions = {
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
    };
    /**
     * Rows run from the widest set to the narrowest. requestCameraPermissions reads only the row
     * that cameraPermissionType selects.
     */
    public String[][] cameraPermissionGroups = {
            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
            {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
            {Manifest.permission.CAMERA}
    };
    public GenericPermissionFragment() {
        // Required empty public constructor
    }

    /**
     * Step 1 of creating a fragment object. a function that returns the fragment object.
     * use this function to all into this fragment
     *  @param generic_type from the enum
     * @param enable_icon  flag stored with the permission data
     * @param listener listener to be sent from the main intro activity
     */
    public static GenericPermissionFragment newInstance(GenericPermissionType generic_type, boolean enable_icon, SlideToNextListener listener) {

        return newInstance(generic_type, enable_icon, listener, 0, null);
    }

    public static GenericPermissionFragment newInstance(GenericPermissionType generic_type, boolean enable_icon, SlideToNextListener listener,VersionModel versionModel) {

        return newInstance(generic_type, enable_icon, listener, 0, versionModel);
    }

    /**
     * step 1 of creating a fragment object. a function that returns the fragment object.
     * use this function to all into this fragment
     *
     * @param generic_type from the enum
     * @param enable_icon  flag stored with the permission data
     * @param listener listener to be sent from the main intro activity
     * @param cameraPermissionType index into the camera permission groups
     */
    public static GenericPermissionFragment newInstance(GenericPermissionType generic_type, boolean enable_icon, SlideToNextListener listener,int cameraPermissionType) {
        return newInstance(generic_type, enable_icon, listener, cameraPermissionType, null);
    }

    /**
     * Every other overload ends here. The listener is set on the instance, not in the Bundle, so a
     * fragment the system recreates from its arguments has no listener, and goToNextSlide then
     * falls back to the host activity.
     */
    public static GenericPermissionFragment newInstance(GenericPermissionType generic_type, boolean enable_icon, SlideToNextListener listener,int cameraPermissionType,VersionModel versionModel) {
        GenericPermissionFragment fragment = new GenericPermissionFragment();
        fragment.setSlideToNextListener(listener);
        Bundle args = new Bundle();

        PermissionData data = new PermissionData(generic_type, enable_icon);

        // The model is stored only when one is given. A missing model makes isProfileUpToDate
        // return true.
        if(versionModel != null)
            data.setVersionModel(versionModel);

        args.putParcelable(DATA, data);
        args.putInt(CAMERA_PERMISSION_TYPE,cameraPermissionType);
        fragment.setArguments(args);
        return fragment;
    }

    //this function is to style the next button
    public final void styleTickButton() {
        // Builds a rounded background filled with the configured theme primary colour. A colour
        // string that Color.parseColor cannot read throws IllegalArgumentException.
        GradientDrawable drawable = new GradientDrawable();
        int cornerRadius = (int) getResources().getDimension(R.dimen.single_sign_on_btn_radius);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        tickButton.setBackground(drawable);
        tickButton.setOnClickListener(this);

        // Only these four types get a new label here; every other type keeps the text set in the
        // layout.
        switch (permissionData.type) {
            case EMAIL_VERIFICATION:
                tickButton.setText(R.string.resend_confirmation_email);
                break;
            case COMPLETE_PROFILE:
                tickButton.setText(R.string.view_profile);
                break;
            case GLOBAL_ACCESS_APPROVAL:
                tickButton.setText(R.string.user_approval_check_now);
                break;
            case BACKGROUND_LOCATION:
                tickButton.setText(R.string.open_settings);
                break;
        }

        tickButton.setTextColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryTextColor()));
    }

    /**
     * Called with "Enable" when the email slide is laid out and with "Disable" after the mail app
     * opens. The primary colour moves from the open-email button to the tick button, and any mode
     * other than "Enable" is treated as disable. The call also makes the open-email button visible
     * whatever the mode.
     */
    public final void styleButtonsForState(String mode) {

        openEmailButton.setVisibility(View.VISIBLE);

        openEmailButton.setOnClickListener(this);
        GradientDrawable openEmailDrawable = new GradientDrawable();
        GradientDrawable tickDrawable = new GradientDrawable();

        int cornerRadius = (int) getResources().getDimension(R.dimen.single_sign_on_btn_radius);
        float radii = cornerRadius;
        tickDrawable.setCornerRadius(radii);
        openEmailDrawable.setCornerRadius(radii);

        if (mode.equals("Enable")) {
            openEmailDrawable.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
            tickDrawable.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemeSecondaryColor()));
        } else {
            tickDrawable.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
            openEmailDrawable.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemeSecondaryColor()));
        }
        openEmailButton.setBackground(openEmailDrawable);
        openEmailButton.setTextColor(Color.WHITE);

        tickButton.setBackground(tickDrawable);

    }


    /**
     * Greys out the learn-more link; bindFeatureTitles later decides whether the link is shown.
     */
    public final void styleLearnMoreLink() {
        learnMoreView.setTextColor(getResources().getColor(R.color.disabled_text_color));
        learnMoreView.setOnClickListener(this);
    }

    /**
     * The extra bottom button view appears only on the global access approval slide.
     */
    public final void showBottomButtons() {
        dummyView.setVisibility(View.VISIBLE);
        if(permissionData.type==GenericPermissionType.GLOBAL_ACCESS_APPROVAL){
            tickBottomButtonView.setVisibility(View.VISIBLE);
        }
    }

    //this function is to style the not now button
    public final void styleEmailVerificationViews() {

        // Every slide routes its not-now tap through onClick, where the action taken depends on
        // the slide type.
        notNowView.setOnClickListener(this);

        // There are three layouts. With the icon flag on and a non-email type, the email rows and
        // secondary actions are hidden and the bottom buttons shown. The email slide gets its own
        // text, sizes, margins and colours. Any other case keeps the layout as inflated.
        if (permissionData.enableIcon && permissionData.type != GenericPermissionType.EMAIL_VERIFICATION) {
            notNowView.setVisibility(View.GONE);
            openEmailButton.setVisibility(View.GONE);
            userEmailView.setVisibility(View.GONE);
            notYourEmailView.setVisibility(View.GONE);

            showBottomButtons();
        } else if (permissionData.type == GenericPermissionType.EMAIL_VERIFICATION) {
            notNowView.setText(R.string.btn_verify_text);
            notNowView.setPadding(0, 0, 0, 20);

            // setMargins and setPadding take raw pixels, not dp, so these gaps change size with
            // screen density.
            LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayoutParams.setMargins(0, 40, 0, 10);
            titleView.setLayoutParams(textLayoutParams);
            titleView.setPadding(0, 30, 0, 0);
            notNowView.setPadding(0, 30, 0, 20);
            styleButtonsForState("Enable");
            userEmailView.setVisibility(View.VISIBLE);
            notYourEmailView.setVisibility(View.VISIBLE);
            notYourEmailView.setOnClickListener(this);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            userEmailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            notYourEmailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            notNowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);


            // Both secondary lines use the configured heading colour faded by alpha: 0.4 for the
            // not-your-email link and 0.6 for the verify link.
            notYourEmailView.setTextColor(ToolsAndFunctions.getColorWithAlpha(Color.parseColor(AppConfigController.getInstance(context).getHeadingText().getColour()), 0.4f));
            notNowView.setTextColor(ToolsAndFunctions.getColorWithAlpha(Color.parseColor(AppConfigController.getInstance(context).getHeadingText().getColour()), 0.6f));

        }
    }

    /**
     * Each index is checked on its own, so an empty entry keeps the layout's default text. Only
     * the learn-more link is actively hidden when its text is missing or the array is null.
     */
    public final void bindFeatureTitles() {
        if (featureTitles != null && !TextUtils.isEmpty(featureTitles[0])) {
            titleView.setText(featureTitles[0]);
        }
        if (featureTitles != null && !TextUtils.isEmpty(featureTitles[1])) {
            subtitleView.setText(featureTitles[1]);
        }
        if (featureTitles != null && !TextUtils.isEmpty(featureTitles[2])) {
            learnMoreView.setVisibility(View.VISIBLE);
        } else {
            learnMoreView.setVisibility(View.GONE);
        }
    }

    public final void showLearnMorePopup() {
        String[] titles = featureTitles;
        // The popup text is this slide's disclaimer, at index 2. Nothing is shown when that
        // text is empty or the array is null.
        if (titles != null && !TextUtils.isEmpty(titles[2])) {
            ToolsAndFunctions.showInfoPopup(context, ToolsAndFunctions.getHexColourGeoNetworkListNormal(), SweetAlertDialog.NORMAL_TYPE, titles[2]);
        }
    }

    /**
     * Both progress helpers do nothing until onCreateView has found the bar. Hiding uses
     * INVISIBLE, so the bar keeps its space in the layout.
     */
    public final void showProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgressBar() {
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Titles load here, after onCreateView, because bindFeatureTitles writes into the views
        // found there.
        featureTitles = AppConfigController.getFeatureTitles(getActivity().getApplicationContext(), permissionData.type);

        bindFeatureTitles();

    }

    /**
     * Delegates so that results from the notification settings screen and from profile completion
     * share one handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handlePermissionActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Debounce with an example: after a click accepted at 5000 ms, a tap at 5800 ms returns
        // here, while one at 6000 ms is handled.
        if (System.currentTimeMillis() < lastClickTime + 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.btnTick:
                handleTickClick();

                break;
            case R.id.notNow:
                // On the email slide this view is relabelled as a verify link, so it runs a
                // verification check with emailActionPending set, and a failure shows a toast. On
                // other slides it moves to the next slide.
                if (permissionData.type == GenericPermissionType.EMAIL_VERIFICATION) {
                    emailActionPending = true;
                    performPermissionAction();
                } else {
                    proceedOrResend();
                }
                break;

            case R.id.btnOpenEmail:
                // Opens the device's mail app launcher. The button colours are then swapped so
                // that the tick button, labelled for resending, carries the primary colour.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_APP_EMAIL);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                styleButtonsForState("Disable");

                break;

            // Clears the stored pre-registration data, then steps the intro pager back.
            case R.id.txtNotYourEmail:
                moveBack();
                break;
            case R.id.learnMore:
                showLearnMorePopup();
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments permissionData stays null and the later type switches throw
        // NullPointerException, so instances must come from newInstance.
        if (getArguments() != null) {
            permissionData = getArguments().getParcelable(DATA);
            cameraPermissionType = getArguments().getInt(CAMERA_PERMISSION_TYPE);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generic_permission, container, false);

        tickButton = view.findViewById(R.id.btnTick);
        openEmailButton = view.findViewById(R.id.btnOpenEmail);
        notNowView = view.findViewById(R.id.notNow);
        learnMoreView = view.findViewById(R.id.learnMore);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        iconView = view.findViewById(R.id.iconView);
        userEmailView = view.findViewById(R.id.txtUserEmail);
        notYourEmailView = view.findViewById(R.id.txtNotYourEmail);
        RelativeLayout layout = view.findViewById(R.id.main);

        progressBar = view.findViewById(R.id.progress_bar);
        dummyView = view.findViewById(R.id.dummyView);
        tickBottomButtonView = view.findViewById(R.id.btnTickBottom);
        locationLayout = view.findViewById(R.id.location_layout);

        // getIconResource returns -1 for background location, which swaps the icon for the
        // location layout. It returns 0 for types with no drawable, which loads the remote logo
        // instead.
        int iconRes = getIconResource();
        if (iconRes == -1) {
            iconView.setVisibility(View.GONE);
            locationLayout.setVisibility(View.VISIBLE);
        } else if (iconRes == 0) {
            setImageLogo(context, iconView);
        } else {
            iconView.setImageResource(iconRes);
        }

        // Styling must follow the findViewById calls, since each style method writes to those
        // fields.
        setupViews();

        // A stored verified flag hides the email rows when the view is rebuilt. That flag is set
        // by onSuccess in checkEmailVerification.
        if (permissionData.type == GenericPermissionType.EMAIL_VERIFICATION) {
            if (SettingsController.getIsEmailVerified(context)) {
                userEmailView.setVisibility(View.GONE);
                notYourEmailView.setVisibility(View.GONE);
            } else {
                userEmailView.setVisibility(View.VISIBLE);
                notYourEmailView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }


    /**
     * Called by the pager base class when this slide becomes visible; only the background location
     * slide reacts.
     */
    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        ToolsAndFunctions.showLogs("onFragmentAppearedInViewPager()");
        autoAdvanceBackgroundLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any Wi-Fi poll so no timer task runs while paused. Only a new tap through
        // enableWifi starts polling again.
        cancelTimer();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Both cases call back with afterAction true, which advances whether or not the user
        // granted anything. Other request codes are ignored here.
        switch (requestCode) {
            case RC_CAMERA_PERMISSIONS:
                requestCameraPermissions(true);
                break;

            case RC_MICROPHONE_PERMISSIONS:
                requestMicrophonePermissions(true);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a step finished in settings or the profile screen advances the
        // slide on return.
        checkPermissionAndAdvance();

        // The shown address is re-read from settings on each resume.
        userEmail = SettingsController.getEmail(getContext());
        userEmailView.setText(userEmail);
        // On the email slide a check runs 2000 ms after each resume without setting
        // emailActionPending, so a failure at that point shows no toast.
        if (permissionData.type == GenericPermissionType.EMAIL_VERIFICATION) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkEmailVerification();
                }
            }, 2000);
        }
    }

    /**
     * Used on resume and after the notification settings screen returns. If notifications are
     * still off, the slide stays.
     */
    public final void advanceIfNotificationsEnabled() {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            goToNextSlide();
        }
    }

    /**
     * This runs when the pager shows the slide. For background location it advances after one
     * second regardless of whether the permission is held, unless the pager has moved on meanwhile.
     */
    public final void autoAdvanceBackgroundLocation() {
        if (permissionData.type == GenericPermissionType.BACKGROUND_LOCATION) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAppeared()) goToNextSlide();
                }
            }, 1000);
        }
    }

    /**
     * Tap path for the notification slide. With notifications already on it advances at once;
     * otherwise it opens system settings, and the outcome arrives through onActivityResult with
     * code 301.
     */
    public final void checkNotificationPermission() {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            openNotificationSettings();
        } else {
            goToNextSlide();
        }
    }

    /**
     * Setting the field to null lets later calls see that no poll is running. A call with no timer
     * does nothing.
     */
    public final void cancelTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
    }

    /**
     * Runs on every resume. Only the notification, profile and background location types can
     * advance here; the rest wait for a tap.
     */
    public final void checkPermissionAndAdvance() {
        switch (permissionData.type) {
            case NOTIFICATION:
                advanceIfNotificationsEnabled();
                break;
            case COMPLETE_PROFILE:
                // Profile completion alone is not enough to skip the slide; the version rule in
                // isProfileUpToDate must also hold.
                if (SettingsController.haveICompletedEditProfile(context) && isProfileUpToDate()) {
                    goToNextSlide();
                }
                break;
            case BACKGROUND_LOCATION:
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    goToNextSlide();
                }
                break;
        }
    }

    /**
     * Called from the timer's background thread, so it posts to the UI thread before reading Wi-Fi
     * state and moving the pager. Once Wi-Fi is on it cancels the timer before advancing, so later
     * ticks stop.
     */
    public final void checkWifiStatus() {
        // With no activity attached, this tick is skipped and polling continues.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("TTT", "Checking wifi status");
                    WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    if (manager.isWifiEnabled()) {
                        cancelTimer();
                        goToNextSlide();
                    }
                }
            });
        }
    }


    /**
     * Shows the progress bar, then asks the controller whether the address is verified. Each
     * callback checks that the fragment is still attached before posting to the UI thread, since
     * the answer can arrive after the user leaves.
     */
    public final void checkEmailVerification() {

        showProgressBar();

        EmailVerificationController.EmailVerificationListener listener = new EmailVerificationController.EmailVerificationListener() {
            @Override
            public void onError() {
                if (getActivity() != null && isAdded() && context != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();

                            if (emailActionPending) {
                                emailActionPending = false;
                                ToolsAndFunctions.showToast(context, getString(R.string.email_not_verified));
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (getActivity() != null && isAdded() && context != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            // The verified flag is stored before advancing, so onCreateView hides
                            // the email rows if this fragment is built again; only the first success
                            // advances (the delayed check from onResume and a tap can both succeed).
                            boolean wasVerified = SettingsController.getIsEmailVerified(context);
                            SettingsController.setIsEmailVerified(context, true);
                            if (!wasVerified) goToNextSlide();
                        }
                    });
                }
            }
        };
        EmailVerificationController.getInstance().checkEmailVerification(context, listener);
    }

    /**
     * If Wi-Fi is off, it asks the manager to enable it and polls every 500 ms until it reports
     * on. If Wi-Fi is already on, the slide advances at once. Any exception ends the attempt
     * without advancing.
     */
    public final void enableWifi() {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(true);
                Log.e("TTT", "Checking wifi status");
                startPolling();
            }else{
                goToNextSlide();
            }

        } catch (Exception e) {}
    }

    /**
     * Handler() binds to the calling thread's looper, so callers must be on a looper thread.
     * Posting defers the advance until the current work on that thread finishes. The explicit
     * listener wins; otherwise the host activity is cast to SlideToNextListener, which throws
     * ClassCastException if the activity does not implement it.
     */
    public final void goToNextSlide() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (slideToNextListener != null) {
                    slideToNextListener.goToNextSlide();
                } else {
                    if (getActivity() != null) {
                        ((SlideToNextListener) getActivity()).goToNextSlide();

                    }
                }
            }
        });
    }

    /**
     * With whole-app access already granted it advances at once. Otherwise it logs in temporarily
     * with the stored user ID and auth key, and advances only if access is granted after that
     * login. An error just hides the progress bar and leaves the user on the slide.
     */
    public final void loginTemporarilyAndAdvance() {
        if (SettingsController.isWholeAppAccessGranted(context)) {
            goToNextSlide();
        } else {
            showProgressBar();
            RegisterController.TemporaryLoginListener listener = new RegisterController.TemporaryLoginListener() {
                @Override
                public void onError(int code, String message) {
                    hideProgressBar();
                }

                @Override
                public void onSuccess() {
                    hideProgressBar();
                    if (SettingsController.isWholeAppAccessGranted(context)) {
                        goToNextSlide();
                    }
                }
            };
            RegisterController.getInstance().login_temporary(getActivity(), SettingsController.getUserID(getContext()), SettingsController.getAuthKey(getContext()), listener);
        }
    }

    /**
     * Casts the host to RegistrationMainActivity, so the not-your-email link works only when this
     * slide is hosted there.
     */
    public final void moveBack() {
        SettingsController.resetAllPreRegisteredData(context);
        ((RegistrationMainActivity) getActivity()).getIntroMain().moveBack();
    }

    /**
     * Started without a request code. On return, checkPermissionAndAdvance in onResume advances
     * once the profile is complete and isProfileUpToDate holds.
     */
    public final void openEditProfile() {
        Intent intent = new Intent(getActivity(), FlutterPageHostActivity.class);
        intent.putExtra("source", "edit_profile");
        intent.putExtra("SCREEN_TYPE", "edit_profile_screen");
        startActivity(intent);
    }

    /**
     * Uses the raw action and extra strings for this app's notification settings page; the return
     * is handled under NOTIFICATION_REQUEST_CODE.
     */
    public final void openNotificationSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        startActivityForResult(intent, NOTIFICATION_REQUEST_CODE);
    }

    /**
     * On the email slide this resends the verification email; any other type simply advances.
     */
    public final void proceedOrResend() {
        if (permissionData.type == GenericPermissionType.EMAIL_VERIFICATION) {
            resendVerificationEmail();
        } else {
            goToNextSlide();
        }
    }

    /**
     * Collects only the permissions in the chosen group that are not yet granted. With afterAction
     * false it requests them, or advances if all are held; with afterAction true it advances
     * regardless. Example: group 1 with camera granted and audio denied requests just
     * RECORD_AUDIO.
     */
    public final void requestCameraPermissions(boolean afterAction) {
        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : cameraPermissionGroups[cameraPermissionType]) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.isEmpty() || afterAction) {
            goToNextSlide();
        } else {
            String[] permissionsToRequestArray = new String[permissionsToRequest.size()];
            permissionsToRequestArray = permissionsToRequest.toArray(permissionsToRequestArray);
            requestPermissions(permissionsToRequestArray, RC_CAMERA_PERMISSIONS);
        }
    }

    /**
     * Acts only on Android Q (API 29) and later and only when the permission is not yet held. Its
     * local code 401 is not among the cases onRequestPermissionsResult handles, so advancing comes
     * from the resume check or the one-second auto-advance.
     */
    public final void requestBackgroundLocation() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                int BACKGROUND_REQUEST_CODE = 401;
                requestPermissions(backgroundLocationPermissions, BACKGROUND_REQUEST_CODE);
            }
        }
    }

    /**
     * Same pattern as requestCameraPermissions, but over the fixed audio and storage list.
     */
    public final void requestMicrophonePermissions(boolean afterAction) {
        List<String> permissionsToRequest = new ArrayList<>();

        for (String permission : audioAndStoragePermissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (permissionsToRequest.isEmpty() || afterAction) {
            goToNextSlide();
        } else {
            String[] permissionsToRequestArray = new String[permissionsToRequest.size()];
            permissionsToRequestArray = permissionsToRequest.toArray(permissionsToRequestArray);
            requestPermissions(permissionsToRequestArray, RC_MICROPHONE_PERMISSIONS);
        }
    }


    public final void setupViews() {
        // styleEmailVerificationViews runs after styleTickButton because it can recolour the tick
        // button through styleButtonsForState.
        styleTickButton();
        styleEmailVerificationViews();
        styleLearnMoreLink();
    }

    /**
     * Loads the app's transparent icon from a URL built from a server base and the package name.
     * The base comes from a system property, with a built-in default. The bundled launcher icon
     * shows while loading and on failure.
     */
    public void setImageLogo(Context context, ImageView imageView) {
        ToolsAndFunctions.showLogs("Setting Image Logo");
        String iconUrl = System.getProperty("ralvatia.server", "https://config-host.example/") + "app_api/config/" + ToolsAndFunctions.getPackageName(context) + "/icon_transparent.png";

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.icon_main);
        requestOptions.error(R.mipmap.icon_main);

        Glide.with(context).load(iconUrl).apply(requestOptions).fitCenter().into(imageView);
    }

    /**
     * Kept only in this field, not in the arguments, so it does not survive recreation.
     */
    public void setSlideToNextListener(SlideToNextListener slideToNextListener) {
        this.slideToNextListener = slideToNextListener;
    }

    /**
     * Any earlier timer is cancelled first, so at most one poll runs at a time. Ticks start after
     * 500 ms and repeat every 500 ms on the timer's own thread.
     */
    public final void startPolling() {
        if (handler == null) {
            handler = new Handler();
        }
        cancelTimer();

        pollTimer = new Timer();
        pollTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                checkWifiStatus();
            }
        }, 500, 500);
    }

    /**
     * The return value is a contract with onCreateView: -1 shows the location layout, 0 fetches
     * the remote logo, and any other value is a drawable id.
     */
    public final int getIconResource() {
        switch (permissionData.type) {
            case CAMERA:
                return R.drawable.camera_permission;
            case MICROPHONE:
                return R.drawable.mic_permission;
            case NOTIFICATION:
                return R.drawable.notification_permission;
            case COMPLETE_PROFILE:
                return R.drawable.complete_profile_permission;
            case WIFI:
                return R.drawable.wifi_permission;
            case EMAIL_VERIFICATION:
                return R.drawable.email_permission;
            case BACKGROUND_LOCATION:
                return -1;
            default:
                return 0;
        }
    }

    /**
     * For the profile code, RESULT_OK advances at once, and any other result advances only if the
     * profile-completed flag is stored. Unlike checkPermissionAndAdvance, this path does not apply
     * the version rule in isProfileUpToDate.
     */
    public final void handlePermissionActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case NOTIFICATION_REQUEST_CODE:
                advanceIfNotificationsEnabled();
                break;
            case PROFILE_COMPLETION_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    goToNextSlide();
                } else {
                    if (SettingsController.haveICompletedEditProfile(getActivity())) {
                        goToNextSlide();
                    }
                }
                break;
        }
    }

    /**
     * The email and approval slides have their own tick actions; every other type goes through
     * performPermissionAction.
     */
    public final void handleTickClick() {
        switch (permissionData.type) {
            case EMAIL_VERIFICATION:
                proceedOrResend();
                break;
            case GLOBAL_ACCESS_APPROVAL:
                loginTemporarilyAndAdvance();
                break;
            default:
                performPermissionAction();
                break;
        }
    }

    /**
     * True when there is no version model or version number, when the last profile update version
     * is above the model's, or when it equals the app's own version number. Example: with a model
     * version of 5, a last update of 6 gives true, while a last update of 5 gives false unless the
     * app version is also 5.
     */
    public final boolean isProfileUpToDate() {
        return permissionData.getVersionModel() == null || permissionData.getVersionModel().getVersionNumber() == null ||
                (SettingsController.getLastProfileUpdateVersion(context) > permissionData.getVersionModel().getVersionNumber()) ||
                SettingsController.getLastProfileUpdateVersion(context) == ToolsAndFunctions.getVersionNumber(context);
    }

    public final void performPermissionAction() {
        // Types not listed here, such as global access approval, do nothing on this path.
        switch (permissionData.type) {
            case CAMERA:
                requestCameraPermissions(false);
                break;
            case MICROPHONE:
                requestMicrophonePermissions(false);
                break;
            case NOTIFICATION:
                checkNotificationPermission();
                break;
            case COMPLETE_PROFILE:
                openEditProfile();
                break;
            case WIFI:
                enableWifi();
                break;
            case EMAIL_VERIFICATION:
                checkEmailVerification();
                break;
            case BACKGROUND_LOCATION:
                requestBackgroundLocation();
                break;
        }
    }


    /**
     * Both outcomes hide the progress bar and show a toast: success confirms the resend, and an
     * error asks the user to try again. Neither outcome advances the slide, which waits for a
     * later verification check.
     */
    public final void resendVerificationEmail() {

        showProgressBar();

        EmailVerificationController.EmailVerificationListener listener = new EmailVerificationController.EmailVerificationListener() {
            @Override
            public void onError() {
                if (getActivity() != null && isAdded() && context != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            ToolsAndFunctions.showToast(context, getString(R.string.please_try_again));

                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (getActivity() != null && isAdded() && context != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressBar();
                            ToolsAndFunctions.showToast(context, getString(R.string.resend_verification_email_message));

                        }
                    });
                }
            }
        };
        EmailVerificationController.getInstance().checkEmailVerificationRequest(context, listener);
    }
}
