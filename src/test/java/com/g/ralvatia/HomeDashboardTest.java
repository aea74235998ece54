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

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.fragments.DashboardFragment;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MenuWithWelcomeFragment;
import com.g.ralvatia.fragments.MyProfileFragment;
import com.g.ralvatia.utils.ResourceDownloadUtils;

import com.squareup.picasso.PicassoProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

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
import java.util.Map;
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

        // The menu page lists the items after the tabs; one that has no tab opens its Flutter screen.
        RecyclerView menu = dashboard.getCurrentSlide().getView().findViewById(R.id.menu_list);
        assertTrue(until(() -> menu.getChildCount() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu.getChildAt(2).performClick();
        assertTrue(until(() -> sent("startScreen").contains("events")));
        assertEquals(View.VISIBLE, dashboard.getFlutterContainer().getVisibility());

        // "broadcast_menu_selected" for a tab's view (here from the Flutter bridge) switches to that tab ...
        FlutterUtils.getFlutterBridge().showDashboard(app, "user_profile", "Profile", "");
        assertTrue(until(() -> showing(dashboard, MyProfileFragment.class)));
        assertEquals(View.GONE, dashboard.getFlutterContainer().getVisibility());
        // ... and so does Flutter's goToScreen "home".
        String[] answer = {null};
        messenger().invokeFromDart("heyhub_method_channel", "goToScreen", Map.of("screen_name", "home"), result(answer));
        assertTrue(until(() -> showing(dashboard, MenuWithWelcomeFragment.class)));

        // Unread counts from SettingsController show on the tab's badge.
        SettingsController.updateNotificationCount(app, "user_profile", 2);
        assertTrue(until(() -> badge(dashboard, 3).equals("2")));
        SettingsController.decreaseNotificationCount(app, "user_profile", 5);
        assertTrue(until(() -> badge(dashboard, 3).isEmpty()));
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

    private static String badge(IntroMainDashboard dashboard, int tab) {
        View item = dashboard.bottomTabsList.getChildAt(tab);
        return item.findViewById(R.id.unreadCountContainer).getVisibility() == View.VISIBLE
                ? ((TextView) item.findViewById(R.id.unreadCount)).getText().toString() : "";
    }

    private static BinaryMessenger messenger() {
        return ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegate()).flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    /** The arguments of each method of this name that native code sent to the main engine's Dart side. */
    private static List<Object> sent(String method) {
        List<Object> args = new ArrayList<>();
        for (BinaryMessenger.Sent s : messenger().getSentInvocations()) if (s.method.equals(method)) args.add(s.arguments);
        return args;
    }

    private static MethodChannel.Result result(String[] answer) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = String.valueOf(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        };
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
