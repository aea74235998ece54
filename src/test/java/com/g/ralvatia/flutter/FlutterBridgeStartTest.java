package com.g.ralvatia.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.PreLaunchVerificationActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** From a fresh install through network selection and registration to the next screen, the test playing the Dart side. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeStartTest {

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent runUntilStarted() throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private BinaryMessenger dart() {
        return ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegateSecondary())
                .flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    private Object call(String method, Map<String, Object> args) {
        Object[] answer = {"(none)"};
        dart().invokeFromDart("heyhub_method_channel", method, args, new MethodChannel.Result() {
            public void success(Object r) { answer[0] = r; }
            public void error(String c, String m, Object d) { answer[0] = "error " + m; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        return answer[0];
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void networkSelectionThenRegistrationOpensTheNextScreen() throws Exception {
        // A fresh install lands on network selection.
        Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent next = runUntilStarted();
        assertEquals("network_selection_type", next.getStringExtra("SCREEN_TYPE"));
        Robolectric.buildActivity(FlutterPageHostActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<BinaryMessenger.Sent> sent = dart().getSentInvocations();
        assertEquals("onConfigureInitialize", sent.get(0).method);
        assertEquals("startScreen", sent.get(1).method);
        assertEquals("network_selection", sent.get(1).arguments);

        // Dart picks a network: the app signs out into it and restarts on registration.
        call("networkSelected", args("network_id", "1", "network_name", "Riverside Quarter", "network_package", "com.g.ralvatia"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", SettingsController.getNetworkSelected(app).getNetworkId());
        Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        next = runUntilStarted();
        assertEquals("registration", next.getStringExtra("SCREEN_TYPE"));
        Robolectric.buildActivity(FlutterPageHostActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        sent = dart().getSentInvocations();
        assertEquals("registration", sent.get(sent.size() - 1).arguments);

        // Dart registers on the endpoint the app gives it, hands the answer over, confirms the email and finishes.
        String base = (String) ((Map<?, ?>) call("getEndPoint", null)).get("base_url");
        String registered = post(base + "user_register.php", "user_name=Ann&email=ann%40example.org&network_id=1");
        JsonObject user = JsonParser.parseString(registered).getAsJsonObject().getAsJsonObject("user");
        call("setRegisterUser", args("data", registered));
        assertEquals(user.get("user_id").getAsString(), SettingsController.getUserID(app));
        assertEquals(user.get("auth_key").getAsString(), ((Map<?, ?>) call("getAuthKey", null)).get("auth_key"));
        call("userConfirmedEmail", args("data", "{\"auth_key\":\"" + user.get("auth_key").getAsString() + "\"}"));
        assertTrue(SettingsController.getIsEmailVerified(app));
        call("registrationCompleted", null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SettingsController.haveICompletedRegistration(app));
        // Notifications are not yet allowed, so the pre-launch checks come before Home.
        assertEquals(PreLaunchVerificationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
