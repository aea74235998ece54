package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.GenericPermissionFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.utils.ResourceDownloadUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The pre-launch wizard as SettingsController opens it after registration, one slide per pending permission, then home. */
@RunWith(RobolectricTestRunner.class)
public class PreLaunchWizardTest {

    private static String server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
    }

    @After
    public void servedConfig() {
        System.clearProperty("backend.config");
    }

    @Test
    public void wizardWalksEveryPendingPermissionThenOpensHome() throws Exception {
        String config = asset().replace("\"mesh_enabled\": false", "\"mesh_enabled\": true")
                .replace("\"global_staff_approval\": false", "\"global_staff_approval\": true")
                .replace("\"requirements\": [", "\"requirements\": [{\"permission\": \"camera\", \"required\": true},"
                        + "{\"permission\": \"microphone\", \"required\": true}, {\"permission\": \"wifi\", \"required\": true},")
                .replace("\"feature\": \"hubs\", \"required\": false, \"required_from_version\": {\"android\": 1}},",
                        "\"feature\": \"hubs\", \"required\": false, \"required_from_version\": {\"android\": 1}}, {\"permission\": \"background_location\", \"required\": false},");
        useConfig(config);
        Path served = Files.createTempFile("config", ".json"); // the server's copy asks for staff approval too
        Files.write(served, config.getBytes(StandardCharsets.UTF_8));
        System.setProperty("backend.config", served.toString());
        TestSupport.register("Ada", "ada@example.org");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PreLaunchVerificationActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PreLaunchVerificationActivity> controller = Robolectric.buildActivity(PreLaunchVerificationActivity.class, intent).setup();
        PreLaunchVerificationActivity activity = controller.get();
        assertTrue(until(() -> slide(activity) != null && slide(activity).isResumed()));
        List<String> seen = new ArrayList<>();
        Intent home = null;
        while (home == null && seen.size() < 12) {
            IntroFragment s = slide(activity);
            String name = s instanceof GenericPermissionFragment ? ((GenericPermissionFragment) s).permissionData.type.name() : s.getClass().getSimpleName();
            seen.add(name);
            View v = s.getView();
            tapWindow();
            switch (name) {
                case "EMAIL_VERIFICATION":
                    String link = mailedLink(() -> v.findViewById(R.id.btnTick).performClick()); // resend
                    new URL(link).openStream().close(); // the user opens the mailed link
                    tapWindow();
                    v.findViewById(R.id.notNow).performClick(); // "I have verified"
                    break;
                case "CAMERA":
                case "EnableLocationFragment":
                    v.findViewById(R.id.btnTick).performClick();
                    grantRequested(activity);
                    break;
                case "NOTIFICATION":
                    v.findViewById(R.id.btnTick).performClick();
                    shadowOf(notifications).setNotificationsEnabled(true);
                    returnFromSettings(activity, "android.settings.APP_NOTIFICATION_SETTINGS", Activity.RESULT_CANCELED);
                    break;
                case "COMPLETE_PROFILE":
                    v.findViewById(R.id.btnTick).performClick();
                    Intent edit = shadowOf(app).getNextStartedActivity();
                    assertEquals("edit_profile_screen", edit.getStringExtra("SCREEN_TYPE"));
                    SettingsController.hasCompletedEditProfile(app); // the edit profile page saved, as its UserUpdateProfile call does
                    SettingsController.profileUpdatedSaveVersionNumber(app);
                    controller.pause().resume();
                    break;
                case "EnableBlueToothFragment":
                    v.findViewById(R.id.btnTick).performClick();
                    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                    returnFromSettings(activity, BluetoothAdapter.ACTION_REQUEST_ENABLE, Activity.RESULT_OK);
                    break;
                case "GLOBAL_ACCESS_APPROVAL":
                    v.findViewById(R.id.btnTick).performClick(); // not yet approved: stays
                    assertTrue(until(() -> v.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE));
                    assertTrue(slide(activity) == s && !SettingsController.isWholeAppAccessGranted(app));
                    new URL(server + "app_pages/approve_user?user_id=" + SettingsController.getUserID(app)).openStream().close();
                    tapWindow();
                    v.findViewById(R.id.btnTick).performClick();
                    break;
                case "BACKGROUND_LOCATION":
                    break; // moves on by itself
                default: // MICROPHONE (granted with the camera), WIFI (switched on by the slide)
                    v.findViewById(R.id.btnTick).performClick();
                    break;
            }
            assertTrue(name, until(() -> slide(activity) != s || isHome(shadowOf(app).peekNextStartedActivity())));
            home = isHome(shadowOf(app).peekNextStartedActivity()) ? shadowOf(app).getNextStartedActivity() : null;
        }
        assertEquals(Arrays.asList("EMAIL_VERIFICATION", "CAMERA", "MICROPHONE", "WIFI", "NOTIFICATION", "EnableLocationFragment",
                "BACKGROUND_LOCATION", "COMPLETE_PROFILE", "EnableBlueToothFragment", "GLOBAL_ACCESS_APPROVAL"), seen);
        assertTrue(SettingsController.getIsEmailVerified(app) && SettingsController.isWholeAppAccessGranted(app));
        assertTrue(login().contains("\"email_verified\":true"));
        // the next start the same day, background location (optional) still pending, goes home
        SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(app);
        assertTrue(isHome(shadowOf(app).getNextStartedActivity()));
    }

    /** The slides drop taps within a second of the last one. */
    private static void tapWindow() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Thread.sleep(1100);
    }

    /** The host's permission screen answers the slide's request: all granted. */
    private void grantRequested(Activity activity) {
        ShadowActivity.IntentForResult request;
        do request = shadowOf(activity).getNextStartedActivityForResult();
        while (!PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction()));
        String[] asked = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(asked);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
    }

    private static boolean isHome(Intent intent) {
        return intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(HomeActivity.class.getName());
    }

    /** The user comes back from the settings screen the slide opened. */
    private void returnFromSettings(Activity activity, String action, int result) {
        ShadowActivity.IntentForResult opened;
        do opened = shadowOf(activity).getNextStartedActivityForResult();
        while (!action.equals(opened.intent.getAction()));
        shadowOf(activity).receiveResult(opened.intent, result, null);
    }

    /** What the server holds for the stored user: its user_login.php answer. */
    private String login() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/user_login.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app))
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String asset() throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("app_config.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void useConfig(String json) {
        SettingsController.setAppConfig(app, json);
        AppConfigController.resetInstance();
        AppConfigController.getInstance(app);
    }

    /** The verification link the server mails (prints) while the action runs. */
    private static String mailedLink(Runnable action) {
        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(mail, true));
        try {
            action.run();
            until(() -> mail.toString().contains("verify_email?code="));
        } finally {
            System.setOut(out);
        }
        Matcher link = Pattern.compile("open (\\S+verify_email\\S+)").matcher(mail.toString());
        assertTrue(mail.toString(), link.find());
        return link.group(1);
    }

    private static IntroFragment slide(PreLaunchVerificationActivity activity) {
        return activity.mainFragment == null ? null : activity.mainFragment.getCurrentSlide();
    }

    private static boolean until(BooleanSupplier condition) {
        return TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
