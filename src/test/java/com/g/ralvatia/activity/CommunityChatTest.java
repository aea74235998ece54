package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.ChatFragment;
import com.g.ralvatia.fragments.CreateChatFragment;
import com.g.ralvatia.fragments.MessagePopUpMenuFragment;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.outbox.OutboxModel;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.service.ProcessPushPayLoad;
import com.g.ralvatia.service.PushNotificationsBackgroundService;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Joining a community chat and its conversation, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityChatTest {

    private static String server;
    private Application app;
    private JsonObject me;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class); // a device starts the manifest's providers with the app
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        me = guest("Ann");
        SettingsController.setUserId(app, id(me));
        SettingsController.setAuthKey(app, key(me));
        SettingsController.setUserName(app, "Ann");
        SettingsController.setProfileData(app, new Gson().fromJson("{\"profile\":{}}", ProfileData.class));
    }

    @After
    public void dropConfig() {
        AppConfigController.resetInstance(); // one test turns the profanity filter on
    }

    @Test
    public void joiningFromThePopupOpensTheConversation() throws Exception {
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chat", (Parcelable) chat(me, "102"))).setup().get();
        View popup = activity.chatJoinPopupFragment.getView();
        assertEquals("Book Club", ((TextView) popup.findViewById(R.id.lblCommName)).getText().toString());

        popup.findViewById(R.id.btnProceed).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessageConversationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("CONVERSATION_ID"));
        assertEquals("Chat", next.getStringExtra("chat_type"));
        assertTrue(activity.isFinishing());
        assertTrue(TestSupport.await(() -> chat(me, "102").isIs_joined()));
        assertTrue(TestSupport.await(() -> SettingsController.getCommunityModel(app, "102") != null
                && SettingsController.getCommunityModel(app, "102").isIs_joined()));
        assertTrue(TestSupport.await(() -> SettingsController.getJoinedCommunities(app).contains(new Chat(null, "102", true))));

        // Already joined: straight to the conversation
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chat", (Parcelable) chat(me, "102"))).setup().get();
        assertEquals(PrivateMessageConversationActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    /** Joining from a push (the chat read from the cache by its community id), offline: the join waits in the outbox. */
    @Test
    public void joiningOfflineFromAPushQueuesTheJoin() {
        SettingsController.addToCommunityList(app, chat(me, "104"));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent push = new Intent(app, ChatActivity.class).putExtra("from_push_notification", true)
                .putExtra("pushMessage", "{\"community_id\":\"104\",\"body\":\"Kick-off at six\"}");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, push).setup().get();
        View popup = activity.chatJoinPopupFragment.getView();
        assertEquals("Five-a-side", ((TextView) popup.findViewById(R.id.lblCommName)).getText().toString());

        popup.findViewById(R.id.btnProceed).performClick();
        assertEquals(PrivateMessageConversationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(TestSupport.await(() -> {
            OutboxModel outbox = AddToOutboxController.getInstance().getOutboxModel(app);
            return outbox.getCommunityJoinsOutboxModelList() != null
                    && outbox.getCommunityJoinsOutboxModelList().stream().anyMatch(j -> "104".equals(j.getChat().getChatId()));
        }));
        assertTrue(TestSupport.await(() -> SettingsController.getJoinedCommunities(app).contains(new Chat(null, "104", true))));
    }

    @Test
    public void theConversationReadsPostsLikesPostsDeletesMutesAndLeaves() throws Exception {
        JsonObject bo = guest("Bo");
        post(bo, "101", "Hello from Bo");
        PrivateMessageConversationActivity activity = openJoined("101");
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
        assertTrue(TestSupport.await(() -> row(chat, "Hello from Bo") != null));

        row(chat, "Hello from Bo").findViewById(R.id.likePost).performClick();
        assertTrue(TestSupport.await(() -> serverPost("101", "Hello from Bo").get("likes").getAsInt() == 1));
        assertEquals("1", ((TextView) row(chat, "Hello from Bo").findViewById(R.id.likeCount)).getText().toString());
        row(chat, "Hello from Bo").findViewById(R.id.unlikePost).performClick();
        assertTrue(TestSupport.await(() -> serverPost("101", "Hello from Bo").get("likes").getAsInt() == 0));

        ((EditText) activity.findViewById(R.id.messageInput)).setText("Hi all");
        activity.findViewById(R.id.messageSendButton).performClick();
        assertTrue(TestSupport.await(() -> serverPost("101", "Hi all") != null));
        assertTrue(TestSupport.await(() -> chat.chat.getPosts().stream().anyMatch(p -> "Hi all".equals(p.getBody()) && p.getUserpostId() != null)));

        row(chat, "Hi all").performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessagePopUpMenuFragment menu = (MessagePopUpMenuFragment) chat.getChildFragmentManager().findFragmentByTag(MessagePopUpMenuFragment.class.getSimpleName());
        menu.getView().findViewById(R.id.tvDelete).performClick();
        assertTrue(TestSupport.await(() -> serverPost("101", "Hi all") == null));
        assertTrue(TestSupport.await(() -> row(chat, "Hi all") == null));

        activity.findViewById(R.id.btnMute).performClick();
        assertTrue(TestSupport.await(() -> Boolean.TRUE.equals(chat(me, "101").getIsMute())));
        assertTrue(TestSupport.await(() -> SettingsController.isHubOrCommunityMute(app, "101")));

        activity.findViewById(R.id.btnLeave).performClick();
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null)); // on the server's answer
        assertFalse(chat(me, "101").isIs_joined());
        Intent join = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), join.getComponent().getClassName());
        assertFalse(((Chat) join.getParcelableExtra("chat")).isIs_joined());
    }

    /** Pushes while the conversation is open: a new post (ordered broadcast), a deleted post (29), a muted and unmuted user (27, 28). */
    @Test
    public void pushesReachTheOpenConversation() throws Exception {
        JsonObject bo = guest("Bo");
        String first = post(bo, "104", "First").get("userpost_id").getAsString();
        PrivateMessageConversationActivity activity = openJoined("104");
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
        assertTrue(TestSupport.await(() -> row(chat, "First") != null));

        JsonObject pushed = post(bo, "104", "Pushed").getAsJsonObject("response").getAsJsonObject("post");
        pushed.addProperty("community_id", "104");
        new PushNotificationsBackgroundService().setCommunityPushMessage(app, pushed.toString());
        assertTrue(TestSupport.await(() -> row(chat, "Pushed") != null));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());

        push("data_type", "29", "userpost_id", first);
        assertTrue(TestSupport.await(() -> row(chat, "First") == null));
        push("data_type", "27", "user_id", id(bo));
        assertTrue(TestSupport.await(() -> row(chat, "Pushed") == null));
        push("data_type", "28", "user_id", id(bo));
        assertTrue(TestSupport.await(() -> row(chat, "Pushed") != null));
    }

    /**
     * CreateChatFragment as the hub screen opens it (HubEventFragment.showCreateChat, from its "create chat" card):
     * message_group_create in the hub, then the new chat opens in ChatActivity.
     */
    @Test
    public void creatingAChatInAHubOpensIt() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CreateChatFragment createChat = CreateChatFragment.newInstance("Riverside Library", "1", "1", new ArrayList<>(Arrays.asList("101", "102")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, createChat).commitNow();
        View create = createChat.getView();
        assertEquals(app.getString(R.string.create_community_at) + " Riverside Library", ((TextView) create.findViewById(R.id.lblCommText)).getText().toString());

        ((EditText) create.findViewById(R.id.txtCommunity)).setText("Chess Club");
        create.findViewById(R.id.imgCreate).performClick();
        assertTrue(TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        String chatId = next.getStringExtra("communityId");
        assertEquals("1", api("community_posts_get", "community_id=" + chatId + "&user_id=" + id(me) + "&auth_key=" + key(me)).get("success").getAsString());
        assertTrue(api("hub_data_get", "hub_id=1&user_id=" + id(me) + "&auth_key=" + key(me)).toString().contains("\"name\":\"Chess Club\""));

        // The chat opens with its join popup
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        assertEquals("Chess Club", ((TextView) chat.chatJoinPopupFragment.getView().findViewById(R.id.lblCommName)).getText().toString());
    }

    /**
     * The rules under the conversation: a user's posts within 5 minutes are grouped (the follow-up drops its avatar),
     * the profanity filter masks a post's curse words when the config enables it, like counts add the user's like,
     * a mention makes the round trip.
     */
    @Test
    public void postsAreGroupedFilteredCountLikesAndCarryMentions() throws Exception {
        JsonObject bo = guest("Bo"), cy = guest("Cy");
        long t0 = System.currentTimeMillis() - 3_600_000;
        Chat cached = new Chat("Study Group", "101", true);
        cached.setPosts(new ArrayList<>(Arrays.asList(cachedPost(bo, t0, "one"), cachedPost(bo, t0 + 60_000, "two"),
                cachedPost(bo, t0 + 600_000, "three"), cachedPost(cy, t0 + 620_000, "four"))));
        SettingsController.savePostsForLocalChatModel(app, cached, true, null);
        String liked = post(cy, "101", "Liked once").get("userpost_id").getAsString();
        api("userpost_like", "userpost_id=" + liked + "&user_id=" + id(bo) + "&auth_key=" + key(bo));
        post(cy, "101", "What the shit, Shitake");
        AppConfigController.getInstance(app);
        AppConfigController.appConfig.getCommon().setProfanityFilterEnabled(true);

        PrivateMessageConversationActivity activity = openJoined("101");
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
        assertTrue(TestSupport.await(() -> row(chat, "What the ****, Shitake") != null));
        assertEquals(View.VISIBLE, row(chat, "one").findViewById(R.id.messageUserAvatar).getVisibility());
        assertEquals(View.INVISIBLE, row(chat, "two").findViewById(R.id.messageUserAvatar).getVisibility());
        assertEquals(View.VISIBLE, row(chat, "three").findViewById(R.id.messageUserAvatar).getVisibility());
        assertEquals(View.VISIBLE, row(chat, "four").findViewById(R.id.messageUserAvatar).getVisibility());

        assertEquals("1", ((TextView) row(chat, "Liked once").findViewById(R.id.likeCount)).getText().toString());
        row(chat, "Liked once").findViewById(R.id.likePost).performClick();
        assertEquals("2", ((TextView) row(chat, "Liked once").findViewById(R.id.likeCount)).getText().toString());
        assertTrue(TestSupport.await(() -> serverPost("101", "Liked once").get("likes").getAsInt() == 2));
        row(chat, "Liked once").findViewById(R.id.unlikePost).performClick();
        assertEquals("1", ((TextView) row(chat, "Liked once").findViewById(R.id.likeCount)).getText().toString());
        assertTrue(TestSupport.await(() -> serverPost("101", "Liked once").get("likes").getAsInt() == 1));

        // A mention picked from the chat's joined users goes out as {"tag","user_id"} and comes back as the tag
        EditText input = activity.findViewById(R.id.messageInput);
        input.append("@"); // typed key by key
        input.append("C");
        RecyclerView people = activity.findViewById(R.id.rvTagUsers);
        assertTrue(TestSupport.await(() -> row(people, "Cy") != null));
        row(people, "Cy").findViewById(R.id.userItemLayout).performClick();
        input.append("see you");
        activity.findViewById(R.id.messageSendButton).performClick();
        assertTrue(TestSupport.await(() -> serverPosts("101").stream().anyMatch(b -> b.contains("\"user_id\":\"" + id(cy) + "\"") && b.endsWith("see you"))));
        assertTrue(TestSupport.await(() -> row(chat, "@Cy see you") != null));
    }

    /** Typing "@bo" and then deleting its "@" (the first character) keeps "bo" and closes the people list. */
    @Test
    public void deletingTheAtOfAMentionAtTheStartClosesThePeopleList() throws Exception {
        PrivateMessageConversationActivity activity = openJoined("101");
        RecyclerView people = activity.findViewById(R.id.rvTagUsers);
        assertTrue(TestSupport.await(() -> people.getAdapter() != null)); // the chat's joined users arrived
        EditText input = activity.findViewById(R.id.messageInput);
        input.append("@");
        input.append("b");
        input.append("o");
        assertEquals(View.VISIBLE, people.getVisibility());

        input.getText().delete(0, 1); // backspace with the cursor after the "@"
        assertEquals("bo", input.getText().toString());
        assertEquals(View.GONE, people.getVisibility());
    }

    private static Post cachedPost(JsonObject user, long datetime, String body) {
        Post post = new Post(id(user), String.valueOf(datetime), "", "", "c" + datetime, "", "", "", body, false, "", "");
        post.setTemporaryUserpostId("t" + datetime);
        return post;
    }

    /** The replies sheet of a post: read, reply with the pre-set mention, reply to a reply. */
    @Test
    public void repliesToAPostAndToAReply() throws Exception {
        JsonObject bo = guest("Bo"), cy = guest("Cy");
        String question = post(bo, "102", "Question").get("userpost_id").getAsString();
        String answer = reply(cy, question, "Answer");
        reply(bo, answer, "Sure");
        PrivateMessageConversationActivity activity = openJoined("102");
        ChatFragment chat = (ChatFragment) activity.getSupportFragmentManager().findFragmentByTag(ChatFragment.class.getSimpleName());
        assertTrue(TestSupport.await(() -> row(chat.messagesList, "Question") != null));
        assertEquals("1", ((TextView) row(chat.messagesList, "Question").findViewById(R.id.commentCount)).getText().toString());

        row(chat.messagesList, "Question").findViewById(R.id.commentPost).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RepliesToPostFragment sheet = (RepliesToPostFragment) chat.getChildFragmentManager().findFragmentByTag("replies_to_post_fragment");
        assertTrue(TestSupport.await(() -> row(sheet.replyRecycler, "Answer") != null));

        // The sheet starts with a mention of the post's author; it reaches the server as {"tag","user_id"} and shows as the tag
        ((EditText) sheet.getView().findViewById(R.id.messageInput)).append("thanks");
        sheet.getView().findViewById(R.id.messageSendButton).performClick();
        assertTrue(TestSupport.await(() -> replies(question).stream().anyMatch(b -> b.contains("\"user_id\":\"" + id(bo) + "\"") && b.endsWith("thanks"))));
        assertTrue(TestSupport.await(() -> row(sheet.replyRecycler, "@Bo thanks") != null));
        settle(); // the reply's answer ends the sheet's reply mode

        // Reply to the reply: the replied-to reply's count goes from 1 to 2
        row(sheet.replyRecycler, "Answer").findViewById(R.id.txtAddReply).performClick();
        ((EditText) sheet.getView().findViewById(R.id.messageInput)).append("agreed");
        sheet.getView().findViewById(R.id.messageSendButton).performClick();
        assertTrue(TestSupport.await(() -> replies(answer).stream().anyMatch(b -> b.contains("\"user_id\":\"" + id(cy) + "\"") && b.endsWith("agreed"))));
        assertEquals(Integer.valueOf(2), sheet.replies.stream().filter(m -> "Answer".equals(m.getText())).findFirst().get().getComments());
    }

    /** Lets replies already on their way arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void push(String... kv) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) data.put(kv[i], kv[i + 1]);
        assertTrue(new ProcessPushPayLoad(app, data).processPayLoad());
    }

    /** The conversation the way a tap on a joined chat reaches it: ChatActivity opens it. */
    private PrivateMessageConversationActivity openJoined(String communityId) throws Exception {
        api("message_group_join", "conversation_id=" + communityId + "&user_id=" + id(me) + "&auth_key=" + key(me));
        ActivityController<ChatActivity> chatActivity = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("chat", (Parcelable) chat(me, communityId))).setup();
        Intent next = shadowOf(chatActivity.get()).getNextStartedActivity();
        chatActivity.pause().stop().destroy(); // it finished on opening the conversation
        return Robolectric.buildActivity(PrivateMessageConversationActivity.class, next).setup().get();
    }

    private static View row(ChatFragment chat, String text) {
        return row(chat.messagesList, text);
    }

    /** The list row showing the text, after a layout pass; null when none does. */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView body = list.getChildAt(i).findViewById(list.getId() == R.id.rvTagUsers ? R.id.txtUserName : R.id.messageText);
            if (list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() == RecyclerView.NO_POSITION) continue; // leaving
            if (body != null && text.equals(body.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    // ---- the server's side ----

    private static JsonObject post(JsonObject user, String communityId, String body) throws Exception {
        return api("community_post_create", "community_id=" + communityId + "&user_id=" + id(user) + "&auth_key=" + key(user)
                + "&body=" + body.replace(" ", "+") + "&temporary_userpost_id=" + body.hashCode());
    }

    private static String reply(JsonObject user, String postId, String body) throws Exception {
        return api("userpost_reply_create.php", "userpost_id=" + postId + "&user_id=" + id(user) + "&auth_key=" + key(user)
                + "&body=" + body + "&temporary_userpost_id=r" + body.hashCode()).get("userpost_id").getAsString();
    }

    /** The bodies of a post's replies on the server. */
    private List<String> replies(String postId) {
        List<String> bodies = new ArrayList<>();
        try {
            for (JsonElement p : api("userpost_replies_get.php", "userpost_id=" + postId + "&user_id=" + id(me) + "&auth_key=" + key(me)).getAsJsonArray("posts")) {
                bodies.add(p.getAsJsonObject().get("body").getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bodies;
    }

    private List<String> serverPosts(String communityId) {
        List<String> bodies = new ArrayList<>();
        try {
            for (JsonElement p : api("community_posts_get", "community_id=" + communityId + "&user_id=" + id(me) + "&auth_key=" + key(me)).getAsJsonArray("posts")) {
                bodies.add(p.getAsJsonObject().get("body").getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return bodies;
    }

    /** The community's post with the body as the server holds it (with its likes), null when there is none. */
    private JsonObject serverPost(String communityId, String body) {
        try {
            JsonObject posts = api("community_posts_get", "community_id=" + communityId + "&user_id=" + id(me) + "&auth_key=" + key(me));
            for (JsonElement p : posts.getAsJsonArray("posts")) {
                if (body.equals(p.getAsJsonObject().get("body").getAsString())) return p.getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static String id(JsonObject user) {
        return user.getAsJsonObject("user").get("user_id").getAsString();
    }

    private static String key(JsonObject user) {
        return user.getAsJsonObject("user").get("auth_key").getAsString();
    }

    private static JsonObject guest(String name) throws Exception {
        return api("user_register_guest.php", "user_name=" + name);
    }

    /** The community as the server shows it to the user (user_login.php's available communities). */
    private Chat chat(JsonObject user, String communityId) {
        try {
            JsonObject login = api("user_login.php", "user_id=" + id(user) + "&auth_key=" + key(user));
            for (JsonElement c : login.getAsJsonObject("user").getAsJsonArray("available_communities")) {
                if (communityId.equals(c.getAsJsonObject().get("conversation_id").getAsString())) return new Gson().fromJson(c, Chat.class);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static JsonObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
