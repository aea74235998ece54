package com.g.ralvatia.appConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.g.ralvatia.controllers.SettingsController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A config may leave sections out; the screens that read them then keep their own defaults. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigControllerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sectionsLeftOutOfTheConfigAnswerTheirDefaults() {
        AppConfigController.resetInstance(); // before a config is loaded
        assertEquals("", AppConfigController.getEnterEmailHint());

        load("{\"common\":{}}"); // no home, no registration
        assertEquals("", AppConfigController.getEnterEmailHint());
        assertNull(AppConfigController.getHiddenMode());
        assertNull(AppConfigController.getJoinChatDetails());

        load("{\"home\":{}, \"registration\":{}}"); // no issue reporting, no registration fields
        assertNull(AppConfigController.getInstance(app).getIssueReportingDesricption());
        assertNull(AppConfigController.getHiddenMode());
    }

    @After
    public void forgetConfig() {
        AppConfigController.resetInstance(); // the sparse config is not left to the next test's start
    }

    private void load(String json) {
        SettingsController.setAppConfig(app, json);
        AppConfigController.resetInstance();
        AppConfigController.getInstance(app);
    }
}
