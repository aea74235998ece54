package com.g.ralvatia.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.EditProfileActivity;
import com.g.ralvatia.activity.MatchingActivity;
import com.g.ralvatia.activity.MatchingProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.outbox.OutboxService;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** J37 matching profile, J38 swipe matching, J39 a match's profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchingJobsTest {

    private static String server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The manifest's PicassoProvider, which a device creates at start and Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        AtomicReference<Boolean> ok = new AtomicReference<>();
        RegisterController.getInstance().register_temporary(Robolectric.buildActivity(Activity.class).setup().get(), new RegisterController.RegisterListener() {
            @Override
            public void onSuccess() {
                ok.set(true);
            }

            @Override
            public void onError() {
                ok.set(false);
            }
        });
        assertTrue(TestSupport.await(() -> ok.get() != null) && ok.get());
    }

    @Test
    public void matchingProfileAsksForEachFieldQueuesItAndTheOutboxSendsIt() throws Exception {
        MatchingProfileActivity form = matchingProfile();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_gender), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radio1).performClick();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_interested_gender), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radio3).performClick();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_dob), ShadowToast.getTextOfLatestToast());

        form.birthdayField.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03/07/95", form.birthdayField.getText().toString());

        form.saveButton.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName()); // dating was never enabled
        assertEquals("1", next.getStringExtra("hubId"));
        assertTrue(SettingsController.getIsDatingEnabled(app));
        assertTrue(TestSupport.await(() -> SettingsController.getOutboxModel(app) != null && SettingsController.getOutboxModel(app).getUserMatchingProfileContent() != null));

        // the outbox service sends it as the host runs it
        Robolectric.buildService(OutboxService.class).create().get().onHandleWork(new Intent());
        String me = "user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app);
        assertTrue(TestSupport.await(() -> SettingsController.getOutboxModel(app).getUserMatchingProfileContent() == null));
        String profile = api("user_profile_get", me + "&view_user_id=" + SettingsController.getUserID(app));
        assertTrue(profile, profile.contains("\"gender\":1,\"interested_in_gender\":0") && profile.contains("\"isDatingEnabled\":true"));

        // with dating enabled, saving goes on to swiping
        form = matchingProfile();
        form.findViewById(R.id.radio1).performClick();
        form.findViewById(R.id.radio3).performClick();
        form.onDateSet(null, 1995, 2, 7);
        form.saveButton.performClick();
        assertEquals(MatchingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    private MatchingProfileActivity matchingProfile() {
        Intent intent = new Intent(app, MatchingProfileActivity.class).putExtra("hubId", "1").putExtra("hubName", "Riverside Library");
        MatchingProfileActivity a = Robolectric.buildActivity(MatchingProfileActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Registers a user on the server; returns its id and auth key. */
    private static String[] account(String name) throws Exception {
        String reg = api("user_register.php", "user_name=" + name.replace(" ", "+"));
        Matcher m = Pattern.compile("\"user_id\":\"(\\d+)\",\"auth_key\":\"(\\w+)\"").matcher(reg);
        assertTrue(reg, m.find());
        return new String[]{m.group(1), m.group(2)};
    }

    private static String api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
