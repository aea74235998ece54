package com.g.ralvatia.fragments;

import static com.g.ralvatia.activity.PrivateMessageConversationTest.api;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.register;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.signIn;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.MyProfileDataController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.toolTips.Tooltip;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.google.gson.Gson;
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
import java.util.Arrays;
import java.util.Collections;

/** My profile as the home screen's profile tab shows it, with its three lists, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileFragmentTest {

    private Application app;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        forgetProfileFragment();
    }

    /** Closes the hosting activity, so its receivers (registered process-wide) don't reach the next test. */
    public static void closeHost() {
        if (hosted != null) hosted.pause().stop().destroy();
        hosted = null;
    }

    @After
    public void forgetProfileFragment() throws Exception {
        closeHost();
    }

    @Test
    public void profileTabListsConversationsChatsAndCommunities() throws Exception {
        String[] ann = register("Ann"), bob = register("Bob"), cai = register("Cai");
        api("private_message_post_create", bob, "recipient_user_id=" + ann[0] + "&body=Hi+Ann&temporary_userpost_id=b1");
        api("private_message_post_create", bob, "recipient_user_id=" + ann[0] + "&body=Are+you+there&temporary_userpost_id=b2");
        api("private_message_post_create", cai, "recipient_user_id=" + ann[0] + "&body=Book+club+tonight&temporary_userpost_id=c1");
        api("private_message_posts_get", ann, "recipient_user_id=" + cai[0]); // read on another device
        api("message_group_join", ann, "conversation_id=101");
        api("community_posts_get", ann, "community_id=101"); // read up to now, then Bob writes
        api("community_post_create", bob, "community_id=101&body=Meet+at+six&temporary_userpost_id=b3");
        api("hub_join", ann, "hub_id=1");
        signIn(app, ann);
        ArrayList<Dashboard> tabs = new ArrayList<>();
        tabs.add(new Dashboard("Profile", "icon_profile", "user_profile", "", false, false, null, 0));
        SettingsController.saveDashboardItems(app, tabs);

        // the home dashboard's page for the profile tab, shown as the home screen shows its pages
        Fragment page = new IntroMainDashboard().fragmentForGivenDashboardItem(tabs.get(0));
        assertTrue(page instanceof MyProfileFragment);
        MyProfileFragment profile = (MyProfileFragment) page;
        AppCompatActivity home = host(profile);
        assertTrue(until(() -> profile.isResumed() && profile.profileData != null));
        assertEquals("Ann", ((TextView) profile.getView().findViewById(R.id.txtName)).getText().toString());
        profile.setUserVisibleHint(true); // as the dashboard's pager does when the tab shows: the tap-to-view tip
        assertTrue(Tooltip.remove(home, 101));

        // Messages: Bob's conversation unread (2), Cai's read; the profile tab's badge counts one unread conversation
        RecyclerView messages = profile.getView().findViewById(R.id.rv_messages);
        assertTrue(until(() -> row(messages, "Bob") != null && row(messages, "Cai") != null));
        assertEquals("2", ((TextView) row(messages, "Bob").findViewById(R.id.unreadCount)).getText().toString());
        assertEquals(View.GONE, row(messages, "Cai").findViewById(R.id.unreadCountContainer).getVisibility());
        assertEquals(1, SettingsController.getDashboardItems(app).get(0).getNotificationCount());

        row(messages, "Bob").performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivateMessageConversationActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(bob[0], opened.getStringExtra("VIEW_USER_ID"));
        assertEquals("Bob", opened.getStringExtra("userName"));
        assertFalse(opened.getStringExtra("CONVERSATION_ID").isEmpty());
        assertEquals(0, SettingsController.getDashboardItems(app).get(0).getNotificationCount());

        // long-press -> delete Cai's conversation
        row(messages, "Cai").performLongClick();
        MyProfileMessagesFragment messagesPage = (MyProfileMessagesFragment) profile.viewPager.getAdapter().instantiateItem(profile.viewPager, 0);
        assertTrue(until(() -> menu(messagesPage) != null && menu(messagesPage).getView() != null));
        menu(messagesPage).getView().findViewById(R.id.tvDelete).performClick();
        assertTrue(until(() -> !mine(ann).contains("Book club tonight")));
        assertTrue(until(() -> row(messages, "Cai") == null));
        assertTrue(mine(ann).contains("Are you there"));

        // Chats: the joined community shows Bob's unread message and opens its chat
        profile.viewPager.setCurrentItem(1);
        RecyclerView chats = profile.getView().findViewById(R.id.rv_chats);
        assertTrue(until(() -> row(chats, "Study Group") != null));
        assertEquals("1", ((TextView) row(chats, "Study Group").findViewById(R.id.tv_new_messages)).getText().toString());
        row(chats, "Study Group").performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", opened.getStringExtra("communityId"));
        // left on another device: back on the profile, the chats page has no row to tap
        api("community_leave", ann, "community_id=101");
        Thread.sleep(500); // the profile reloads on resume at most once in 500 ms of the wall clock
        hosted.pause().resume();
        assertTrue(until(() -> chats.getChildCount() == 0));
        assertEquals(View.VISIBLE, ((View) chats.getParent()).findViewById(R.id.txtDataNotAvailable).getVisibility());

        // Communities: the joined hub opens its community screen
        profile.viewPager.setCurrentItem(2);
        RecyclerView hubs = profile.getView().findViewById(R.id.rv_communities);
        assertTrue(until(() -> row(hubs, "Riverside Library") != null));
        row(hubs, "Riverside Library").performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(FlutterPageHostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("community_screen", opened.getStringExtra("SCREEN_TYPE"));
        assertTrue(opened.getStringExtra("data").contains("Riverside Library"));
        // left on another device: back on the profile, the communities page has no row to tap
        api("hub_leave", ann, "hub_id=1");
        Thread.sleep(500);
        hosted.pause().resume();
        assertTrue(until(() -> hubs.getChildCount() == 0));
        assertEquals(View.VISIBLE, ((View) hubs.getParent()).findViewById(R.id.txtDataNotAvailable).getVisibility());

        // settings -> edit profile (taps within 2 s of boot time are dropped; a device has long been up)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        profile.getView().findViewById(R.id.imgSettings).performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("edit_profile_screen", opened.getStringExtra("SCREEN_TYPE"));
    }

    /** The chats tab lists every joined community, the cached model where there is one, without touching the profile's list. */
    @Test
    public void joinedChatsTakeTheCachedModelAndKeepUncachedOnes() {
        ProfileData data = new Gson().fromJson("{\"success\":1,\"profile\":{\"message_threads_chats\":["
                + "{\"conversation_id\":\"101\",\"name\":\"Study Group\"},{\"conversation_id\":\"900\",\"name\":\"New chat\"}]}}", ProfileData.class);
        SettingsController.setProfileData(app, data);
        SettingsController.addToCommunityList(app, Collections.singletonList(new Chat("Study Group (cached)", "101", true)));
        MyProfileDataController.getInstance().context = app;
        ArrayList<Chat> chats = MyProfileDataController.getInstance().getJoinedChats();
        assertEquals(Arrays.asList("Study Group (cached)", "New chat"), Arrays.asList(chats.get(0).getChatName(), chats.get(1).getChatName()));
        assertEquals(2, chats.size());
        assertEquals("Study Group", SettingsController.getProfileData(app).getProfile().getJoinedCommunities().get(0).getChatName());
    }

    private static ActivityController<AppCompatActivity> hosted;

    /** An activity showing the fragment as its only page. */
    public static AppCompatActivity host(Fragment fragment) {
        hosted = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = hosted.get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.homeContainer);
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, fragment).commitNow();
        return activity;
    }

    private static String mine(String[] account) {
        try {
            return api("profile_mine_get.php", account, "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MessagePopUpMenuFragment menu(MyProfileMessagesFragment page) {
        return (MessagePopUpMenuFragment) page.getChildFragmentManager().findFragmentByTag(MessagePopUpMenuFragment.class.getSimpleName());
    }

    /** The list row showing the text, or null. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
