package com.g.ralvatia.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;


import com.g.ralvatia.TestSupport;
import com.g.ralvatia.controllers.SettingsController;
import com.google.firebase.messaging.RemoteMessage;

import android.content.BroadcastReceiver;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.PopupReply;
import com.g.ralvatia.R;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.NotificationActivity;
import com.g.ralvatia.activity.PollActivity;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewReactionsActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Push notifications: the host hands HeyHubMessagingService a data message; notification taps; the ordered broadcasts. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingJobScheduler.class)
public class PushJobsTest {

    private Application app;

    private static String server;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app); // as the splash does
        AppConfigController.getInstance(app);
        TestSupport.RecordingJobScheduler.work.clear();
        SettingsController.setUserId(app, "7");
        // a device starts the manifest's providers with the process; Robolectric on first use
        app.getContentResolver().acquireContentProviderClient("com.g.ralvatia.com.squareup.picasso").close();
    }

    /** A user the server knows, for the paths that call it. */
    private void registerOnServer() throws java.io.IOException {
        JsonObject user = JsonParser.parseString(post("user_register_guest.php", "user_name=Gus")).getAsJsonObject().getAsJsonObject("user");
        SettingsController.setUserId(app, user.get("user_id").getAsString());
        SettingsController.setAuthKey(app, user.get("auth_key").getAsString());
    }

    private static final String[] PM = {"data_type", "4", "conversation_id", "c9", "user_id", "8", "user_name", "Ann", "body", "pm body",
            "userpost_id", "77", "datetime", "1700000001", "profile_pic_url", "http://127.0.0.1:1/ann.png"};

    private void receive(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        HeyHubMessagingService service = Robolectric.buildService(HeyHubMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm").setData(data).build());
        runJobs();
    }

    /** Runs the enqueued work the way the host starts a JobIntentService. */
    private void runJobs() {
        TestSupport.runJobs();
        shadowOf(Looper.getMainLooper()).idle(); // ordered broadcasts end on the main thread
    }

    private List<Notification> shown() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The newest notification with this title, or null. */
    private Notification shown(String title) {
        Notification found = null;
        for (Notification n : shown()) {
            if (title.equals(String.valueOf(n.extras.get(Notification.EXTRA_TITLE)))) found = n;
        }
        return found;
    }

    private static String text(Notification n) {
        return String.valueOf(n.extras.get(Notification.EXTRA_TEXT));
    }

    private static Intent tap(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    private void joinCommunity(String id) {
        String chat = "{\"conversation_id\":\"" + id + "\"}";
        SettingsController.setProfileData(app, new Gson().fromJson("{\"profile\":{\"message_threads_chats\":[" + chat + "]}}", ProfileData.class));
        SettingsController.saveCommunityModel(app, new Gson().fromJson(chat, com.g.ralvatia.retrofit.model.hub.Chat.class));
    }

    private void locateAt(double lat, double lng) {
        Location location = new Location("fused");
        location.setLatitude(lat);
        location.setLongitude(lng);
        SettingsController.saveLastLocation(app, location);
    }

    @Test
    public void dataMessagesAreStoredAndNotified() {
        receive("data_type", "2", "hub_id", "1", "hub_name", "Riverside Library", "message", "3 new posts", "db_id", "1", "osm_id", "5001");
        Notification hub = shown("Riverside Library");
        assertEquals("3 new posts", text(hub));
        assertEquals(NotificationActivity.class.getName(), tap(hub).getComponent().getClassName());
        assertEquals("2", tap(hub).getStringExtra("data_type"));

        receive("data_type", "3", "sender_user_id", "9", "sender_user_name", "Bea", "reaction_id", "55", "reaction_type", "1");
        assertEquals(app.getString(R.string.reacted_to_your_post), text(shown("Bea")));

        receive(PM);
        assertTrue(PreferencesUtils.getPreferenceValue(app, "pm_messages_c9").contains("pm body"));
        Notification pm = shown("Ann");
        assertEquals("pm body", text(pm));
        assertEquals(app.getString(R.string.reply), pm.actions[0].title.toString());

        joinCommunity("101");
        receive("data_type", "15", "community_id", "101", "community_name", "Study Group", "user_id", "8", "user_name", "Ann", "body", "see you", "userpost_id", "900", "datetime", "1700000003");
        assertEquals("Ann: see you", text(shown("Study Group")));
        assertEquals("900", SettingsController.getChatPosts(app, "101").get(0).getUserpostId());

        receive("data_type", "50", "event_id", "e1", "title", "Quiz night", "body", "Friday 8pm");
        assertEquals("Friday 8pm", text(shown("Quiz night")));
        assertEquals("50", SettingsController.getAnyString(app, "UNPROCESSED_PUSH_TYPE"));
        receive("data_type", "27", "user_id", "12"); // a mute saved after it keeps none of the event's data
        assertEquals("", SettingsController.getAnyString(app, "UNPROCESSED_PUSH_DATA"));

        // The legacy GCM broadcast reaches the same service.
        app.sendBroadcast(new Intent(app, GcmBroadcastReceiver.class).putExtra("data_type", "16").putExtra("hub_id", "2")
                .putExtra("hub_name", "Union Cafe").putExtra("community_id", "103").putExtra("community_name", "Cafe Announcements"));
        shadowOf(Looper.getMainLooper()).idle();
        runJobs();
        assertEquals("Cafe Announcements", text(shown("Union Cafe")));

        // Hub-wide posts that aren't location-aware are stored without a notification.
        int count = shown().size();
        receive("data_type", "17", "hub_id", "3", "hub_name", "Riverside Sports Hall", "user_id", "8", "user_name", "Ann", "body", "pool closed");
        receive("data_type", "20", "user_id", "8", "user_name", "Ann", "network_id", "1", "userpost_id", "901", "body", "welcome all", "datetime", "1700000002");
        assertEquals(count, shown().size());
        assertEquals("pool closed", SettingsController.getHubData(app, "3").getHubComments().get(0).getBody());
        assertTrue(PreferencesUtils.getPreferenceValue(app, "welcome_posts").contains("welcome all"));
    }

    /** A location-aware push is shown only when the last location lies inside the hub's shape (fetched from the server). */
    @Test
    public void locationAwarePushesNeedTheHubsShape() throws Exception {
        registerOnServer();
        String[] announcement = {"data_type", "10", "is_location_aware", "true", "osm_id", "5001", "db_id", "1", "hub_id", "1",
                "hub_name", "Riverside Library", "user_name", "Ann", "body", "talk at noon"};

        locateAt(51.5090, -0.1281); // 120 m north of the library
        receive(announcement);
        assertTrue(TestSupport.await(() -> SettingsController.getHubGeometry(app, "5001") != null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown("Riverside Library"));

        locateAt(51.50805, -0.12775); // inside its outline, 30 m from its centre
        receive(announcement);
        assertTrue(TestSupport.await(() -> shown("Riverside Library") != null));
        assertEquals("Ann: talk at noon", text(shown("Riverside Library")));
    }

    /** The data_type dispatch of a tap: each payload opens its screen, through the splash where it needs the app loaded. */
    @Test
    public void aNotificationTapOpensItsScreen() throws Exception {
        registerOnServer();
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.setIsEmailVerified(app, true);

        receive(PM);
        Intent next = throughSplash(tap(shown("Ann")));
        assertEquals(PrivateMessageConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c9", next.getStringExtra("CONVERSATION_ID"));
        assertEquals("8", next.getStringExtra("VIEW_USER_ID"));
        assertTrue(next.getBooleanExtra("isFromNotification", false));

        receive("data_type", "12", "hub_id", "2", "hub_name", "Union Cafe", "message", "2 new posts", "db_id", "2", "osm_id", "5002", "hub_type", "cafe");
        next = throughSplash(tap(shown("Union Cafe")));
        assertEquals(FlutterPageHostActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("community_screen", next.getStringExtra("SCREEN_TYPE"));
        assertEquals("2", JsonParser.parseString(next.getStringExtra("data")).getAsJsonObject().get("hub_id").getAsString());

        joinCommunity("101");
        receive("data_type", "15", "community_id", "101", "community_name", "Study Group", "user_id", "8", "user_name", "Ann", "body", "see you", "userpost_id", "900", "datetime", "1700000003");
        next = throughSplash(tap(shown("Study Group")));
        assertEquals(com.g.ralvatia.activity.ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("communityId"));

        receive("data_type", "50", "event_id", "e1", "title", "Quiz night", "body", "Friday 8pm");
        next = throughSplash(tap(shown("Quiz night")));
        assertEquals("event_detail", next.getStringExtra("SCREEN_TYPE"));
        assertEquals("e1", JsonParser.parseString(next.getStringExtra("data")).getAsJsonObject().get("event_id").getAsString());

        receive("data_type", "3", "sender_user_id", "9", "sender_user_name", "Bea", "reaction_id", "55", "reaction_type", "1");
        Robolectric.buildActivity(NotificationActivity.class, tap(shown("Bea"))).setup();
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ViewReactionsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("55", next.getStringExtra("USER_POST_ID"));
    }

    /** NotificationActivity hands the tap on; the splash, once loaded, opens the screen. */
    private Intent throughSplash(Intent tap) throws InterruptedException {
        Robolectric.buildActivity(NotificationActivity.class, tap).setup();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        long logins = reLogins();
        Robolectric.buildActivity(SplashActivity.class, splash).setup();
        long end = System.currentTimeMillis() + 20000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // the splash's re-login is answered apart from the redirect: let it land in this test, not in the next
        assertTrue(TestSupport.await(() -> reLogins() > logins));
        return shadowOf(app).getNextStartedActivity();
    }

    private static long reLogins() {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("HEYHUB").stream().filter(l -> l.msg.startsWith("Re-Login")).count();
    }

    /** The reply action's popup sends the text to the conversation and closes; refused, it keeps the text. */
    @Test
    public void replyPopupSendsToTheConversation() throws Exception {
        String ann = JsonParser.parseString(post("user_register_guest.php", "user_name=Ann")).getAsJsonObject().getAsJsonObject("user").get("user_id").getAsString();
        registerOnServer();
        PopupReply popup = reply(concat(PM, "user_id", "0"), "on my way"); // no such sender: the server refuses
        assertNotNull(((ImageView) popup.findViewById(R.id.ivUserPic)).getDrawable()); // the placeholder while the picture loads
        assertTrue(TestSupport.await(() -> popup.findViewById(R.id.pbPosting).getVisibility() == View.GONE));
        assertEquals("on my way", popup.editText.getText().toString());
        assertFalse(popup.isFinishing());

        PopupReply sent = reply(concat(PM, "user_id", ann), "on my way");
        assertTrue(TestSupport.await(sent::isFinishing));
        assertTrue(post("private_message_posts_get", "user_id=" + SettingsController.getUserID(app) + "&auth_key="
                + SettingsController.getAuthKey(app) + "&recipient_user_id=" + ann).contains("\"body\":\"on my way\""));
    }

    private PopupReply reply(String[] push, String text) {
        receive(push);
        Intent reply = shadowOf(shown("Ann").actions[0].actionIntent).getSavedIntent();
        PopupReply popup = Robolectric.buildActivity(PopupReply.class, reply).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, popup.postButton.getVisibility());
        popup.editText.setText(text);
        assertEquals(View.VISIBLE, popup.postButton.getVisibility());
        popup.postButton.performClick();
        return popup;
    }

    /** A pushed poll is stored and opens PollActivity, whose answer reaches the server. */
    @Test
    public void aPushedPollOpensAndIsAnswered() throws Exception {
        registerOnServer();
        String me = SettingsController.getUserID(app), hub = "user_id=" + me + "&auth_key=" + SettingsController.getAuthKey(app) + "&hub_id=2";
        JsonObject poll = JsonParser.parseString(post("poll_create.php", hub + "&poll_question=Quiz%3F&poll_answers[1]=Yes&poll_answers[2]=No"))
                .getAsJsonObject().getAsJsonObject("poll");
        receive("poll", poll.toString());
        assertEquals(poll.get("poll_id").getAsString(), SettingsController.getPolls(app).get(0).getId());

        PollActivity screen = Robolectric.buildActivity(PollActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.rvPollAnswers)).findViewHolderForAdapterPosition(1).itemView.performClick();
        screen.findViewById(R.id.btnTick).performClick();
        assertTrue(TestSupport.await(() -> {
            try {
                return post("hub_data_get", hub).contains("\"answered_users\":[\"" + me + "\"]");
            } catch (java.io.IOException e) {
                return false;
            }
        }));
    }

    /** A refreshed token is kept for the next register or login to send as gcm_id. */
    @Test
    public void aRefreshedTokenIsStored() {
        Robolectric.buildService(HeyHubMessagingService.class).create().get().onNewToken("token-2");
        assertEquals("token-2", SettingsController.getFcmID(app));
    }

    /** The ordered broadcasts: an open chat takes community posts; a muted conversation or community is stored without a notification. */
    @Test
    public void mutedMessagesAreStoredWithoutANotification() {
        String[] muted = PM.clone();
        receive(concat(muted, "is_muted", "true"));
        assertTrue(PreferencesUtils.getPreferenceValue(app, "pm_messages_c9").contains("pm body"));
        assertNull(shown("Ann"));

        // An open chat screen takes community posts.
        joinCommunity("101");
        SettingsController.saveCommunityModel(app, new Gson().fromJson("{\"conversation_id\":\"103\",\"name\":\"Cafe Announcements\"}", com.g.ralvatia.retrofit.model.hub.Chat.class));
        org.robolectric.android.controller.ActivityController<com.g.ralvatia.activity.ChatActivity> chat = Robolectric.buildActivity(
                com.g.ralvatia.activity.ChatActivity.class, new Intent(app, com.g.ralvatia.activity.ChatActivity.class).putExtra("communityId", "103")).setup();
        receive("data_type", "15", "community_id", "101", "community_name", "Study Group", "user_id", "8", "user_name", "Ann", "body", "see you", "userpost_id", "900", "datetime", "1700000003");
        assertNull(shown("Study Group"));
        chat.pause().stop().destroy();

        joinCommunity("102");
        SettingsController.addToMuteList(app, "102");
        receive("data_type", "15", "community_id", "102", "community_name", "Book Club", "user_id", "8", "user_name", "Ann", "body", "chapter 3", "userpost_id", "902");
        assertNull(shown("Book Club"));
        assertTrue(shown().isEmpty());
    }

    private static String post(String path, String form) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String[] concat(String[] a, String... b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Silent pushes: local broadcasts (and the saved last one replayed once), mute lists, block and unblock, deactivation. */
    @Test
    public void silentPushesBroadcastAndLogOut() {
        List<Intent> heard = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new android.content.IntentFilter("block_unblock_user"));

        receive("data_type", "27", "user_id", "12");
        assertTrue(SettingsController.getShadowBannedUsersList(app).contains("12"));
        receive("blocked_by_user_id", "12", "push_message", "You were blocked");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12", heard.get(0).getStringExtra("action_by_user"));
        assertTrue(heard.get(0).getBooleanExtra("user_action", false));

        // A screen that starts later hears the last silent push once.
        ProcessSilentPushUtils.onStart(app, receiver);
        ProcessSilentPushUtils.onStart(app, receiver);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        assertEquals("27", heard.get(1).getStringExtra("TYPE"));
        ProcessSilentPushUtils.onStop(app, receiver);

        receive("data_type", "28", "user_id", "12");
        assertFalse(SettingsController.getShadowBannedUsersList(app).contains("12"));

        receive("data_type", "24", "user_id", "7", "push_message", "Your account was deactivated");
        assertEquals("", SettingsController.getUserID(app));
        assertEquals("Your account was deactivated", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(shown().isEmpty());
    }
}
