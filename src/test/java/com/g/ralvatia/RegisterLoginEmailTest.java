package com.g.ralvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.GenericPermissionFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MemberLoginFragment;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.utils.ResourceDownloadUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Register / silent re-login and email verification, through the app's screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLoginEmailTest {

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
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app); // as the splash does
    }

    @Test
    public void memberRegistersAndTheSplashReLogsInSilently() throws Exception {
        register(launchRegistration(), "Ben", "ben@example.org");
        String userId = SettingsController.getUserID(app), authKey = SettingsController.getAuthKey(app);
        String stored = api("user_login.php", userId, authKey);
        assertTrue(stored, stored.contains("\"user_name\":\"Ben\"") && stored.contains("\"tmp_email\":\"ben@example.org\""));

        SettingsController.setIsEmailVerified(app, true); // email verified earlier
        launchSplash();
        assertTrue(until(() -> ShadowLog.getLogsForTag("HEYHUB").stream().anyMatch(l -> l.msg.equals("Re-Login Successful"))));
        assertEquals(userId, SettingsController.getUserID(app));
        assertEquals(authKey, SettingsController.getAuthKey(app));
    }

    /** The splash's re-login: error code 1 (server refuses the key) logs out and restarts; 0 (no answer) and 2 (no body) keep the user. */
    @Test
    public void reLoginErrorCodeOneLogsOutOthersKeepTheUser() throws Exception {
        register(launchRegistration(), "Cai", "cai@example.org");
        SettingsController.setIsEmailVerified(app, true);
        String userId = SettingsController.getUserID(app), authKey = SettingsController.getAuthKey(app);
        String api = RetrofitHelper.apiBaseUrl;
        try {
            for (String other : new String[]{"http://127.0.0.1:1/", server + "missing/"}) {
                RetrofitHelper.changeApiBaseUrl(other);
                ShadowLog.clear();
                launchSplash();
                assertTrue(until(() -> ShadowLog.getLogsForTag("HEYHUB").stream().anyMatch(l -> l.msg.equals("Re-Login Failed"))));
                assertEquals(userId, SettingsController.getUserID(app));
                assertEquals(authKey, SettingsController.getAuthKey(app));
            }
        } finally {
            RetrofitHelper.changeApiBaseUrl(api);
        }

        SettingsController.setAuthKey(app, authKey + "0");
        launchSplash();
        assertTrue(until(() -> TextUtils.isEmpty(SettingsController.getUserID(app))));
        assertTrue(TextUtils.isEmpty(SettingsController.getAuthKey(app)));
        assertFalse(SettingsController.getIsEmailVerified(app));
        Intent restart;
        do restart = shadowOf(app).getNextStartedActivity();
        while (restart != null && !restart.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertTrue(restart != null && (restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Not your email -> back to member login with the data cleared; then verify (not yet), resend, open the mailed link, verify. */
    @Test
    public void emailSlideNotYourEmailResendAndVerify() throws Exception {
        RegistrationMainActivity activity = launchRegistration();
        View email = register(activity, "Dee", "dee@wrong.example");
        String firstUser = SettingsController.getUserID(app);
        email.findViewById(R.id.txtNotYourEmail).performClick();
        assertTrue(until(() -> showing(activity, MemberLoginFragment.class)));
        assertTrue(TextUtils.isEmpty(SettingsController.getUserID(app)) && TextUtils.isEmpty(SettingsController.getAuthKey(app)));

        email = register(activity, "Dee", "dee@example.org");
        assertNotEquals(firstUser, SettingsController.getUserID(app));
        click(email.findViewById(R.id.notNow));
        assertTrue(until(() -> app.getString(R.string.email_not_verified).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(SettingsController.getIsEmailVerified(app));

        ByteArrayOutputStream mail = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new Tee(out, mail), true));
        try {
            click(email.findViewById(R.id.btnTick));
            assertTrue(until(() -> app.getString(R.string.resend_verification_email_message).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            System.setOut(out);
        }
        Matcher link = Pattern.compile("email to dee@example\\.org: .* open (\\S+)").matcher(mail.toString());
        assertTrue(mail.toString(), link.find());
        assertTrue(get(link.group(1)).contains("is verified"));

        click(email.findViewById(R.id.notNow));
        assertTrue(until(() -> SettingsController.getIsEmailVerified(app)));
        assertTrue(until(() -> !showing(activity, GenericPermissionFragment.class)));
        String id = SettingsController.getUserID(app), key = SettingsController.getAuthKey(app);
        assertTrue(api("profile_mine_get.php", id, key).contains("\"email\":\"dee@example.org\""));
        assertTrue(api("user_login.php", id, key).contains("\"email_verified\":true"));
    }

    private RegistrationMainActivity launchRegistration() throws InterruptedException {
        SettingsController.reLaunchRegistrationActivity(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        RegistrationMainActivity activity = Robolectric.buildActivity(RegistrationMainActivity.class, intent).setup().get();
        until(() -> slide(activity) != null && slide(activity).getView() != null);
        activity.getIntroMain().getCurrentSlide().getView().findViewById(R.id.btnRegisterSingleSignOn).performClick();
        assertTrue(until(() -> showing(activity, MemberLoginFragment.class)));
        return activity;
    }

    /** Fills in the member login slide and proceeds; returns the email verification slide's view. */
    private View register(RegistrationMainActivity activity, String name, String email) throws InterruptedException {
        View login = slide(activity).getView();
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        click(login.findViewById(R.id.btnTick));
        assertTrue(until(() -> showing(activity, GenericPermissionFragment.class)));
        assertFalse(SettingsController.getAuthKey(app).isEmpty());
        return slide(activity).getView();
    }

    /** Starts the launcher activity; its fade end runs autoLoginAndRedirect (the silent re-login). */
    private void launchSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** A click after the screens' debounce windows (on SystemClock and on System.currentTimeMillis). */
    private static void click(View view) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Thread.sleep(1100);
        view.performClick();
    }

    private static IntroFragment slide(RegistrationMainActivity activity) {
        return activity.getIntroMain() == null ? null : activity.getIntroMain().getCurrentSlide();
    }

    private static boolean showing(RegistrationMainActivity activity, Class<?> type) {
        IntroFragment s = slide(activity);
        return type.isInstance(s) && s.getView() != null && s.isResumed();
    }

    private static boolean until(BooleanSupplier condition) {
        return until(condition, 20000);
    }

    /** Runs the main looper with its clock moving (frames, delayed posts) until the condition holds or the looper time ends. */
    private static boolean until(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 50) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /** What the server holds for the user (user_login.php, profile_mine_get.php answers). */
    private static String api(String path, String userId, String authKey) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + userId + "&auth_key=" + authKey).getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String get(String url) throws Exception {
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static final class Tee extends OutputStream {
        final OutputStream a, b;

        Tee(OutputStream a, OutputStream b) {
            this.a = a;
            this.b = b;
        }

        @Override
        public void write(int x) throws java.io.IOException {
            a.write(x);
            b.write(x);
        }
    }
}
