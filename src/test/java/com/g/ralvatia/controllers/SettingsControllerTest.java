package com.g.ralvatia.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.g.ralvatia.outbox.OutboxModel;
import com.g.ralvatia.outbox.UserBioContent;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** What the start reads from SettingsController, stored in MMKV, across a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // RalvatiaApplication initialises WorkManager once per JVM only
public class SettingsControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        MMKV.initialize(app); // as RalvatiaApplication.onCreate does
    }

    // The stand-in keeps its instances per directory, so a restart drops the loaded values by hand.
    private void restart() {
        MMKV.defaultMMKV().clearMemoryCache();
        MMKV.initialize(app);
    }

    private void signIn() {
        SettingsController.setUserId(app, "u1");
        SettingsController.setAuthKey(app, "k1");
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.setAppConfig(app, "{\"common\":{\"checkins_enabled\":true}}");
        OutboxModel outbox = SettingsController.getOutboxModel(app);
        outbox.setUserBioContent(new UserBioContent("bio"));
        SettingsController.setOutboxModel(app, outbox);
    }

    @Test
    public void sessionConfigAndOutboxSurviveRestart() {
        assertFalse(SettingsController.getIsUserRegistered(app));
        SettingsController.setUserId(app, "u1");
        assertFalse(SettingsController.getIsUserRegistered(app)); // no auth key yet
        signIn();
        restart();

        assertEquals("u1", SettingsController.getUserID(app));
        assertEquals("k1", SettingsController.getAuthKey(app));
        assertTrue(SettingsController.getIsUserRegistered(app));
        assertTrue(SettingsController.haveICompletedRegistration(app));
        assertTrue(SettingsController.getAppConfig(app).getCommon().checkinsEnabled);
        assertEquals("bio", SettingsController.getOutboxModel(app).getUserBioContent().getBio());
    }

    @Test
    public void logoutClearsTheSessionAndRestartsAtSplash() {
        signIn();
        SettingsController.setHubData(app, new HubData(), "1"); // cached per hub
        SettingsController.addHubStoryContentToBeUploaded(app, new HubContent("t1", HubContent.CONTENT_TYPE.PHOTO), "1");
        SettingsController.logoutUser(app);
        restart();

        assertFalse(SettingsController.getIsUserRegistered(app));
        assertFalse(SettingsController.haveICompletedRegistration(app));
        assertNull(SettingsController.getOutboxModel(app).getUserBioContent());
        assertNull(SettingsController.getHubData(app, "1"));
        assertNull(SettingsController.getLocalHubContentArray(app, "1"));
        assertTrue(SettingsController.getAppConfig(app).getCommon().checkinsEnabled); // device-level, kept
        assertEquals("com.g.ralvatia.SplashActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
