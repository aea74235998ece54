package com.g.ralvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.PreLaunchVerificationActivity;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.service.ProcessNotificationClick;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

/** The start and the deep link: SplashActivity launched as the host does, routing by the stored state. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void servedConfig() {
        System.clearProperty("backend.config");
        AppConfigController.resetInstance(); // holds the config last loaded
    }

    /** Launches the splash with the intent and runs the main looper (its clock moving) until it opens the next screen. */
    private Intent route(Intent intent) throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return runUntilStarted();
    }

    /** The main looper's clock moves on (the logo fade) while downloads get real time, up to 20 s. */
    private Intent runUntilStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    private void register() {
        SettingsController.setUserId(app, "u1");
        SettingsController.setAuthKey(app, "k1");
        SettingsController.hasCompletedEditProfile(app);
    }

    private static void assertScreen(String screenType, Intent next) {
        assertEquals(FlutterPageHostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(screenType, next.getStringExtra("SCREEN_TYPE"));
    }

    @Test
    public void freshInstallLoadsTheConfigAndOpensNetworkSelection() throws InterruptedException {
        Intent next = route(launcher());

        assertScreen("network_selection_type", next);
        assertEquals("#2A6F97", SettingsController.getAppConfig(app).getSplash().getColourBackground());
        assertEquals("#2A6F97", PreferencesUtils.getPreferenceValue(app, "windowBgColor"));
    }

    @Test
    public void routesByTheStoredState() throws InterruptedException {
        // Choosing a network relaunches the splash, which then opens registration.
        NetworkSelectionModel network = new NetworkSelectionModel();
        network.setNetworkId("1");
        network.setNetworkPackage("com.g.ralvatia");
        SettingsController.logoutUser(app, network);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertScreen("registration", route(relaunch));

        // Registered (email not yet verified): the pre-launch checks.
        register();
        assertEquals(PreLaunchVerificationActivity.class.getName(), route(launcher()).getComponent().getClassName());

        // A notification launch opens its target instead.
        ProcessNotificationClick.launchCommunityChatActivity(app, "77");
        Intent next = route(shadowOf(app).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("communityId"));
    }

    @Test
    public void offlineShowsRetryAndRetryReloadsFromTheServer() throws Exception {
        // A stored config that asks for the server's copy, and no network.
        String asset;
        try (InputStream in = app.getAssets().open("app_config.json")) {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        SettingsController.setAppConfig(app, asset.replace("\"requires_remote_update_on_first_launch\": false", "\"requires_remote_update_on_first_launch\": true"));
        SettingsController.setAppConfigRelatedVersionNumber(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.retryFragment.isAdded());
        View retry = splash.retryFragment.getView();
        assertEquals(app.getString(R.string.please_go_online), ((TextView) retry.findViewById(R.id.lblMessage)).getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.placeholder).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.findViewById(R.id.relRetry).performClick();
        Intent next = runUntilStarted();

        assertFalse(splash.retryFragment.isAdded());
        assertScreen("network_selection_type", next);
        // The server's copy (the shipped config) replaced the stored one.
        assertFalse(JsonParser.parseString(SettingsController.getAppConfigJson(app)).getAsJsonObject()
                .getAsJsonObject("splash").get("requires_remote_update_on_first_launch").getAsBoolean());
    }

    /** The server's config carries a malformed splash colour: the splash still routes and keeps no colour for later launches to paint. */
    @Test
    public void malformedSplashColourFromTheServerStillRoutes() throws Exception {
        String asset;
        try (InputStream in = app.getAssets().open("app_config.json")) {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        SettingsController.setAppConfig(app, asset.replace("\"requires_remote_update_on_first_launch\": false", "\"requires_remote_update_on_first_launch\": true"));
        SettingsController.setAppConfigRelatedVersionNumber(app);
        Path served = Files.createTempFile("config", ".json");
        Files.write(served, asset.replace("\"colour_background\": \"#2A6F97\"", "\"colour_background\": \"#2A6F9\"").getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.config", served.toString());

        assertScreen("network_selection_type", route(launcher()));
        assertEquals("#2A6F9", SettingsController.getAppConfig(app).getSplash().getColourBackground());
        assertEquals("", PreferencesUtils.getPreferenceValue(app, "windowBgColor"));
    }

    @Test
    public void issueReportingDeepLinkOpensTheIssueTrackerWithTheQuery() throws InterruptedException {
        register();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ralvatia://open?screen=issue_reporting&hub_id=5"));

        Intent next = route(link);

        assertScreen("issue_tracker_new", next);
        assertEquals(JsonParser.parseString("{\"screen\":\"issue_reporting\",\"hub_id\":\"5\"}"),
                JsonParser.parseString(next.getStringExtra("data")));
    }

    /** A deep link reaching the running splash (onNewIntent) opens the tracker at once, and the end of loading opens nothing more. */
    @Test
    public void deepLinkThroughOnNewIntentOpensTheTrackerOnce() throws InterruptedException {
        register();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).create();
        splash.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ralvatia://open?screen=issue_reporting&hub_id=5")));
        splash.start().postCreate(null).resume().visible();
        assertScreen("issue_tracker_new", shadowOf(app).getNextStartedActivity());

        View logo = splash.get().logoImage;
        long end = System.currentTimeMillis() + 20000;
        while (!(logo.getAnimation() != null && logo.getAnimation().hasEnded()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(logo.getAnimation().hasEnded());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
