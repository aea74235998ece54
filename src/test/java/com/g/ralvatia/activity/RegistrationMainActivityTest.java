package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.IntroMainRegister;
import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.ChooseCommunitiesFragment;
import com.g.ralvatia.fragments.ChooseInterestsFragment;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MemberLoginFragment;
import com.g.ralvatia.fragments.SingleSignOnFragment;
import com.g.ralvatia.fragments.WelcomeToHeyHubSlideFragment;
import com.g.ralvatia.utils.ResourceDownloadUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The native registration intro, launched as the app launches it and walked through its slides' views
 * (the member login and email slides' own paths are in RegisterLoginEmailTest).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationMainActivityTest {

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
    public void welcomeSlidePicksALanguageAndLeadsToMemberLogin() {
        RegistrationMainActivity activity = launch(registrationIntent());
        assertEquals(4, activity.getIntroMain().fragments.size()); // welcome, member login, email, profile
        assertTrue(showing(activity, WelcomeToHeyHubSlideFragment.class));
        View welcome = slide(activity).getView();
        assertEquals("Welcome to the Ralvatia", ((TextView) welcome.findViewById(R.id.memberTitle)).getText().toString());
        assertTrue(until(() -> activity.storyFragment.stories.size() == 2)); // the featured stories play behind the intro

        RecyclerView languages = welcome.findViewById(R.id.sso_lang);
        assertTrue(until(() -> languages.getChildCount() == 2)); // eng, deu
        languages.getChildAt(1).performClick();
        assertEquals("deu", SettingsController.getSelectedLanguage(app));

        welcome.findViewById(R.id.btnRegisterSingleSignOn).performClick();
        assertTrue(until(() -> showing(activity, MemberLoginFragment.class)));
    }

    @Test
    public void verifiedUserCompletesTheProfileSlideAndOpensTheApp() throws Exception {
        TestSupport.register("Bo", "bo@example.org");
        SettingsController.setIsEmailVerified(app, true); // as the email slide's check does

        RegistrationMainActivity activity = launch(registrationIntent());
        assertEquals(3, activity.getIntroMain().fragments.size()); // profile, interests, communities
        assertTrue(until(() -> showing(activity, EditProfileFragment.class)));
        View profile = slide(activity).getView();
        ((EditText) profile.findViewById(R.id.etScreenName)).setText("Bo");
        ((EditText) profile.findViewById(R.id.etBio)).setText("Hello");
        AutoCompleteTextView home = profile.findViewById(R.id.home_loc_spinner);
        home.getOnItemClickListener().onItemClick(null, null, 1, 1); // a tap on "North Campus", after the "select" entry
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick(); // single select: confirm
        profile.findViewById(R.id.btnRegister).performClick();

        // The interests slide (user_interests_submit.php), then the communities slide (hub_join)
        assertTrue(until(() -> showing(activity, ChooseInterestsFragment.class)));
        assertTrue(SettingsController.haveICompletedEditProfile(app));
        View interests = slide(activity).getView();
        ViewGroup tags = interests.findViewById(R.id.flowLayout);
        assertTrue(until(() -> tags.getChildCount() == 6));
        tags.getChildAt(2).performClick(); // Books
        interests.findViewById(R.id.btnTick).performClick();
        assertTrue(until(() -> showing(activity, ChooseCommunitiesFragment.class)));
        RecyclerView communities = slide(activity).getView().findViewById(R.id.rvAvailableCommunities);
        assertTrue(until(() -> communities.getChildCount() > 0));
        communities.getChildAt(0).performClick();
        String hubId = SettingsController.getHubs(app).get(0).getHubId();
        slide(activity).getView().findViewById(R.id.btnTick).performClick();

        assertTrue(until(activity::isFinishing));
        assertEquals(PreLaunchVerificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(until(() -> login().contains("\"interests\":[\"3\"]")));
        String stored = login();
        assertTrue(stored, stored.contains("\"bio\":\"Hello\"") && stored.contains("\"selected_home_location_id\":\"1\""));
        assertTrue(until(() -> post("profile_mine_get.php").matches("(?s).*\"joined_events\":\\[[^\\]]*\"event_id\":\"" + hubId + "\".*")));
    }

    @Test
    public void singleSignOnSlideRegistersAndOpensTheApp() throws Exception {
        AppConfig config = SettingsController.getAppConfig(app);
        config.getRegistration().setSingleSignInEnabled(true);
        SettingsController.setAppConfig(app, config);
        AppConfigController.resetInstance();

        RegistrationMainActivity activity = launch(registrationIntent());
        assertEquals(1, activity.getIntroMain().fragments.size());
        assertTrue(showing(activity, SingleSignOnFragment.class));
        slide(activity).getView().findViewById(R.id.btnRegisterSingleSignOn).performClick();

        assertTrue(until(activity::isFinishing));
        assertFalse(activity.storyFragment.isAdded());
        assertEquals(PreLaunchVerificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login().contains("\"success\":1"));
    }

    @Test
    public void backFollowsTheSourceExtra() {
        // ChooseProfileThumbnailFromVideoFragment's error dialog opens it so, with source "finish": back goes home
        RegistrationMainActivity finish = launch(new Intent(app, RegistrationMainActivity.class).putExtras(source("finish")));
        finish.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(finish.isFinishing());

        // "verify", and no source at all (as the app opens it): back steps back through the slides
        for (Intent intent : new Intent[]{registrationIntent().putExtras(source("verify")), registrationIntent()}) {
            RegistrationMainActivity verify = launch(intent);
            slide(verify).getView().findViewById(R.id.btnRegisterSingleSignOn).performClick();
            assertTrue(until(() -> showing(verify, MemberLoginFragment.class)));
            verify.onBackPressed();
            assertTrue(until(() -> showing(verify, WelcomeToHeyHubSlideFragment.class)));
        }

        RegistrationMainActivity dashboard = launch(registrationIntent().putExtras(source("dashboard")));
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());
        assertEquals(PreLaunchVerificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Bundle back = source("verify");
        back.putString("back", "dashboard");
        RegistrationMainActivity closing = launch(registrationIntent().putExtras(back));
        closing.onBackPressed();
        assertTrue(closing.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** What the app starts: SettingsController.reLaunchRegistrationActivity's intent. */
    private Intent registrationIntent() {
        SettingsController.reLaunchRegistrationActivity(app);
        return shadowOf(app).getNextStartedActivity();
    }

    private static Bundle source(String source) {
        Bundle b = new Bundle();
        b.putString("source", source);
        return b;
    }

    private RegistrationMainActivity launch(Intent intent) {
        RegistrationMainActivity activity = Robolectric.buildActivity(RegistrationMainActivity.class, intent).setup().get();
        until(() -> slide(activity) != null && slide(activity).isResumed());
        // the slides drop taps within 2 s of boot time (elapsedRealtime); a device has long been up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    private static IntroFragment slide(RegistrationMainActivity activity) {
        IntroMainRegister intro = activity.getIntroMain();
        return intro == null ? null : intro.getCurrentSlide();
    }

    private static boolean showing(RegistrationMainActivity activity, Class<?> type) {
        IntroFragment s = slide(activity);
        return type.isInstance(s) && s.getView() != null && s.isResumed();
    }

    /** Runs the main looper with its clock moving (frames, delayed posts) until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        return TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    /** What the server holds for the stored user: its user_login.php answer. */
    private String login() {
        return post("user_login.php");
    }

    private String post(String path) {
        try {
            return call(path);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String call(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app))
                .getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
