package com.g.ralvatia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.text.TextUtils;

import com.g.ralvatia.TestSupport;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

/** Registration and login through RegisterController against the backend stand-in, which keeps its state across calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RegisterControllerBackendTest {

    private static String server;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Test
    public void registeredKeyLogsInAndAWrongKeyIsRefused() {
        assertEquals(server + "app_api/", RetrofitHelper.apiBaseUrl);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMKV.initialize(activity); // as RalvatiaApplication does
        RegisterController controller = RegisterController.getInstance();

        AtomicReference<String> registered = new AtomicReference<>();
        controller.register_temporary(activity, new RegisterController.RegisterListener() {
            @Override
            public void onSuccess() {
                registered.set("ok");
            }

            @Override
            public void onError() {
                registered.set("error");
            }
        });
        assertEquals("ok", await(registered));
        String userId = SettingsController.getUserID(activity), authKey = SettingsController.getAuthKey(activity);
        assertFalse(TextUtils.isEmpty(userId));
        assertFalse(TextUtils.isEmpty(authKey));

        assertEquals("ok", login(controller, activity, userId, authKey));
        String refused = login(controller, activity, userId, authKey + "0");
        assertNotEquals("ok", refused);
        assertEquals(RegisterController.TemporaryLoginListener.ERROR_TYPE_USER_DELETED + ": Invalid user id or auth key", refused);
    }

    private static String login(RegisterController controller, Activity activity, String userId, String authKey) {
        AtomicReference<String> result = new AtomicReference<>();
        controller.login_temporary(activity, userId, authKey, new RegisterController.TemporaryLoginListener() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onError(int errorType, String message) {
                result.set(errorType + ": " + message);
            }
        });
        return await(result);
    }

    private static String await(AtomicReference<String> result) {
        TestSupport.await(() -> result.get() != null);
        return result.get();
    }
}
