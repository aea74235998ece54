package com.g.ralvatia.controllers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;

import com.g.ralvatia.appConfig.AppConfigController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Which permissions send the user to the pre-launch wizard: required ones always, optional ones unless asked lately, location not when restricted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionPendingRulesTest {

    private Application app;

    @Before
    public void configWithOptionalLocationOnly() throws Exception {
        app = RuntimeEnvironment.getApplication();
        String asset;
        try (InputStream in = app.getAssets().open("app_config.json")) {
            asset = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // home asks for notifications (required), location (optional) and a complete profile (required); no email step
        SettingsController.setAppConfig(app, asset.replace("\"email_verification_required\": true", "\"email_verification_required\": false")
                .replace("\"checkins_enabled\": true", "\"checkins_enabled\": false"));
        AppConfigController.resetInstance();
        AppConfigController.getInstance(app);
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.profileUpdatedSaveVersionNumber(app);
    }

    @Test
    public void requiredPendingAlwaysOptionalUntilThrottledNothingWhenAllGranted() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        PermissionVerificationController.saveTimeForShowingVerification(app);
        assertTrue(PermissionVerificationController.isAnyPreVerificationPermissionPending(app)); // required, even just asked

        shadowOf(notifications).setNotificationsEnabled(true); // only the optional location is left
        PermissionVerificationController.savePendingPermissionCount(app);
        assertFalse(PermissionVerificationController.isAnyPreVerificationPermissionPending(app)); // asked a moment ago
        SettingsController.setAnyLong(app, "last_permission", System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        assertTrue(PermissionVerificationController.isAnyPreVerificationPermissionPending(app)); // one day per prompt has passed

        SettingsController.setLocationRestrict(app, true); // location alone never counts when restricted
        assertFalse(PermissionVerificationController.isAnyPreVerificationPermissionPending(app));
        SettingsController.setLocationRestrict(app, false);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(PermissionVerificationController.getPermissionList(app).isEmpty());
        assertFalse(PermissionVerificationController.isAnyPreVerificationPermissionPending(app));
    }
}
