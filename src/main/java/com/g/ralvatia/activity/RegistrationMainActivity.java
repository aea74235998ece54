/*
 * Runs the intro and registration screen: a looping story player in the background, an
 * IntroMainRegister slide fragment in front, and back-button handling that depends on where the
 * screen was opened from. onCreate styles the window and copies the launch extras (source,
 * position, post id, a hub) into fields. It then tints the video container, creates the
 * LocationHandler and calls showIntroIfNeeded, which adds the intro and story fragments and may
 * fetch featured stories. Slide advances reach the intro fragment through goToNextSlide, a flag
 * saved in SettingsController and checked in onResume, and an extra in an activity result. The
 * source string is read on each back press, and the upload dialog can change it to "finish".
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.AppInto.IntroMainRegister;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.FeaturedContentController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.fragments.EnableLocationFragment;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.ralvatia.items.hubs.Hub;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.retrofit.FeaturedContent;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ConstantValues;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class RegistrationMainActivity extends CircleRevealActivity implements InterfaceStoryPlaying, SlideToNextListener  {

    public static String TAG = RegistrationMainActivity.class.getSimpleName();

    public IntroMainRegister introMain;
    public LocationHandler locationHandler;
    /**
     * Where the screen was opened from; onBackPressed matches substrings of it, and the upload
     * dialog overwrites it.
     */
    public String source;
    public int position;
    /**
     * Only one of these is filled from the launch extras, chosen in onCreate by whether a "tag"
     * key is present.
     */
    public Hub currentHub, sharedHub;
    public RelativeLayout mainLayout;

    /**
     * Key in SettingsController; any non-empty value stored under it makes onResume advance the
     * intro one slide and then clear it.
     */
    public static String MOVE_ON_FROM_DRAWING_SCREEN = "move_on_from_drawing_screen";

    public ViewStoryFragment storyFragment;
    public FrameLayout videoContainer;

    /**
     * Read from the launch extras and handed to the intro fragment before that fragment is
     * committed.
     */
    public String temporaryUserpostId;

    /**
     * Used by the anonymous listeners below to reach the fragment through the outer instance.
     */
    public static ViewStoryFragment getStoryFragment(RegistrationMainActivity instance) {
        return instance.storyFragment;
    }

    /**
     * Writes each byte as two uppercase hex digits separated by colons. Integer.toHexString
     * sign-extends negative bytes, so only the last two characters are kept, and a single digit
     * gets a leading zero. For example {0x0A, -1} gives "a" then "0A", and "ffffffff" then "FF",
     * so the result is "0A:FF". An empty array gives an empty string.
     */
    public static String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    /**
     * Returns the SHA-1 digest of the DER encoding of the first signing certificate, formatted by
     * byte2HexFormatted. Checked exceptions at each step are printed and not rethrown; onCreate
     * calls this inside its own try block and only logs the result.
     */
    public final String getSignatureHash() {
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] signature = info.signatures[0].toByteArray();
        ByteArrayInputStream bais = new ByteArrayInputStream(signature);
        CertificateFactory certFactory = null;
        try {
            certFactory = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate x509Cert = null;
        try {
            x509Cert = (X509Certificate) certFactory.generateCertificate(bais);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String hash = null;
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            hash = byte2HexFormatted(md.digest(x509Cert.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        return hash;
    }

    /**
     * If the intro fragment is already attached, the method returns before anything else, so
     * neither the story fragment nor the featured-content request is repeated.
     */
    public final void showIntroIfNeeded() {
        try {
            if (introMain != null && introMain.isAdded()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showIntroFragment();
        addStoryFragment();

        AppConfigController.getInstance(this);
        if (AppConfigController.isFeaturedContentEnabled()) {
            getFeaturedContent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Layout is drawn behind the status bar and the screen is kept on; a failure here is
            // printed and creation continues.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Status bar colour is set only on API 21 and later, where setStatusBarColor exists; it
        // needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            AppConfigController.getInstance(this);
            window.setStatusBarColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        }

        setContentView(R.layout.activity_new_main_slide_test);

        try {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                source = b.getString("source");
                setSource(source);
                position = b.getInt("POSITION");
                temporaryUserpostId = b.getString("temporaryUserpostId");
                setPosition(position);

                // With "tag" present the sharedHub extra is read; without it the currentHub extra
                // is read.
                if (b.containsKey("tag")) {
                    sharedHub = (Hub) b.getSerializable("sharedHub");
                    setSharedHub(sharedHub);
                } else {
                    currentHub = (Hub) b.getSerializable("currentHub");
                    setCurrentHub(currentHub);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String key = getSignatureHash();
            Log.d("KeyHash:", key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mainLayout = findViewById(R.id.mainRelative);
        videoContainer = findViewById(R.id.container);

        AppConfigController.getInstance(this);
        // The overlay colour from the app config is combined with the constant alpha
        // BACKGROUND_VIDEO_TRANSPARENCY to give the container a tinted background.
        int _baseColor = Color.parseColor(AppConfigController.getVideoOverlayColour());

        videoContainer.setBackgroundColor(ToolsAndFunctions.getColorWithAlpha(_baseColor, ConstantValues.BACKGROUND_VIDEO_TRANSPARENCY));

        additionalViewToAnimate = mainLayout;

        locationHandler = new LocationHandler(this);

        // Must come after the extras are read above, because showIntroFragment passes
        // temporaryUserpostId to the intro fragment.
        showIntroIfNeeded();

        // Passing the launch intent stores it through setIntent, the same path later intents take,
        // so onBackPressed always reads the newest extras.
        onNewIntent(getIntent());

        LoginActivity.registerGPS(this);
    }

    public final void addStoryFragment() {

        // Taps do not skip and the story repeats; storyOver also restarts it at page 0, so it
        // loops until the fragment is removed.
        storyFragment = new ViewStoryFragment();
        storyFragment.setInterfaceStoryPlaying(this);
        storyFragment.setTapToSkipEnabled(false);
        storyFragment.setStoryRepeated(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.storyContainer, storyFragment, storyFragment.getClass().getName());
        transaction.commitAllowingStateLoss();
    }

    public Hub getCurrentHub() {
        return currentHub;
    }

    public void setCurrentHub(Hub currentHub) {
        this.currentHub = currentHub;
    }

    public IntroMainRegister getIntroMain() { return introMain; }

    public void setIntroMain(IntroMainRegister introMain) {
        this.introMain = introMain;
    }

    public LocationHandler getLocationHandler() {
        return locationHandler;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Hub getSharedHub() {
        return sharedHub;
    }

    public void setSharedHub(Hub sharedHub) {
        this.sharedHub = sharedHub;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception ignored) {
            ignored.printStackTrace();
            // If the framework start throws, the exception is printed and the activity finishes.
            finish();
        }
    }

    public void showIntroFragment(){
        introMain = new IntroMainRegister();
        introMain.setTemporaryUserpostId(temporaryUserpostId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(introMain);
        transaction.replace(R.id.container, introMain);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    public void stopVideoFragment() {
        Log.e(TAG, "stopVideoFragment");
        removeVideoFragment();
    }

    public void removeVideoFragment() {
        // Only an attached fragment is removed, and the player is released before the removal is
        // committed.
        if (storyFragment.isAdded()) {
            Log.e(TAG, "removeVideoFragment");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            storyFragment.finishedWithVideoPlayer();
            transaction.remove(storyFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before advancing, so one stored value moves the intro exactly one
        // slide.
        if (SettingsController.getAnyString(this, MOVE_ON_FROM_DRAWING_SCREEN).length() > 0) {
            SettingsController.setAnyString(this, MOVE_ON_FROM_DRAWING_SCREEN, "");
            if (introMain != null) {
                introMain.nextPressed();
            }
        }
    }

    /**
     * Time of the latest goToNextSlide call, in milliseconds.
     */
    public long lastSlideTime;

    @Override
    public void goToNextSlide() {
        // Advances only if more than 500 ms have passed since the previous call. lastSlideTime is
        // updated even on ignored calls, so calls at 1000, 1300 and 1700 ms advance only once:
        // 1300 falls within 1000+500, and 1700 within 1300+500.
        if (System.currentTimeMillis() > lastSlideTime + 500) {
            getIntroMain().nextPressed();
        }

        lastSlideTime = System.currentTimeMillis();
    }

    @Override
    public void goToNextSlide(int itemId) {

    }

    @Override
    public void noMorePagesLeft() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Location updates stop on every pause; nothing in this class restarts them in onResume.
        locationHandler.stopAllLocationUpdates();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RC_LOCATION_SETTINGS goes only to the location fragment, and only when it is attached.
        // The base handler is not called for it.
        if(requestCode == EnableLocationFragment.RC_LOCATION_SETTINGS) {
            if (introMain != null) {
                if (introMain.getEnableLocationFragment() != null) {
                    if (introMain.getEnableLocationFragment().isAdded()) {
                        introMain.getEnableLocationFragment().onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }

        else {
            super.onActivityResult(requestCode, resultCode, data);
            Log.d(TAG, "onActivityResult");

            try {
                // An extra named has_come_from_draw_activity in any other result advances the
                // intro one slide; any exception in this check is printed and ignored.
                Bundle b = data != null ? data.getExtras() : null;
                if (b.containsKey("has_come_from_draw_activity")) {
                    if (introMain != null) {
                        introMain.nextPressed();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {

        try {
            Log.d(TAG, "Source: " + getSource());

            Bundle b = getIntent().getExtras();
            // A "back" extra containing "dashboard" finishes the activity before the source is
            // looked at.
            if (b != null && b.containsKey("back") && b.getString("back").contains("dashboard")) {
                finish();
            } else {
                // Sources are checked in this order, and the first substring match wins; without a
                // source (the registration route) back steps through the slides as the intro's own back does.
                if (getSource() == null) {
                    if (introMain != null) introMain.backPressed();
                } else if (getSource().contains("verify")) {
                    if (introMain != null) {
                        introMain.moveBack();
                    }
                } else if (getSource().contains("profile")) {
                    SettingsController.setAnyString(this, "aboutToCapture", "");
                    SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(this);
                    finish();
                } else if (getSource().contains("dashboard")) {
                    SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(this);
                    finish();
                } else if (getSource().contains("upload")) {
                    // On the upload route the user is asked first; only the confirm button changes
                    // any state.
                    new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Alert!")
                            .setContentText("Do you want to abandon this video?")
                            .setConfirmText("Yes")
                            .setCancelText("No")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                    // With the source set to "finish", none of the earlier
                                    // substrings match, so the next back press reaches the last
                                    // branch and sends the app to the home screen.
                                    setSource("finish");
                                    if (introMain != null) {
                                        introMain.moveBack();
                                    }
                                    getStoryFragment(RegistrationMainActivity.this).stopVideoPlayback();
                                }
                            })
                            .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.cancel();
                                }
                            })
                            .show();
                } else if (getSource().contains("finish")) {
                    minimizeApp();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Opens the home launcher in a new task; this activity is not finished.
     */
    public void minimizeApp() {
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        if (intent != null) {
            setIntent(intent);
        }
    }

    /**
     * When the response has featured stories, they replace the player's content: the media is
     * cached, play restarts at page 0 and the player is reset. runOnUiThread moves these fragment
     * calls onto the UI thread whatever thread the listener uses; an error or an empty list leaves
     * the current story in place.
     */
    public void getFeaturedContent() {
        FeaturedContentController.getInstance().getFeaturedContent(new FeaturedContentController.FeaturedContentListener() {
            @Override
            public void onSuccess(FeaturedContent featuredContent) {

                final List<HubStory> stories = featuredContent.getFeaturedStories();

                if(stories != null && stories.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getStoryFragment(RegistrationMainActivity.this) != null) {
                                getStoryFragment(RegistrationMainActivity.this).loadCachedMediaSources(stories);
                                getStoryFragment(RegistrationMainActivity.this).startStory(0);
                                getStoryFragment(RegistrationMainActivity.this).resetPlayer();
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

    @Override
    public void storyAboutToStart(int pageIndex, HubStory story) {

    }

    @Override
    public void storyOver() {
        // Restarting at page 0 whenever the story ends keeps it looping.
        storyFragment.startStory(0);
    }
}
