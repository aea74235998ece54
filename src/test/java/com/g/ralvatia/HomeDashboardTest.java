package com.g.ralvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DashboardFragment;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MenuWithWelcomeFragment;
import com.g.ralvatia.fragments.MyProfileFragment;
import com.g.ralvatia.utils.ResourceDownloadUtils;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The home screen (J14-J17) from a registered start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app); // as the splash does
        Robolectric.setupContentProvider(PicassoProvider.class); // the host starts the manifest's providers
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    @Test
    public void registeredStartLandsOnHomeWithTheConfiguredTabs() throws Exception {
        HomeActivity home = registeredStart();
        IntroMainDashboard dashboard = home.introMainDashboard;
        assertEquals(List.of("Home", "Discover", "Hubs", "Profile"), tabTitles(dashboard));

        Class<?>[] pages = {MenuWithWelcomeFragment.class, DashboardFragment.class, HubFragment.class, MyProfileFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            clickTab(dashboard, i);
            int tab = i;
            assertTrue(pages[tab] + " " + dashboard.getCurrentSlide(), until(() -> showing(dashboard, pages[tab])));
        }
    }

    /** Registers on the server as the registration screens do, satisfies the pre-launch checks, and starts the app from its launcher. */
    private HomeActivity registeredStart() {
        Activity host = start(Robolectric.buildActivity(Activity.class)).get();
        boolean[] done = {false, false};
        RegisterController.getInstance().register_temporary(host, new RegisterController.RegisterListener() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onError() {
                done[1] = true;
            }
        });
        assertTrue(until(() -> done[0] || done[1]));
        assertTrue(done[0]);
        SettingsController.setIsEmailVerified(app, true);
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.profileUpdatedSaveVersionNumber(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        start(Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class, next)).get();
        assertTrue(until(() -> home.introMainDashboard.getCurrentSlide() != null && home.introMainDashboard.getCurrentSlide().isResumed()));
        return home;
    }

    private <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        started.add(0, controller);
        return controller.setup();
    }

    /** Taps a bottom tab once the tab bar has been laid out (as a user sees it). */
    private static void clickTab(IntroMainDashboard dashboard, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dashboard.bottomTabsList.getChildAt(index).performClick();
    }

    private static List<String> tabTitles(IntroMainDashboard dashboard) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dashboard.bottomTabsList.getChildCount(); i++) {
            titles.add(((TextView) dashboard.bottomTabsList.getChildAt(i).findViewById(R.id.lblText)).getText().toString());
        }
        return titles;
    }

    private static boolean showing(IntroMainDashboard dashboard, Class<?> type) {
        IntroFragment page = dashboard.getCurrentSlide();
        return type.isInstance(page) && page.getView() != null && page.isResumed();
    }

    /** Runs the main looper with its clock moving until the condition holds (replies come on other threads). */
    private static boolean until(BooleanSupplier condition) {
        for (long t = 0; t < 20000; t += 50) {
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
}
