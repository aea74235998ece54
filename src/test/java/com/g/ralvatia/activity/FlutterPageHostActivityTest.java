package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.fragments.BrowserDialogFragment;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** FlutterPageHostActivity opens each SCREEN_TYPE on the secondary engine and does the native actions Dart asks for. */
@RunWith(RobolectricTestRunner.class)
public class FlutterPageHostActivityTest {

    private static String server;
    private Application app;
    private final List<ActivityController<FlutterPageHostActivity>> hosts = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void startEngines() {
        // As the splash does once the config and fonts are ready.
        app = RuntimeEnvironment.getApplication();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        RalvatiaApplication.getInstance().initialiseFlutterEngine(SettingsController.getAppConfigJson(app));
        SettingsController.setUserId(app, "u1");
        SettingsController.setAuthKey(app, "k1");
    }

    /** Stops the hosts, so that their broadcast receivers don't outlive the test. */
    @After
    public void closeHosts() {
        for (ActivityController<FlutterPageHostActivity> host : hosts) host.pause().stop().destroy();
    }

    private BinaryMessenger dart() {
        return ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegateSecondary())
                .flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    private FlutterPageHostActivity host(String screenType, Object data) {
        Intent intent = new Intent(app, FlutterPageHostActivity.class);
        if (screenType != null) intent.putExtra("SCREEN_TYPE", screenType);
        if (data instanceof String) intent.putExtra("data", (String) data);
        if (data instanceof ArrayList) intent.putStringArrayListExtra("data", (ArrayList<String>) data);
        ActivityController<FlutterPageHostActivity> controller = Robolectric.buildActivity(FlutterPageHostActivity.class, intent).setup();
        hosts.add(controller);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller.get();
    }

    /** The screen calls native code sent to Dart, oldest first. */
    private List<String> screensStarted() {
        List<String> out = new ArrayList<>();
        for (BinaryMessenger.Sent s : dart().getSentInvocations()) {
            if (s.method.startsWith("startScreen")) out.add(s.method + " " + s.arguments);
        }
        return out;
    }

    private Object[] call(String method, Map<String, Object> args) {
        Object[] answer = {null};
        dart().invokeFromDart("heyhub_method_channel", method, args, new MethodChannel.Result() {
            public void success(Object r) { answer[0] = r; }
            public void error(String c, String m, Object d) { answer[0] = "error " + m; }
            public void notImplemented() { answer[0] = "notImplemented"; }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void eachScreenTypeOpensItsFlutterScreen() {
        host("network_selection_type", null);
        host("registration", null);
        host("edit_profile_screen", null);
        host("community_screen", "{\"hub_id\":\"1\",\"event_name\":\"Riverside Library\"}");
        host("event_detail", "{\"event_id\":\"62b2\"}");
        host("issue_tracker_new", "{\"screen\":\"issue_reporting\",\"hub_id\":\"5\"}");
        host("mail_scanning", new ArrayList<>(Arrays.asList("Alex", "Sam")));
        // No SCREEN_TYPE (a launch with data only) opens nothing and does not crash.
        host(null, "x");

        List<String> started = screensStarted();
        assertEquals(7, started.size());
        assertEquals("startScreen network_selection", started.get(0));
        assertEquals("startScreen registration", started.get(1));
        assertEquals("startScreen edit_profile_screen", started.get(2));
        JsonObject community = JsonParser.parseString(started.get(3).substring("startScreenWithData ".length())).getAsJsonObject();
        assertEquals("community_screen", community.get("targetScreen").getAsString());
        assertEquals("1", community.getAsJsonObject("data").get("hub_id").getAsString());
        assertTrue(community.get("isFromParent").getAsBoolean());
        assertEquals(JsonParser.parseString("{\"targetScreen\":\"event_detail\",\"data\":\"{\\\"event_id\\\":\\\"62b2\\\"}\",\"isFromParent\":true}"),
                JsonParser.parseString(started.get(4).substring("startScreenWithData ".length())));
        assertEquals(JsonParser.parseString("{\"targetScreen\":\"issue_tracker_new\",\"data\":{\"screen\":\"issue_reporting\",\"hub_id\":\"5\"}}"),
                JsonParser.parseString(started.get(5).substring("startScreenWithData ".length())));
        assertEquals(JsonParser.parseString("{\"targetScreen\":\"mail_scanning\",\"data\":[\"Alex\",\"Sam\"]}"),
                JsonParser.parseString(started.get(6).substring("startScreenWithData ".length())));
    }

    @Test
    public void nativeActionsAskedByDart() {
        FlutterPageHostActivity host = host("community_screen", "{\"hub_id\":\"1\"}");
        ShadowActivity shadow = shadowOf(host);

        // See a profile.
        call("showUserProfile", args("user_id", "1002"));
        Intent profile = shadow.getNextStartedActivity();
        assertEquals(ViewPublicProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1002", profile.getStringExtra("VIEW_USER_ID"));

        // Reply to a post.
        call("replyToPost", args("data", "{\"userpost_id\":\"p1\",\"posted_by\":{\"user_id\":\"1002\",\"user_name\":\"Bea\"}}"));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("replies_to_post_fragment") instanceof RepliesToPostFragment);

        // Create a post: CreatePostActivity's result answers the Dart call with the post.
        Object[] post = call("createNews", args("type", "communityNews", "community", "{\"hub_id\":\"1\"}"));
        ShadowActivity.IntentForResult createPost = shadow.getNextStartedActivityForResult();
        assertEquals(CreatePostActivity.class.getName(), createPost.intent.getComponent().getClassName());
        assertEquals(2436, createPost.requestCode);
        shadow.receiveResult(createPost.intent, Activity.RESULT_OK, new Intent().putExtra("data", "{\"userpost_id\":\"p9\"}"));
        assertEquals("{\"userpost_id\":\"p9\"}", ((Map<?, ?>) post[0]).get("data"));

        // Create a story: ChooseMediaHubActivity's picture is answered as the uploading story.
        Object[] story = call("createNewStory", args("type", "communityStory", "community", "{\"hub_id\":\"1\"}"));
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(ChooseMediaHubActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("1", pick.intent.getStringExtra("hubId"));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("thumbnailPath", "/tmp/s.jpg").putExtra("temporaryUserPostId", "t1"));
        JsonArray stories = JsonParser.parseString((String) ((Map<?, ?>) story[0]).get("data")).getAsJsonArray();
        assertEquals(1, stories.size());
        assertEquals("/tmp/s.jpg", stories.get(0).getAsJsonObject().get("photo_url").getAsString());
        assertEquals("u1", stories.get(0).getAsJsonObject().get("user_id").getAsString());

        // A web page answers Dart with what the page posts back.
        Object[] page = call("openWebPage", args("url", server + "terms"));
        BrowserDialogFragment browser = (BrowserDialogFragment) host.getSupportFragmentManager().findFragmentByTag(BrowserDialogFragment.TAG);
        assertEquals(server + "terms", browser.url);
        browser.new PageBridge().postMessage("accepted", "yes");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("accepted", ((Map<?, ?>) page[0]).get("methodName"));
        assertEquals("yes", ((Map<?, ?>) page[0]).get("responseObject"));

        // Change email opens the server's page for this user.
        call("changeEmailId", null);
        Intent email = shadow.getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), email.getComponent().getClassName());
        assertEquals(server + "app_pages/update_email_address?&user_id=u1&auth_key=k1", email.getStringExtra("URL"));

        // Back goes to the hosted (secondary) engine.
        host.onBackPressed();
        List<BinaryMessenger.Sent> sent = dart().getSentInvocations();
        assertEquals("backPressed", sent.get(sent.size() - 1).method);

        // Open a private chat: the conversation opens.
        call("openPrivateChat", args("conversation", "{\"conversation_id\":\"c7\",\"title\":\"Bea\"}"));
        Intent dm = shadow.getNextStartedActivity();
        assertEquals(PrivateMessageConversationActivity.class.getName(), dm.getComponent().getClassName());
        assertEquals("c7", dm.getStringExtra("CONVERSATION_ID"));

        // Open a community chat: ChatActivity opens and the host closes.
        call("openChat", args("conversation", "{\"conversation_id\":\"101\",\"name\":\"Study Group\",\"hub_id\":\"1\"}"));
        Intent chat = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", ((Chat) chat.getParcelableExtra("chat")).getChatId());
        assertTrue(host.isFinishing());
    }
}
