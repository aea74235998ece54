package com.g.ralvatia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.utils.ConstantValues;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The message action sheet on the home tab's welcome feed (MenuWithWelcomeFragment), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionSheetTest {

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
        me = api("user_register_guest.php", "user_name=Ann");
        SettingsController.setUserId(app, id(me));
        SettingsController.setAuthKey(app, key(me));
        SettingsController.setUserName(app, "Ann");
    }

    @Test
    public void theSheetReactsReportsPinsHidesMessagesAndDeletes() throws Exception {
        JsonObject bo = api("user_register_guest.php", "user_name=Bo");
        String hello = welcomePost(bo, "Hello all");
        welcomePost(me, "My note");
        JsonObject cy = api("user_register_guest.php", "user_name=Cy");
        String laugh = ConstantValues.recentEmojiTextArray[2];
        api("userpost_like", "userpost_id=" + hello + "&reactions=" + URLEncoder.encode(laugh, "UTF-8") + "&user_id=" + id(cy) + "&auth_key=" + key(cy));
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        MenuWithWelcomeFragment home = MenuWithWelcomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertTrue(TestSupport.await(() -> row(home, "Hello all") != null && row(home, "My note") != null));

        // A reaction chip under the post (EmojiListAdapter): tapping another user's reaction adds the user's own
        View chip = chip(row(home, "Hello all"));
        assertEquals("1", ((TextView) chip.findViewById(R.id.txtCount)).getText().toString());
        chip.performClick();
        assertTrue(TestSupport.await(() -> reactions(hello).getAsJsonArray(laugh).toString().contains(id(me))));
        assertEquals("2", ((TextView) chip(row(home, "Hello all")).findViewById(R.id.txtCount)).getText().toString());

        // Emoji: the sheet's row leads with the user's own reactions, then the defaults; one reacts (userpost_like with
        // reactions), a second tap takes it back (userpost_dislike)
        String thumbsUp = ConstantValues.recentEmojiTextArray[0];
        MessagePopUpMenuFragment sheet = open(home, "Hello all");
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.tvDelete).getVisibility());
        assertEquals(laugh, ((TextView) emoji(sheet, 0).findViewById(R.id.textView)).getText().toString());
        emoji(sheet, thumbsUp).performClick();
        assertTrue(TestSupport.await(() -> reactions(hello).has(thumbsUp)
                && reactions(hello).getAsJsonArray(thumbsUp).toString().contains(id(me))));
        assertTrue(TestSupport.await(() -> row(home, "Hello all").findViewById(R.id.reactContainer).getVisibility() == View.VISIBLE));
        sheet = open(home, "Hello all");
        emoji(sheet, thumbsUp).performClick();
        assertTrue(TestSupport.await(() -> !reactions(hello).has(thumbsUp) || reactions(hello).getAsJsonArray(thumbsUp).size() == 0));

        open(home, "Hello all").getView().findViewById(R.id.tvReport).performClick();
        assertTrue(TestSupport.await(() -> app.getString(R.string.post_reported).equals(ShadowToast.getTextOfLatestToast())));

        open(home, "Hello all").getView().findViewById(R.id.tvPinned).performClick();
        assertTrue(TestSupport.await(() -> pinned().contains(hello)));
        settle(); // the feed reloads with the pinned post first
        MessagePopUpMenuFragment pinnedSheet = open(home, "Hello all");
        assertEquals(View.GONE, pinnedSheet.getView().findViewById(R.id.tvPinned).getVisibility());
        pinnedSheet.getView().findViewById(R.id.tvUnPinned).performClick();
        assertTrue(TestSupport.await(() -> !pinned().contains(hello)));

        open(home, "Hello all").getView().findViewById(R.id.tvSendMessage).performClick();
        Intent message = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivateMessageConversationActivity.class.getName(), message.getComponent().getClassName());
        assertEquals(id(bo), message.getStringExtra("VIEW_USER_ID"));

        open(home, "Hello all").getView().findViewById(R.id.tvHide).performClick();
        assertTrue(TestSupport.await(() -> row(home, "Hello all") == null));
        assertTrue(welcomeBodies().contains("Hello all"));

        MessagePopUpMenuFragment mine = open(home, "My note");
        assertEquals(View.VISIBLE, mine.getView().findViewById(R.id.tvDelete).getVisibility());
        mine.getView().findViewById(R.id.tvDelete).performClick();
        assertTrue(TestSupport.await(() -> !welcomeBodies().contains("My note")));
        assertTrue(TestSupport.await(() -> row(home, "My note") == null));
    }

    /** Lets replies already on their way arrive. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Long-presses the post's row; returns the action sheet it opens. */
    private static MessagePopUpMenuFragment open(MenuWithWelcomeFragment home, String text) {
        assertTrue(TestSupport.await(() -> row(home, text) != null));
        row(home, text).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        MessagePopUpMenuFragment sheet = (MessagePopUpMenuFragment) home.getChildFragmentManager()
                .findFragmentByTag(MessagePopUpMenuFragment.class.getSimpleName());
        assertNotNull(sheet);
        return sheet;
    }

    private static View emoji(MessagePopUpMenuFragment sheet, int position) {
        RecyclerView row = sheet.emojiRecyclerView;
        row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 480, 200);
        return row.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.relativeLayoutEmojiItem);
    }

    private static View emoji(MessagePopUpMenuFragment sheet, String text) {
        for (int i = 0; i < sheet.emojiRecyclerView.getAdapter().getItemCount(); i++) {
            View item = emoji(sheet, i);
            if (text.equals(((TextView) item.findViewById(R.id.textView)).getText().toString())) return item;
        }
        throw new AssertionError("no " + text + " in the sheet's row");
    }

    /** The post's first reaction chip, after a layout pass. */
    private static View chip(View row) {
        RecyclerView chips = row.findViewById(R.id.rvReactions);
        chips.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        chips.layout(0, 0, 480, 100);
        return chips.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.relativeLayoutEmojiItem);
    }

    /** The feed row showing the text, after a layout pass; null when none does. */
    private static View row(MenuWithWelcomeFragment home, String text) {
        RecyclerView list = home.messagesList;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildViewHolder(list.getChildAt(i)).getAdapterPosition() == RecyclerView.NO_POSITION) continue; // leaving
            TextView body = list.getChildAt(i).findViewById(R.id.messageText);
            if (body != null && text.equals(body.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    // ---- the server's side ----

    private static String id(JsonObject user) {
        return user.getAsJsonObject("user").get("user_id").getAsString();
    }

    private static String key(JsonObject user) {
        return user.getAsJsonObject("user").get("auth_key").getAsString();
    }

    private static String welcomePost(JsonObject user, String body) throws Exception {
        return api("welcome_post_create.php", "user_id=" + id(user) + "&auth_key=" + key(user) + "&body=" + URLEncoder.encode(body, "UTF-8")
                + "&temporary_userpost_id=w" + body.hashCode()).get("userpost_id").getAsString();
    }

    private JsonObject landing() {
        try {
            return api("landing_page_get", "user_id=" + id(me) + "&auth_key=" + key(me));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonObject reactions(String postId) {
        for (JsonElement p : landing().getAsJsonArray("posts")) {
            if (postId.equals(p.getAsJsonObject().get("userpost_id").getAsString())) return p.getAsJsonObject().getAsJsonObject("reactions");
        }
        throw new IllegalStateException("no post " + postId);
    }

    private String pinned() {
        return landing().getAsJsonArray("pinned_posts").toString();
    }

    private String welcomeBodies() {
        return landing().getAsJsonArray("posts").toString();
    }

    private static JsonObject api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
