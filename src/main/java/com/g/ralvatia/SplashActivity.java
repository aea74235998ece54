/*
 * Runs the launch sequence: it restores a saved window colour, downloads resources through
 * ResourceDownloadUtils, and applies the remote splash colours and font when the config is ready.
 * The download listener callbacks show or hide the progress bar or a retry message. Once the font
 * is ready, it starts the Flutter engine and fades in the logo. Navigation is guarded by
 * navigationHandled. It picks the home or notification target, the issue-report page from a deep
 * link, network selection, or registration. The flags flutterConfigReceived, configApplied and
 * windowColorApplied carry state between these asynchronous callbacks, which all run on the UI
 * thread.
 */
package com.g.ralvatia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.activity.CircleRevealActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.Splash;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.SharedPreferenceStore;
import com.g.ralvatia.fragments.RetryFragment;
import com.g.ralvatia.service.ProcessNotificationClick;
import com.g.ralvatia.utils.AnimateUtils;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Set;

/**
 * First screen of the app. Navigation happens once, on the end of the logo fade-in or on a second
 * "flutterConfigCompleted" broadcast, whichever comes first.
 */
public class SplashActivity extends CircleRevealActivity
        implements ResourceDownloadUtils.ResourceReadyListener, RetryFragment.RetryListener {

    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set by the first "flutterConfigCompleted" broadcast, so that only a later one triggers
     * navigation.
     */
    public boolean flutterConfigReceived = false;
    /**
     * Makes autoLoginAndRedirect a no-op after the first navigation, so the fade-in end and the
     * broadcast cannot both redirect.
     */
    public boolean navigationHandled = false;

    public RetryFragment retryFragment;
    public CircularProgressBar progressBar;
    public ImageView logoImage;
    /**
     * Taken in onCreate; startLogoFadeIn logs the time elapsed since then.
     */
    public long startTime;

    /**
     * Screen requested by a deep link, filled in by parseDeepLink and read by
     * openIssueReportOrHome.
     */
    public String screenName;
    /**
     * Query parameters of an "issue_reporting" deep link, passed on as JSON to the issue tracker
     * page.
     */
    public HashMap<String, String> queryParameters = new HashMap<>();

    /**
     * Runs before applySavedWindowColor in onCreate so that the colour is read from migrated
     * preferences. A failed migration is only printed and does not stop startup.
     */
    public final void migrateSharedPreferences() {
        try {
            //Migrate any saved shared preference values
            SharedPreferenceStore.migrate(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result only affects logging and, for error code 1, a logout. Success changes nothing
     * here.
     */
    public final void reLogin(final String email_id, String password) {
        RegisterController.getInstance().login_temporary(this, email_id, password, new RegisterController.TemporaryLoginListener() {
            @Override
            public void onSuccess() {
                Log.v("HEYHUB", "Re-Login Successful");
            }

            @Override
            public void onError(int errorCode, String message) {
                Log.v("HEYHUB", "Re-Login Failed");

                handleLoginError(errorCode);
            }
        });
    }

    /**
     * Makes applySplashConfig run once per config load. retryClicked resets it so a reloaded
     * config is applied again.
     */
    public boolean configApplied = false;
    /**
     * True once a saved colour has painted the window, so that applySplashColours then only saves
     * the config colour and does not repaint.
     */
    public boolean windowColorApplied;

    public final BroadcastReceiver configReceiver = new BroadcastReceiver() {
        private void handleIntent(Intent intent) {
            handleFlutterConfigBroadcast(intent);
        }

        @Override
        public void onReceive(Context context, final Intent intent) {
            // Posts the handling to the UI thread so the navigation flags and activity calls are
            // only touched there.
            runOnUiThread(() -> handleIntent(intent));
        }
    };

    /**
     * Attempts a background re-login when a stored user ID or auth key exists and either single
     * sign-on is on or the email is verified. It then always redirects. redirectIfLoggedIn runs
     * right after reLogin returns and does not wait for the login listener.
     */
    public final void autoLoginAndRedirect() {
        if (navigationHandled) return;
        boolean shouldAutoLogin = false;
        // The returned instance is discarded. The call comes before the static
        // isSingleSignOnEnabled query.
        AppConfigController.getInstance(getApplicationContext());
        if (AppConfigController.isSingleSignOnEnabled()
                || SettingsController.getIsEmailVerified(getApplicationContext())) {
            shouldAutoLogin = (!TextUtils.isEmpty(SettingsController.getUserID(getApplicationContext()))
                    || !TextUtils.isEmpty(SettingsController.getAuthKey(getApplicationContext())));
        }

        if (shouldAutoLogin) {
            reLogin(SettingsController.getUserID(SplashActivity.this),
                    SettingsController.getAuthKey(SplashActivity.this));
        }

        redirectIfLoggedIn();
        navigationHandled = true;
    }

    public final void handleFlutterConfigBroadcast(Intent intent) {
        // A null or empty action becomes "", because a switch on a null String would throw a
        // NullPointerException.
        String action = TextUtils.isEmpty(intent.getAction())
                ? "" : intent.getAction();
        switch (action) {
            case "flutterConfigCompleted":
                ToolsAndFunctions.showLogs("Broadcast Received - " + action);
                if (flutterConfigReceived)
                {
                    autoLoginAndRedirect();
                    ToolsAndFunctions.showLogs("Broadcast Received - Config Completed - " + action);
                }
                else
                    flutterConfigReceived = true;
                break;
        }
    }

    /**
     * A deep link opens the issue tracker only when the screen is "issue_reporting", ignoring
     * case, and at least one query parameter was captured. Every other case goes to
     * launchNextScreen. The issue-tracker path returns without calling finish().
     */
    public final void openIssueReportOrHome() {
        if (!TextUtils.isEmpty(screenName)) {
            if (screenName.equalsIgnoreCase("issue_reporting") && queryParameters != null
            && queryParameters.size() > 0) {
                Intent websiteLinkIntent = new Intent(SplashActivity.this, FlutterPageHostActivity.class);
                websiteLinkIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                websiteLinkIntent.putExtra("SCREEN_TYPE", "issue_tracker_new");
                websiteLinkIntent.putExtra("data", new Gson().toJson(queryParameters));
                startActivity(websiteLinkIntent);
                return;
            }
        }
        launchNextScreen();
    }

    /**
     * Shows the placeholder container and puts a fresh RetryFragment into it. The fragment reports
     * back through retryClicked. commitAllowingStateLoss lets this run from download callbacks
     * even after the activity state is saved.
     */
    public final void showRetryMessage(String retryMessage) {
        setPlaceholderVisible(true);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        retryFragment = new RetryFragment();
        retryFragment.setRetryMessage(retryMessage);
        retryFragment.setRetryListener(this);
        if(retryFragment.isAdded()) fragmentTransaction.show(retryFragment);
        else fragmentTransaction.replace(R.id.placeholder, retryFragment);
        retryFragment.alignAtBottom();
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Returns the colour string that saveWindowBackgroundColor stored under "windowBgColor", or
     * whatever PreferencesUtils yields when nothing was saved.
     */
    public final String getWindowBackgroundColor() {
        String windowBgColor = PreferencesUtils
                .getPreferenceValue(getApplicationContext(), "windowBgColor");
        ToolsAndFunctions.showLogs("Get WindowBackgroundColor >> " + windowBgColor);
        return windowBgColor;
    }

    public final void openRegistration() {
        Intent intent = new Intent(this, FlutterPageHostActivity.class);
        intent.putExtra("SCREEN_TYPE", "registration");
        startActivity(intent);
    }

    /**
     * The "launch_via_notification" extra defaults to 0 when absent. 0 means a normal launch to
     * the pre-verification or home screen. Any other value is handed to ProcessNotificationClick.
     * Either way the splash finishes.
     */
    public final void launchNextScreen() {
        int notificationType = getIntent().getIntExtra("launch_via_notification", 0);
        if (notificationType == 0) {
            SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(this);
        } else {
            ProcessNotificationClick.goToThisPage(notificationType, getIntent(), this);
        }
        finish();
    }

    /**
     * The fade transition has to be set right after startActivity, which happens inside
     * openRegistration, and before finish.
     */
    public final void openRegistrationWithFade() {
        openRegistration();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        //ignore back press
    }

    public final void handleLoginError(int errorCode) {
        // error code 1 logs the user out
        if (errorCode == 1) {
            logoutUser();
        }
    }

    /**
     * A colour that parses is always saved so the next cold start can paint it before the layout
     * inflates. A malformed or missing value is neither saved nor applied.
     */
    public final void applySplashColours(Splash splashModel) {
        if(splashModel != null) {
            int color;
            // Any RuntimeException from parsing, such as an unrecognised colour string or a null
            // value, returns before anything is saved or painted.
            try {
                color = Color.parseColor(splashModel.getColourBackground());
            } catch (RuntimeException e) {
                return;
            }
            // The raw string is saved, not the parsed int, because applySavedWindowColor parses it
            // again on the next start.
            saveWindowBackgroundColor(splashModel.getColourBackground());
            if(!windowColorApplied) {
                getWindow().setBackgroundDrawable(new ColorDrawable(color));
                ToolsAndFunctions.setStatusBarBackgroundColor(this, color);
            }
        }
    }

    @Override
    public void onConfigReady(String appConfig) {
        ToolsAndFunctions.showLogs("onConfigReady");
        applySplashConfig(appConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preferences are migrated and the saved colour is applied before setContentView, so the
        // window background is painted before the layout inflates.
        super.onCreate(savedInstanceState);
        ToolsAndFunctions.showLogs("Splash On Create");
        migrateSharedPreferences();
        applySavedWindowColor();
        setContentView(R.layout.activity_splash);

        RelativeLayout root = findViewById(R.id.root);
        logoImage = findViewById(R.id.logo2);
        progressBar = findViewById(R.id.pbBar);

        // When the launcher icon is tapped while the app's task already holds other activities,
        // this splash finishes at once. The user then returns to the existing task instead of
        // restarting the flow.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }

        // The token is fetched asynchronously and stored when it arrives. Navigation does not wait
        // for it.
        initFirebaseToken();
        startTime = System.currentTimeMillis();

        // This must come after findViewById, because the download helper receives logoImage.
        initResourceDownload();
        parseDeepLink(getIntent());
    }

    @Override
    public void onDownloadEnd() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Covers any download failure with a generic message. The retry button reloads the config.
     */
    @Override
    public void onDownloadFail() {
        String retryMessage = getString(R.string.error_something_went_wrong);

        showRetryMessage(retryMessage);
    }

    @Override
    public void onDownloadStart() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Fires after the splash font is set. It starts the Flutter engine with the stored config
     * JSON, then begins the logo fade, whose end triggers navigation.
     */
    @Override
    public void onFontReady() {
        ToolsAndFunctions.showLogs("onFontReady");
        RalvatiaApplication.getInstance()
                .initialiseFlutterEngine(SettingsController.getAppConfigJson(getApplicationContext()));
        startLogoFadeIn();
    }

    /**
     * A deep link arriving while the splash is alive redirects at once, without checking
     * navigationHandled. It then sets the flag so the pending fade end and broadcast do nothing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToolsAndFunctions.showLogs("New Intent Issue Report");
        parseDeepLink(intent);
        redirectIfLoggedIn();
        navigationHandled = true;
    }

    /**
     * The receiver is only registered between onStart and onStop, so "flutterConfigCompleted"
     * broadcasts sent while the activity is stopped are lost.
     */
    @Override
    public void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(configReceiver, new IntentFilter("flutterConfigCompleted"));
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(configReceiver);
    }

    @Override
    public void onUserOffline() {
        String retryMessage = getString(R.string.please_go_online);

        showRetryMessage(retryMessage);
    }

    public final void initFirebaseToken() {
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        // A failed token request is only logged, and the previously stored FCM id
                        // stays unchanged.
                        if (!task.isSuccessful()) {
                            Log.w(getTag(), "getInstanceId failed", task.getException());
                            return;
                        }

                        String token = task.getResult().getToken();
                        Log.w(getTag(), "Firebase getInstanceId token found");
                        SettingsController.setFcmId(getApplicationContext(), token);
                    }
                });
    }

    /**
     * Reads the "screen" query parameter and falls back to the parameter named "screeen". For
     * "issue_reporting", every query key is copied with its first value. For example,
     * "?screen=issue_reporting&id=7" adds {screen=issue_reporting, id=7}. The map is never
     * cleared, so keys from an earlier intent remain unless overwritten.
     */
    public final void parseDeepLink(Intent intent) {
        if(intent != null && intent.getData() != null) {
            screenName = intent.getData().getQueryParameter("screen");
            if(TextUtils.isEmpty(screenName)) {
                screenName = intent.getData().getQueryParameter("screeen");
            }
            if(!TextUtils.isEmpty(screenName) && screenName.equalsIgnoreCase("issue_reporting")) {
                Set<String> queryKeys = intent.getData().getQueryParameterNames();
                if(queryKeys != null && queryKeys.size() > 0) {
                    for (String queryKey :
                            queryKeys) {
                        queryParameters.put(queryKey, intent.getData().getQueryParameter(queryKey));
                    }
                }
            }
        }
    }

    public final void initResourceDownload() {
        ResourceDownloadUtils.getInstance().init(this, logoImage, this);
    }

    public final void logoutUser() {
        SettingsController.logoutUser(getApplicationContext());
    }

    /**
     * The placeholder is always hidden. The fragment is removed only if it is currently attached.
     */
    public final void removeRetryFragment(){
        setPlaceholderVisible(false);
        if(retryFragment != null && retryFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(retryFragment);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Completed registration goes to issue-report or home. Otherwise the network selection screen
     * is shown when shouldShowNetworkSelection allows it, and registration is the fallback.
     */
    public void redirectIfLoggedIn() {
        if (SettingsController.haveICompletedRegistration(this)) {
            openIssueReportOrHome();
        }
        else if(shouldShowNetworkSelection()) {
            openNetworkSelection();
        }
        else openRegistrationWithFade();
    }

    /**
     * Does nothing while offline, leaving the retry message in place. When online, it clears
     * configApplied before reloading so that onConfigReady applies the new config.
     */
    @Override
    public void retryClicked() {
        if(NetworkHelper.isOnline(getApplicationContext())) {
            configApplied = false;
            removeRetryFragment();
            ResourceDownloadUtils.getInstance().loadAppConfigIfRequired(this);
        }
    }

    /**
     * True only when the actual package name equals one of the two names, ignoring case, and no
     * network has been chosen yet. An empty package name gives false.
     */
    public final boolean shouldShowNetworkSelection() {
        String packageName = ToolsAndFunctions.getActualPackageName(this);
        return !TextUtils.isEmpty(packageName) && ((packageName.equalsIgnoreCase("com.g.ralvatia")
                || packageName.equalsIgnoreCase("com.heyhub"))
                && !SettingsController.isNetworkAlreadySelected(getApplicationContext()));
    }

    public final void openNetworkSelection() {
        Intent intent = new Intent(this, FlutterPageHostActivity.class);
        intent.putExtra("SCREEN_TYPE", "network_selection_type");
        startActivity(intent);
    }

    public static String getTag() {
        return TAG;
    }

    public final void setPlaceholderVisible(boolean isVisible) {
        View placeHolderView = findViewById(R.id.placeholder);
        placeHolderView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * populates the splash colors and loads splash font
     * @param config - remote app config json
     */
    public final void applySplashConfig(final String config) {
        // Guarded so that repeated onConfigReady calls do not reapply colours or reset the font.
        if(configApplied) return;

        configApplied = true;
        AppConfigController.getInstance(this);
        final Splash splashModel = AppConfigController.getSplashDetails();
        applySplashColours(splashModel);
        if (splashModel != null) {
              // The font is set only when splash details exist. If they are missing, this call
              // does not run, and onFontReady, which drives the fade-in and navigation, does not
              // follow from it.
              ResourceDownloadUtils.getInstance().setDefaultFont(getApplicationContext(), splashModel.getRequiresRemoteUpdateOnFirstLaunch());
        }

    }

    public final void saveWindowBackgroundColor(String windowBgColor) {
        ToolsAndFunctions.showLogs("Saved WindowBackgroundColor >> " + windowBgColor);
        PreferencesUtils.writePreferenceValue(getApplicationContext(), "windowBgColor",
                windowBgColor);
    }

    /**
     * An empty value or one that fails to parse leaves the theme background and windowColorApplied
     * unchanged. Only a successful parse marks the colour as applied.
     */
    public final void applySavedWindowColor() {
        String windowBgColor = getWindowBackgroundColor();
        ToolsAndFunctions.showLogs("WindowBackgroundColor >> " + windowBgColor);
        if(!TextUtils.isEmpty(windowBgColor)) {
            ToolsAndFunctions.showLogs("setThemeWiseWindowBackgroundColor");
            final int color;
            try {
                color = Color.parseColor(windowBgColor);
            } catch (RuntimeException e) {
                return;
            }
            getWindow().setBackgroundDrawable(new ColorDrawable(color));
            ToolsAndFunctions.setStatusBarBackgroundColor(this, color);
            windowColorApplied = true;
        }
    }

    public final void startLogoFadeIn() {
        ToolsAndFunctions.showLogs("DIFF - ", System.currentTimeMillis() - startTime);
        AnimateUtils.FadeInAnimation(logoImage, 0, 2000, new AccelerateInterpolator(),
                1, 1, fadeInListener);
    }

    /**
     * The end of the logo fade is one of the two navigation triggers.
     */
    public Animation.AnimationListener fadeInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation arg0) { }

        @Override
        public void onAnimationRepeat(Animation arg0) {}

        @Override
        public void onAnimationEnd(Animation arg0) {
            autoLoginAndRedirect();
        }
    };

}
