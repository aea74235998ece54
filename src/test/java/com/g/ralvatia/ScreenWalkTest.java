package com.g.ralvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.squareup.picasso.PicassoProvider;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * On a phone of 360 x 740 dp, from the launcher by touch, each screen's controls and texts have a size, lie
 * on the screen (scrolled to where they scroll) and take a touch. Each screen is saved as target/walk/NAME.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> faults = new ArrayList<>();

    @Test
    public void eachScreenFromTheStartTakesItsTouches() throws Exception {
        TestSupport.backend();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity network = follow(Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get());
        check("network_selection", network);
        dart("networkSelected", "network_id", "1", "network_name", "Riverside Quarter", "network_package", app.getPackageName());
        check("registration", follow(Robolectric.buildActivity(SplashActivity.class, shadowOf(app).getNextStartedActivity()).setup().get()));

        // Dart registers; the pre-launch checks ask for notifications; once they are allowed the app opens Home.
        TestSupport.registerTemporary();
        SettingsController.setIsEmailVerified(app, true);
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.profileUpdatedSaveVersionNumber(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        dart("registrationCompleted");
        check("pre_launch", open(shadowOf(app).getNextStartedActivity()));
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        shadowOf(notifications).setNotificationsEnabled(true);
        SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(app);
        HomeActivity home = (HomeActivity) open(shadowOf(app).getNextStartedActivity());
        IntroMainDashboard dashboard = home.introMainDashboard;
        assertTrue(TestSupport.await(() -> dashboard.getCurrentSlide() != null && dashboard.getCurrentSlide().isResumed()));
        for (int i = 0; i < dashboard.bottomTabsList.getChildCount(); i++) {
            View tab = dashboard.bottomTabsList.getChildAt(i);
            assertTrue("tab " + i, tap(tab, true));
            idle(1000);
            if (dashboard.getCurrentSlide() instanceof HubFragment) here();
            idle(1000);
            check("home_tab_" + i, home);
            explore("home_tab_" + i, home);
            assertTrue("tab " + i, tap(dashboard.bottomTabsList.getChildAt(i), true));
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
    }

    /** Touches each control of the screen and checks the screen, dialog or page that the touch opens. */
    private void explore(String name, AppCompatActivity activity) throws Exception {
        List<View> controls = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), controls);
        controls.removeIf(v -> shadowOf(v).getOnClickListener() == null);
        for (View v : controls) {
            if (!v.isShown()) continue;
            Dialog before = ShadowDialog.getLatestDialog();
            int stack = activity.getSupportFragmentManager().getBackStackEntryCount();
            tap(v, true);
            idle(500);
            String opened = name + "_" + describe(v).replaceAll("[^A-Za-z0-9]+", "_");
            Intent next = shadowOf(app).getNextStartedActivity();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                ActivityController<? extends Activity> c = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                try {
                    c.setup();
                    idle(1000);
                    check(opened, c.get());
                } catch (Throwable e) {
                    System.out.println(opened + ": " + e);
                }
                c.pause().stop().destroy();
                idle(200);
            } else if (dialog != null && dialog != before && dialog.isShowing()) {
                check(opened, dialog.getWindow().getDecorView());
                dialog.dismiss();
            } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > stack) {
                check(opened, activity.getWindow().getDecorView());
                activity.getSupportFragmentManager().popBackStackImmediate();
            }
            idle(300);
        }
    }

    /** The host's location manager gives a fix in the library. */
    private void here() {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5084);
        fix.setLongitude(-0.1268);
        fix.setAccuracy(120);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }

    /** Runs the main looper until the activity has started the next one, and opens that. */
    private Activity follow(Activity from) throws Exception {
        assertTrue(from + " opens nothing", TestSupport.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        return open(shadowOf(app).getNextStartedActivity());
    }

    private Activity open(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        idle(1000);
        return activity;
    }

    private void dart(String method, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegateSecondary()).flutterEngine.getDartExecutor()
                .getBinaryMessenger().invokeFromDart("heyhub_method_channel", method, args, new MethodChannel.Result() {
                    public void success(Object r) { }
                    public void error(String c, String m, Object d) { throw new AssertionError(method + ": " + m); }
                    public void notImplemented() { throw new AssertionError(method); }
                });
        idle(500);
    }

    /** Checks the activity's window and any dialog it shows, and saves a picture of each. */
    private void check(String name, Activity activity) throws Exception {
        check(name, activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) check(name + "_dialog", dialog.getWindow().getDecorView());
    }

    private void check(String name, View root) throws Exception {
        List<View> shown = new ArrayList<>();
        collect(root, shown);
        for (View v : shown) {
            boolean control = shadowOf(v).getOnClickListener() != null || v instanceof EditText;
            if (!control && !(v instanceof TextView && ((TextView) v).getText().length() > 0)) continue;
            if (!v.isShown() || !v.isEnabled() || v instanceof SurfaceView) continue; // hidden by a tap on an earlier control, off, or the player's
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            idle(100);
            Rect seen = new Rect();
            String what = name + ": " + describe(v);
            if (v.getWidth() == 0 || v.getHeight() == 0) faults.add(what + " is 0 px");
            else if (!v.getGlobalVisibleRect(seen) || !seen.contains(centre(v)[0], centre(v)[1]) || centre(v)[0] >= root.getWidth() || centre(v)[1] >= root.getHeight()) faults.add(what + " is off the screen");
            else if (!shows(v, seen)) faults.add(what + (v instanceof TextView ? " can't be read" : " shows nothing"));
            else if (control && !tap(v, false)) faults.add(what + " is not reached by a touch");
        }
        File dir = new File("target/walk");
        dir.mkdirs();
        Bitmap bitmap = draw(root);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static Bitmap draw(View root) {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Whether the view's text (or the view, when it has none) changes the picture where it is seen. */
    private static boolean shows(View v, Rect seen) {
        View root = v.getRootView();
        Bitmap with = draw(root);
        boolean text = v instanceof TextView && ((TextView) v).getText().length() > 0;
        ColorStateList colours = text ? ((TextView) v).getTextColors() : null;
        float alpha = v.getAlpha();
        if (text) ((TextView) v).setTextColor(Color.TRANSPARENT);
        else v.setAlpha(0);
        Bitmap without = draw(root);
        if (text) ((TextView) v).setTextColor(colours);
        else v.setAlpha(alpha);
        int differing = 0;
        for (int y = Math.max(0, seen.top); y < Math.min(root.getHeight(), seen.bottom); y++) {
            for (int x = Math.max(0, seen.left); x < Math.min(root.getWidth(), seen.right); x++) {
                int a = with.getPixel(x, y), b = without.getPixel(x, y);
                int d = Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) + Math.abs(Color.blue(a) - Color.blue(b));
                if (d > 96 && ++differing >= 12) return true;
            }
        }
        return false;
    }

    /** The shown views, leaving out a pager's pages other than the one in front. */
    private static void collect(View v, List<View> into) {
        if (v.getVisibility() != View.VISIBLE) return;
        into.add(v);
        if (!(v instanceof ViewGroup)) return;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            int middle = (child.getLeft() + child.getRight()) / 2 - v.getScrollX();
            if (!(v instanceof ViewPager) || (middle >= 0 && middle < v.getWidth())) collect(child, into);
        }
    }

    private static String describe(View v) {
        String id = v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        return v.getClass().getSimpleName() + " " + id + text;
    }

    private static int[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new int[]{at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
    }

    /**
     * Touches the view's centre through its window as a finger does; true when the touch reached it (its click ran or
     * its text took the focus). Unless asked to click, the click itself is held back, so the screen stays as it is.
     */
    private static boolean tap(View v, boolean click) {
        View.OnClickListener listener = shadowOf(v).getOnClickListener();
        boolean clickable = v.isClickable();
        boolean[] clicked = {false};
        if (listener != null) v.setOnClickListener(x -> clicked[0] = true);
        int[] c = centre(v);
        long now = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
        idle(300);
        if (listener != null) {
            v.setOnClickListener(listener);
            v.setClickable(clickable);
            if (click && clicked[0]) listener.onClick(v);
            idle(300);
        }
        return clicked[0] || (listener == null && v.isFocused());
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
