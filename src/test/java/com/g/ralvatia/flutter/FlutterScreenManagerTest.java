package com.g.ralvatia.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.R;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.model.Space;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.utils.AudioCommands;
import com.g.ralvatia.utils.AudioUtility;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The "heyhub_method_channel" cases, the event channels and the group tours, with the test playing
 * the Dart side of a FlutterPageHostActivity's engine.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterScreenManagerTest {

    private static String server;
    private Application app;
    private ActivityController<FlutterPageHostActivity> controller;
    private FlutterPageHostActivity host;
    private FlutterScreenManager manager;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void openHost() {
        app = RuntimeEnvironment.getApplication();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        RalvatiaApplication.getInstance().initialiseFlutterEngine(SettingsController.getAppConfigJson(app));
        SettingsController.setUserId(app, "u1");
        SettingsController.setAuthKey(app, "k1");
        SettingsController.setUserName(app, "Ann");
        Intent intent = new Intent(app, FlutterPageHostActivity.class).putExtra("SCREEN_TYPE", "edit_profile_screen");
        controller = Robolectric.buildActivity(FlutterPageHostActivity.class, intent).setup();
        host = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        manager = (FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegateSecondary();
        // the engine's start config is read off the main thread; it lands before the test plays Dart
        assertTrue(TestSupport.await(() -> dart().getSentInvocations().stream().anyMatch(s -> "onConfigureInitialize".equals(s.method))));
    }

    @After
    public void closeHost() {
        controller.pause().stop().destroy();
    }

    private BinaryMessenger dart() {
        return manager.flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    /** Calls the method as Dart does; the answer (success value, "notImplemented" or "error ..."), or "(none)" while unanswered. */
    private Object[] call(String method, Map<String, Object> args) {
        Object[] answer = {"(none)"};
        dart().invokeFromDart("heyhub_method_channel", method, args, new MethodChannel.Result() {
            public void success(Object r) { answer[0] = r; }
            public void error(String c, String m, Object d) { answer[0] = "error " + m; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private Object answer(String method, Map<String, Object> args, String key) {
        return ((Map<?, ?>) call(method, args)[0]).get(key);
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private List<Object> events(String channel) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> out = new ArrayList<>();
        for (BinaryMessenger.Sent s : dart().getSentEvents()) {
            if (s.channel.equals(channel)) out.add(s.arguments);
        }
        return out;
    }

    @Test
    public void gettersPreferencesMuteListAndCountsAnswerFromTheStoredState() {
        SettingsController.setNetworkId(app, "1");
        assertEquals("u1", answer("getUserId", null, "user_id"));
        assertEquals("Ann", answer("getUserName", null, "user_name"));
        assertEquals("k1", answer("getAuthKey", null, "auth_key"));
        assertEquals("1", answer("getNetworkId", null, "network_id"));
        assertEquals(server + "app_api/", answer("getEndPoint", null, "base_url"));
        assertEquals(ToolsAndFunctions.getVersionName(app), answer("getLoginDetail", null, "app_version"));
        assertEquals(app.getString(R.string.please_go_online), answer("getString", args("string_key", "please_go_online"), "string_val"));

        call("setPrefData", args("pref_key", "tour_seen", "pref_data", "yes"));
        assertEquals("yes", answer("getPrefData", args("pref_key", "tour_seen"), "pref_data"));
        call("removePrefData", args("pref_key", "tour_seen"));
        assertEquals("", answer("getPrefData", args("pref_key", "tour_seen"), "pref_data"));

        call("addToCMuteList", args("hub_id", "101"));
        call("addToCMuteList", args("hub_id", "102"));
        call("removeFromCMuteList", args("hub_id", "101"));
        assertEquals("[\"102\"]", answer("getMuteList", null, "mute_list"));

        Dashboard profileTab = new Dashboard();
        profileTab.setView("user_profile");
        SettingsController.saveDashboardItems(app, new ArrayList<>(Arrays.asList(profileTab)));
        call("getUnreadMessageCount", args("unreadMessageCount", "5"));
        call("decreaseNotificationCount", args("byCount", "2"));
        assertEquals(3, SettingsController.getDashboardItems(app).get(0).getNotificationCount());

        // Dart's isQuickCheckedIn reads the last check-in.
        PreferencesUtils.writePreferenceValue(app, "checked_in_space_name", "Riverside Library");
        assertEquals("Riverside Library", answer("isQuickCheckedIn", null, "checked_in_space_name"));

        assertEquals("notImplemented", call("noSuchMethod", null)[0]);

        // Leaving a chat closes the screen; Home, not open here, has nothing to refresh.
        assertEquals("(none)", call("chatLeft", args("conversationId", "101"))[0]);
        assertTrue(host.isFinishing());
    }

    @Test
    public void checkInPollAndQueuedCallsAnswerLater() {
        // isUserCheckedIn starts a check-in, whose status answers it once the host gives a location.
        TestSupport.registerTemporary();
        SettingsController.setNetworkId(app, "1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Object[] checkIn = call("isUserCheckedIn", null);
        assertEquals("(none)", checkIn[0]);
        TestSupport.giveNetworkFix(51.50805, -0.12775); // inside the library's outline
        assertTrue(TestSupport.await(() -> checkIn[0] instanceof Map));
        Map<?, ?> status = (Map<?, ?>) checkIn[0];
        assertEquals("1", status.get("user_status"));
        assertEquals("S1", status.get("space_id"));
        assertEquals("Riverside Library", status.get("space_name"));

        // A poll answer is stored.
        SettingsController.setPolls(app, new ArrayList<>(Arrays.asList(new Gson().fromJson("{\"poll_id\":\"p1\"}", Poll.class))));
        assertEquals(true, answer("setPollAnswer", args("poll_id", "p1", "is_answer", true), "success"));
        assertTrue(SettingsController.getPolls(app).get(0).getIsAnswered());

        // Calls queued for a page go out when it reports loaded; ones older than 6 s are dropped.
        manager.callSynchronously("openContent", "TourMenu", "stale");
        manager.queuedMethods.get(0).timestamp -= 7000;
        manager.callSynchronously("openContent", "TourMenu", "fresh");
        manager.callSynchronously("openContent", "OtherPage", "later");
        call("onFlutterPageLoad", args("pageName", "TourMenu"));
        List<BinaryMessenger.Sent> sent = dart().getSentInvocations();
        assertEquals("openContent", sent.get(sent.size() - 1).method);
        assertEquals("\"fresh\"", sent.get(sent.size() - 1).arguments);
        assertFalse("\"stale\"".equals(sent.get(sent.size() - 2).arguments));
        assertEquals(1, manager.queuedMethods.size());
        assertEquals("OtherPage", manager.queuedMethods.get(0).pageName);

        // A mail scan's names go to Dart, whose verdict comes back to the scanner.
        List<Object> verdict = new ArrayList<>();
        manager.packageScan(new ArrayList<>(Arrays.asList("Alex", "Maple")), (found, names) -> verdict.add(found + " " + names));
        sent = dart().getSentInvocations();
        assertEquals("packageScan", sent.get(sent.size() - 1).method);
        call("packageScanResult", args("result", true));
        assertEquals(Arrays.asList("true [Alex, Maple]"), verdict);

        // Closing the screen clears the hosted engine's back stack.
        call("closeCommunityScreen", null);
        assertTrue(host.isFinishing());
        sent = dart().getSentInvocations();
        assertEquals("clearBackStack", sent.get(sent.size() - 1).method);
    }

    @Test
    public void popupsSpinnerDeviceIntentsAndAudio() {
        // A popup with a callback answers with the user's choice.
        Object[] popup = call("displayPopup", args("message", "Leave the tour?", "title", "", "type", "confirmation", "isCallBackRequired", true));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(true, ((Map<?, ?>) popup[0]).get("confirmation"));
        // So does a tour confirmation, naming the tour.
        Object[] tour = call("askTourConfirmation", args("tourName", "Riverside walk"));
        dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start the tour Riverside walk?", dialog.titleText);
        dialog.findViewById(R.id.cancel_button).performClick();
        assertEquals(false, ((Map<?, ?>) tour[0]).get("confirmation"));

        call("displaySpinner", args("message", "Saving"));
        assertTrue(host.progressSpinner.isShowing());
        call("hideSpinner", null);
        assertFalse(host.progressSpinner.isShowing());

        call("openDialer", args("phone_number", "+44 20 7946 0000"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+44 20 7946 0000", dial.getDataString());
        call("openNativeMap", args("lat", "51.5", "lng", "-0.12", "address", "Library"));
        assertEquals("geo:51.5,-0.12?q=51.5%2C-0.12(Library)&z=13", shadowOf(app).getNextStartedActivity().getDataString());
        call("openInbox", null);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_APP_EMAIL));

        // The audio player: play a web URL, pause, move the slider.
        String url = server + "uploads/tour.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(30000, 0));
        assertEquals(30000, answer("onCallNativeAudioPlayer", args("audioVideoByteData", url), "duration"));
        call("pauseAudioPlay", null);
        call("callUpdateSliderBarData", args("audioSliderSeekBar", 10));
        call("callUpdateSliderForward", args("audioSliderForward", 5));
        assertEquals(15000, ((Map<?, ?>) AudioUtility.getInstance().audioCommand(AudioCommands.CURRENT_POSITION, null)).get("current_position"));
        call("stopAudioPlay", null);
    }

    @Test
    public void profileUpdateNavigationAndLogout() {
        // The edit profile screen's saved profile is cached, then the app restarts on it.
        Object[] saved = call("UserUpdateProfile", args("data", "{\"dashboard\":[{\"view\":\"menu\",\"title\":\"Home\"}]}", "todo", "should_relaunch"));
        assertEquals(new HashMap<>(), saved[0]);
        assertEquals("menu", SettingsController.getDashboardItems(app).get(0).getView());
        assertTrue(SettingsController.haveICompletedEditProfile(app));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());

        // Navigation to Home is a menu selection broadcast.
        List<String> selected = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selected.add(intent.getStringExtra("DATA"));
            }
        }, new IntentFilter("broadcast_menu_selected"));
        call("goToScreen", args("screen_name", "home"));
        assertTrue(selected.get(0).contains("\"view\":\"menu\""));

        call("logOutNow", null);
        assertTrue(TextUtils.isEmpty(SettingsController.getAuthKey(app)));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eventChannelsCarryUploadsKeyboardAndHubDimensions() {
        // An upload finishing refreshes the Flutter screens (701, 702).
        assertTrue(dart().listenFromDart("FlutterMessengerUtility", null));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("broadcast_file_upload_success"));
        // (Hosts left open by other tests forward the same broadcast: each sends the pair.)
        List<Object> messages = events("FlutterMessengerUtility");
        assertEquals(701, ((Map<?, ?>) messages.get(0)).get("type"));
        assertEquals(702, ((Map<?, ?>) messages.get(1)).get("type"));

        assertTrue(dart().listenFromDart("KeyboardVisibilityUtility", null));
        host.getWindow().getDecorView().getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(false, ((Map<?, ?>) events("KeyboardVisibilityUtility").get(0)).get("isKeyboardOpen"));

        assertTrue(dart().listenFromDart("HubDimensionCheckEventHandler", null));
        Space space = new Space();
        space.setSpaceId("S2");
        space.setSpaceName("Union Cafe");
        space.setCheckedIn(true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("broadcast_hub_dimension_check").putExtra("HUB_DIMENSION_CHECK_SPACE", space));
        Map<?, ?> dimension = (Map<?, ?>) events("HubDimensionCheckEventHandler").get(0);
        assertEquals("S2", dimension.get("SpaceId"));
        assertEquals(true, dimension.get("isCheckedIn"));
    }

    @Test
    public void groupToursAreCreatedListedJoinedAndEnded() {
        // The tour controllers join the engine's channel; WiFi settings open for Dart.
        assertTrue(FlutterScreenManager.groupTourController.getGroupTourLeaderController().channel == manager.methodChannel);
        call("openWifiSettings", null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        // A created tour is answered and cached until it ends.
        GroupTour tour = new Gson().fromJson((String) call("createGroupTour", args("location", "Riverside walk", "name", "Ann"))[0], GroupTour.class);
        assertEquals("Riverside walk", tour.getTourName());
        assertEquals("Ann", tour.getTourGuideName());
        assertEquals(new Gson().toJson(tour), PreferencesUtils.getPreferenceValue(app, "created_group_tour"));
        call("endGroupTour", null);
        assertTrue(TextUtils.isEmpty(PreferencesUtils.getPreferenceValue(app, "created_group_tour")));

        // No mesh network here: discovery finds none. The WiFi and a join's prompt go to Dart.
        assertEquals("[]", call("getGroupTours", null)[0]);
        call("getConnectedWiFiInfo", null);
        call("joinGroupTour", args("tour_name", "Riverside walk", "wifi", new HashMap<>(Map.of("ssid", "TourNet", "passphrase", "walk2024!"))));
        List<BinaryMessenger.Sent> sent = dart().getSentInvocations();
        assertEquals("onWifiConnected", sent.get(sent.size() - 2).method);
        assertEquals("onWiFiPrompt", sent.get(sent.size() - 1).method);
        assertEquals("TourNet", sent.get(sent.size() - 1).arguments);
    }
}
