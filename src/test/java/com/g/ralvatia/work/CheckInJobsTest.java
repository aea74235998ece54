package com.g.ralvatia.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.controllers.TrackerController;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.service.CheckinBackgroundService;
import com.g.ralvatia.service.CheckinController;
import com.g.ralvatia.service.NetworkChangeReceiver;
import com.google.gson.Gson;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Check-in, location and background work, with the host's location, WiFi and connectivity. */
@RunWith(RobolectricTestRunner.class)
public class CheckInJobsTest {

    private static String server;
    private Application app;
    private final List<Intent> checkIns = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        JsonObject user = JsonParser.parseString(post("user_register_guest.php", "user_name=Cy")).getAsJsonObject().getAsJsonObject("user");
        SettingsController.setUserId(app, user.get("user_id").getAsString());
        SettingsController.setAuthKey(app, user.get("auth_key").getAsString());
        SettingsController.setNetworkId(app, "1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checkIns.add(intent);
            }
        }, new IntentFilter("user_check_in"));
    }

    private LocationManager locationManager() {
        return (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    private static String post(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Who the server has checked into the hub. */
    private String hereNow(String hubId) throws IOException {
        return post("hub_people_get", "user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app) + "&hub_id=" + hubId);
    }

    /** The host's boot broadcast wakes MyBroadcastReceiver; its work asks for a network fix, which the host then gives. */
    private void wakeAndLocate(double lat, double lng) throws Exception {
        int before = checkIns.size();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // the work, once it asks for a fix, lasts until the fix arrives
        assertTrue(TestSupport.await(() -> !shadowOf(locationManager()).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty()));
        Thread.sleep(300);
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("CheckInBackgroundWork").get()
                .stream().filter(work -> work.getState() == WorkInfo.State.RUNNING).count());
        TestSupport.giveNetworkFix(lat, lng);
        assertTrue(TestSupport.await(() -> checkIns.size() > before));
    }

    private Notification welcome() {
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (String.valueOf(n.extras.get(Notification.EXTRA_TEXT)).startsWith(app.getString(R.string.welcome_to))) return n;
        }
        return null;
    }

    @Test
    public void backgroundLocationChecksInOnceAnHourAndOutsideResets() throws Exception {
        String me = "\"user_id\":\"" + SettingsController.getUserID(app) + "\"";
        wakeAndLocate(51.50805, -0.12775); // inside the library's outline
        Intent in = checkIns.get(checkIns.size() - 1);
        assertTrue(in.getBooleanExtra("user_status", false));
        assertEquals("S1", in.getStringExtra("space_id"));
        assertTrue(TestSupport.await(() -> welcome() != null));
        assertEquals("Welcome to Riverside Library. Checked in via Network Location *Partners*.", welcome().extras.get(Notification.EXTRA_TEXT).toString());
        assertTrue(hereNow("1"), hereNow("1").contains(me));
        assertNotNull(SettingsController.getSavedHotspots(app));
        long first = SettingsController.loadLastHubCheckinTime(app, "S1");

        wakeAndLocate(51.50790, -0.12810); // still inside, within the hour: no new check-in
        assertTrue(checkIns.get(checkIns.size() - 1).getBooleanExtra("user_status", false));
        assertEquals(first, SettingsController.loadLastHubCheckinTime(app, "S1"));
        // Each boot leaves one hourly check, not one more.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosByTag(CheckInBackgroundWork.class.getName()).get()
                .stream().filter(work -> !work.getState().isFinished()).count());

        wakeAndLocate(51.5100, -0.1281); // outside every hub
        assertFalse(checkIns.get(checkIns.size() - 1).getBooleanExtra("user_status", true));
        assertFalse(PreferencesUtils.getBoolPreferenceValue(app, "checked_in_state"));
    }

    /** The check-in service, once started, checks in at the last known location. */
    @Test
    public void checkinServiceChecksInAtTheLastKnownLocation() {
        SettingsController.saveLastLocation(app, at(51.50850, -0.12650)); // in the Union Cafe
        CheckinBackgroundService service = Robolectric.buildService(CheckinBackgroundService.class).create().get();
        try {
            assertTrue(TestSupport.await(() -> hereNowContainsMe("2")));
            assertEquals("S2", checkIns.get(checkIns.size() - 1).getStringExtra("space_id"));
        } finally {
            service.timer.cancel();
        }
    }

    private void onWifi(boolean connected, String ssid, String bssid) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private WorkInfo.State runWifiWork() throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(CheckInWiFiHotSpotWork.class);
        WorkManager.getInstance(app).enqueue(request);
        assertTrue(TestSupport.await(() -> state(request).isFinished()));
        return state(request);
    }

    private WorkInfo.State state(OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void wifiWorkChecksInOnTheConnectedHotspotAndSkipsOffWifi() throws Exception {
        onWifi(false, "<unknown ssid>", null);
        assertEquals(WorkInfo.State.SUCCEEDED, runWifiWork());
        assertEquals(0, SettingsController.getLastHotspotCheckinTime(app));

        onWifi(true, "\"Library-Guest\"", "02:00:00:00:01:01");
        assertEquals(WorkInfo.State.SUCCEEDED, runWifiWork());
        assertTrue(TestSupport.await(() -> SettingsController.getLastHotspotCheckinTime(app) > 0));
        assertEquals("S1", SettingsController.getCurrentHotspot(app).getSpaceID());
        assertTrue(hereNow("1").contains("\"user_id\":\"" + SettingsController.getUserID(app) + "\""));
    }

    /** Scan results check in on a saved hotspot's BSSID, then not again within the hour. */
    @Test
    public void scanResultsCheckInOncePerHour() throws Exception {
        CheckinController controller = new CheckinController(app);
        controller.getWifiHotspotsList(new Location("fused"));
        assertTrue(TestSupport.await(() -> SettingsController.getSavedHotspots(app) != null));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Arrays.asList(
                ShadowScanResult.newInstance("Elsewhere", "02:00:00:00:09:09", "", -50, 2412),
                ShadowScanResult.newInstance("Union-WiFi", "02:00:00:00:02:01", "", -60, 2437)));

        new CheckinController(app).checkScanResults();
        assertTrue(TestSupport.await(() -> hereNowContainsMe("2")));
        long first = SettingsController.loadLastHubCheckinTime(app, "S2");
        assertTrue(first > 0);
        assertEquals(0, SettingsController.loadLastHubCheckinTime(app, "S3"));

        new CheckinController(app).checkScanResults();
        assertEquals(first, SettingsController.loadLastHubCheckinTime(app, "S2"));
    }

    private boolean hereNowContainsMe(String hubId) {
        try {
            return hereNow(hubId).contains("\"user_id\":\"" + SettingsController.getUserID(app) + "\"");
        } catch (IOException e) {
            return false;
        }
    }

    /** The tracker posts the location to the server (the fused provider needs Google Play services, which the host lacks). */
    @Test
    public void trackerSendsTheLocation() throws Exception {
        boolean[] sent = new boolean[1];
        TrackerController.getInstance().updateUserLocation(app, "51.5079", "-0.1281", "12.0", new TrackerController.TrackerListener() {
            @Override
            public void onSuccess() {
                sent[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        assertTrue(TestSupport.await(() -> sent[0]));
        String tracked = get("tracked_user_locations_get.php?network_id=1&user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app));
        assertTrue(tracked, tracked.contains("\"lat\":\"51.5079\"") && tracked.contains("\"accuracy\":\"12.0\""));
    }

    private static String get(String path) throws IOException {
        return new String(new URL(server + "app_api/" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The listener hears a connection once per reconnection; a WiFi connection checks in through the home screen. */
    @Test
    public void receiversReportConnections() {
        List<Boolean> heard = new ArrayList<>();
        ((RalvatiaApplication) app).setConnectivityListener(heard::add);
        NetworkChangeReceiver.shouldNotify = true;
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setClass(app, NetworkChangeReceiver.class);

        for (NetworkInfo active : new NetworkInfo[]{online, online, null, online}) {
            shadowOf(cm).setActiveNetworkInfo(active);
            app.sendBroadcast(change);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(java.util.Arrays.asList(true, true), heard);

        // the home screen hears the WiFi broadcast and checks in on the connected hotspot
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).create();
        try {
            onWifi(true, "\"Library-Guest\"", "02:00:00:00:01:01");
            app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
            assertTrue(TestSupport.await(() -> hereNowContainsMe("1")));
        } finally {
            home.destroy();
        }
    }

    /** The thresholds: hotspots past 20 km, partnered hub shapes past 10 km or after an hour. */
    @Test
    public void scanThresholds() {
        CheckinController controller = new CheckinController(app);
        Location here = at(51.5079, -0.1281);
        SettingsController.saveLastHotspotScanLocation(app, at(51.5079 + 0.17, -0.1281)); // about 19 km north
        assertFalse(controller.shouldScanHotspots(here));
        SettingsController.saveLastHotspotScanLocation(app, at(51.5079 + 0.19, -0.1281)); // about 21 km
        assertTrue(controller.shouldScanHotspots(here));

        Location recent = at(51.5079 + 0.08, -0.1281); // about 9 km, 10 minutes ago
        recent.setTime(System.currentTimeMillis() - 10 * 60 * 1000);
        SettingsController.saveLastPartneredHubScanLocation(app, recent);
        assertFalse(controller.shouldFetchPartneredHubDimensions(here));
        recent.setTime(System.currentTimeMillis() - 61 * 60 * 1000);
        SettingsController.saveLastPartneredHubScanLocation(app, recent);
        assertTrue(controller.shouldFetchPartneredHubDimensions(here));
        Location far = at(51.5079 + 0.1, -0.1281); // about 11 km, just now
        far.setTime(System.currentTimeMillis());
        SettingsController.saveLastPartneredHubScanLocation(app, far);
        assertTrue(controller.shouldFetchPartneredHubDimensions(here));
    }

    /** Point in polygon with the accuracy tolerance, and a node matched by radius. */
    @Test
    public void shapeAndNodeMatching() {
        HubGeometry library = new Gson().fromJson("{\"type\":\"way\",\"bounds\":{\"minlat\":51.50765,\"minlon\":-0.12860,\"maxlat\":51.50815,\"maxlon\":-0.12760},"
                + "\"geometry\":[[{\"lat\":51.50815,\"lon\":-0.12860},{\"lat\":51.50815,\"lon\":-0.12760},{\"lat\":51.50765,\"lon\":-0.12760},{\"lat\":51.50765,\"lon\":-0.12860}]]}", HubGeometry.class);
        assertTrue(CheckinController.isLocationWithinBounds(at(51.50790, -0.12810), library));
        assertTrue(CheckinController.isLocationWithinBounds(at(51.50815 + 0.0001, -0.12810), library)); // 11 m outside: within 15 m
        assertFalse(CheckinController.isLocationWithinBounds(at(51.50815 + 0.0003, -0.12810), library)); // 33 m outside
        Location vague = at(51.50815 + 0.0003, -0.12810);
        vague.setAccuracy(25); // a vaguer fix widens the margin
        assertTrue(CheckinController.isLocationWithinBounds(vague, library));

        // Deep inside a park's outline, 690 m or more from every edge.
        HubGeometry park = new Gson().fromJson("{\"type\":\"relation\",\"bounds\":{\"minlat\":51.50,\"minlon\":-0.14,\"maxlat\":51.52,\"maxlon\":-0.12},"
                + "\"geometry\":[[{\"lat\":51.52,\"lon\":-0.14},{\"lat\":51.50,\"lon\":-0.14},{\"lat\":51.50,\"lon\":-0.12},{\"lat\":51.52,\"lon\":-0.12}]]}", HubGeometry.class);
        assertTrue(CheckinController.isLocationWithinBounds(at(51.51, -0.13), park));
        // An outline across the prime meridian, about 350 m from its nearest edge.
        HubGeometry observatory = new Gson().fromJson("{\"type\":\"way\",\"bounds\":{\"minlat\":51.49,\"minlon\":-0.01,\"maxlat\":51.51,\"maxlon\":0.01},"
                + "\"geometry\":[[{\"lat\":51.51,\"lon\":-0.01},{\"lat\":51.51,\"lon\":0.01},{\"lat\":51.49,\"lon\":0.01},{\"lat\":51.49,\"lon\":-0.01}]]}", HubGeometry.class);
        assertTrue(CheckinController.isLocationWithinBounds(at(51.50, 0.005), observatory));

        HubGeometry node = new Gson().fromJson("{\"type\":\"node\",\"lat\":51.5079,\"lon\":-0.1281}", HubGeometry.class);
        assertTrue(CheckinController.isLocationWithinBounds(at(51.5079 + 0.0001, -0.1281), node));
        assertFalse(CheckinController.isLocationWithinBounds(at(51.5079 + 0.0002, -0.1281), node));
    }

    private static Location at(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }
}
