package com.g.ralvatia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Guest sign-in in the registration intro against the backend stand-in, reached by the member login slide's guest button. */
@RunWith(RobolectricTestRunner.class)
public class GuestLoginFragmentTest {

    private static String server;
    private Application app;
    private RegistrationMainActivity activity;
    private View guest;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void showGuestSlide() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        SettingsController.reLaunchRegistrationActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        activity = Robolectric.buildActivity(RegistrationMainActivity.class, intent).setup().get();
        until(() -> activity.getIntroMain().getCurrentSlide() != null && activity.getIntroMain().getCurrentSlide().getView() != null);
        // the slides drop taps within 2 s of boot time (elapsedRealtime); a device has long been up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // welcome -> member login -> its guest button
        activity.getIntroMain().getCurrentSlide().getView().findViewById(R.id.btnRegisterSingleSignOn).performClick();
        until(() -> activity.getIntroMain().getCurrentSlide() instanceof MemberLoginFragment
                && activity.getIntroMain().getCurrentSlide().isResumed());
        activity.getIntroMain().getCurrentSlide().getView().findViewById(R.id.btnGuestLogin).performClick();
        until(() -> activity.getIntroMain().getCurrentSlide() instanceof GuestLoginFragment
                && activity.getIntroMain().getCurrentSlide().isResumed());
        guest = activity.getIntroMain().getCurrentSlide().getView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @After
    public void liveApi() {
        RetrofitHelper.changeApiBaseUrl(server + "app_api/");
    }

    @Test
    public void validNameAndTermsRegisterAGuest() throws Exception {
        type("Grace");
        guest.findViewById(R.id.sbTermsOfService).performClick();
        View login = guest.findViewById(R.id.buttonLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();

        assertTrue(until(() -> activity.getIntroMain().getCurrentSlide() instanceof GenericPermissionFragment)); // the slide after it
        assertFalse(activity.storyFragment.isAdded());
        assertEquals("Grace", SettingsController.getUserName(app));
        String stored = post(server + "app_api/user_login.php", SettingsController.getUserID(app), SettingsController.getAuthKey(app));
        assertTrue(stored, stored.contains("\"user_name\":\"Grace\""));
    }

    @Test
    public void nameMustBeThreeToNineteenCharactersWithTermsAccepted() {
        View login = guest.findViewById(R.id.buttonLogin);
        View terms = guest.findViewById(R.id.sbTermsOfService);
        type("Gr");
        terms.performClick();
        assertEquals(View.INVISIBLE, login.getVisibility());
        assertEquals("1 more character", helper());
        type("Grace Hopper Of The Navy");
        assertEquals(View.INVISIBLE, login.getVisibility());
        assertEquals("5 characters too long", helper());
        type("Grace Hopper");
        assertEquals(View.VISIBLE, login.getVisibility());
        terms.performClick();
        assertEquals(View.INVISIBLE, login.getVisibility());

        type(" G ");
        login.performClick();
        assertEquals(app.getString(R.string.invalid_username), ShadowToast.getTextOfLatestToast());
        assertEquals("", SettingsController.getAuthKey(app));
    }

    @Test
    public void demoNameSwitchesToTheDummyApi() throws Exception {
        type("Demo");
        guest.findViewById(R.id.sbTermsOfService).performClick();
        guest.findViewById(R.id.buttonLogin).performClick();

        assertEquals(server + "dummy_api/", RetrofitHelper.apiBaseUrl);
        assertTrue(until(() -> !SettingsController.getAuthKey(app).isEmpty()));
        String id = SettingsController.getUserID(app), key = SettingsController.getAuthKey(app);
        assertTrue(post(server + "dummy_api/user_login.php", id, key).contains("\"user_name\":\"Demo\""));
        assertTrue(post(server + "app_api/user_login.php", id, key).contains("\"success\":0"));
    }

    @Test
    public void aServerErrorLetsTheGuestTryAgain() {
        RetrofitHelper.changeApiBaseUrl(server + "missing/");
        type("Grace");
        guest.findViewById(R.id.sbTermsOfService).performClick();
        View login = guest.findViewById(R.id.buttonLogin);
        login.performClick();

        assertTrue(until(() -> app.getString(R.string.please_try_again).equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(login.isEnabled());
    }

    private void type(String name) {
        ((MaterialEditText) guest.findViewById(R.id.etLogin)).setText(name);
    }

    private String helper() {
        return String.valueOf(((MaterialEditText) guest.findViewById(R.id.etLogin)).getHelperText());
    }

    private static boolean until(BooleanSupplier condition) {
        return TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** The server's answer to a user_login.php with these credentials. */
    private static String post(String url, String userId, String authKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + userId + "&auth_key=" + authKey).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
