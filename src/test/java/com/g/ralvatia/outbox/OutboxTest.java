package com.g.ralvatia.outbox;

import static com.g.ralvatia.activity.PrivateMessageConversationTest.api;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.register;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.signIn;
import static com.g.ralvatia.activity.PrivateMessageConversationTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.MyProfileFragment;
import com.g.ralvatia.fragments.MyProfileFragmentTest;
import com.g.ralvatia.interfaces.InterfaceOutboxContentChanged;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.Gson;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Actions queued by AddToOutboxController go out through OutboxService and the outbox strip on My profile. */
@RunWith(RobolectricTestRunner.class)
public class OutboxTest {

    private static final String OFFLINE = "http://127.0.0.1:1/";
    private static String live;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        live = TestSupport.backend() + "app_api/";
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        new MyProfileFragmentTest().forgetProfileFragment();
    }

    @After
    public void online() throws Exception {
        new MyProfileFragmentTest().forgetProfileFragment();
        RetrofitHelper.changeApiBaseUrl(live);
    }

    @Test
    public void queuedActionsGoOutInOrderOnceOnline() throws Exception {
        String[] ann = register("Ann"), bob = register("Bob");
        signIn(app, ann);
        Poll poll = new Gson().fromJson(JsonParser.parseString(api("poll_create.php", ann,
                "hub_id=1&poll_question=Tea+or+coffee&poll_answers[1]=Tea&poll_answers[2]=Coffee")).getAsJsonObject().get("poll"), Poll.class);
        poll.setAnsweredId("2");
        HubPerson liked = new HubPerson(bob[0], "", "Bob");
        liked.setSwipeStatusMine(2);

        // one user action after another, the last queued first in the send order
        AddToOutboxController outbox = AddToOutboxController.getInstance();
        List<Runnable> actions = Arrays.asList(
                () -> outbox.addUserInterests(app, new ArrayList<>(Arrays.asList(new Interest("3", "Books"), new Interest("6", "Film")))),
                () -> outbox.addPersonToUserMatchesList(app, liked),
                () -> outbox.addPoll(app, poll),
                () -> outbox.joinCommunity(app, new Chat("Study Group", "101", false)),
                () -> outbox.addBio(app, "Reads a lot"),
                () -> outbox.addUserName(app, "Annie"));
        for (int i = 0; i < actions.size(); i++) {
            int queued = i + 1;
            actions.get(i).run();
            assertTrue(until(() -> OutboxController.getInstance(app).createItemsFromOutbox().size() == queued));
        }
        // the WorkManager route: MyWorker starts OutboxService once the device is online
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(AddToOutboxController.LAUNCH_OUTBOX).get();
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains("com.g.ralvatia.worker.MyWorker"));

        // each pass of the service tells the app, then sends the first pending type
        List<Integer> passes = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                passes.add(OutboxController.getInstance(app).getPendingItemType());
            }
        }, new IntentFilter("UpdateOutbox"));

        // offline: the first pass fails and nothing leaves the queue
        RetrofitHelper.changeApiBaseUrl(OFFLINE);
        OutboxService service = Robolectric.buildService(OutboxService.class).create().get();
        service.onHandleWork(new Intent(app, OutboxService.class));
        assertTrue(until(() -> retryWaiting()));
        assertEquals(6, OutboxController.getInstance(app).createItemsFromOutbox().size());

        // online: the retry 30 s later sends rename, bio, join, poll answer, match, interests, one after another
        RetrofitHelper.changeApiBaseUrl(live);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertFalse(login(ann).contains("Annie"));
        assertEquals(Collections.singletonList(4), passes);
        assertTrue(until(() -> passes.contains(-1)));
        assertEquals(Arrays.asList(4, 4, 5, 8, 17, 12, 16, -1), passes);

        JsonObject profile = JsonParser.parseString(login(ann)).getAsJsonObject().getAsJsonObject("existing_profile");
        assertEquals("Annie", profile.get("user_name").getAsString());
        assertEquals("Reads a lot", profile.get("bio").getAsString());
        assertEquals("[\"3\",\"6\"]", profile.get("interests").toString());
        assertTrue(api("profile_mine_get.php", ann, "").contains("\"conversation_id\":\"101\""));
        assertTrue(api("user_profile_get", ann, "view_user_id=" + bob[0]).contains("\"swipe_status_mine\":2"));
        assertTrue(api("hub_data_get", ann, "hub_id=1").contains("\"answer_id\":2,\"answer_text\":\"Coffee\",\"number_answered\":1"));
    }

    @Test
    public void profileStripShowsQueuedActionsAndATapSendsOne() throws Exception {
        String[] ann = register("Ann");
        signIn(app, ann);
        AddToOutboxController.getInstance().addUserName(app, "Annie");
        AddToOutboxController.getInstance().addBio(app, "Reads a lot");
        assertTrue(until(() -> OutboxController.getInstance(app).createItemsFromOutbox().size() == 2));

        // offline: the strip shows both rows; its automatic send of the first fails and leaves it queued
        RetrofitHelper.changeApiBaseUrl(OFFLINE);
        MyProfileFragment profile = MyProfileFragment.newInstance();
        MyProfileFragmentTest.host(profile);
        RecyclerView strip = profile.getView().findViewById(R.id.unsentHubsRecyclerView);
        assertTrue(until(() -> MyProfileFragmentTest.row(strip, "Annie") != null && MyProfileFragmentTest.row(strip, "Reads a lot") != null));
        assertEquals(View.VISIBLE, profile.getView().findViewById(R.id.rlUnsentPosts).getVisibility());
        assertTrue(until(() -> app.getString(R.string.failed_to_upload).equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        View bioRow = MyProfileFragmentTest.row(strip, "Reads a lot");
        assertTrue(until(() -> bioRow.findViewById(R.id.imgAlert).getVisibility() == View.VISIBLE));

        // online: a tap sends that row; the strip then sends the rest and hides
        RetrofitHelper.changeApiBaseUrl(live);
        Thread.sleep(1100); // the strip rebuilds at most once a second
        bioRow.performClick();
        assertTrue(until(() -> login(ann).contains("\"bio\":\"Reads a lot\"")));
        assertTrue(until(() -> login(ann).contains("\"user_name\":\"Annie\"")));
        assertTrue(until(() -> profile.getView().findViewById(R.id.rlUnsentPosts).getVisibility() == View.GONE));
        assertEquals(-1, OutboxController.getInstance(app).getPendingItemType());
    }

    /** Send order by type; likes, private messages, reaction replies and sponsored views have no sender and are never picked. */
    @Test
    public void pendingTypesFollowTheSendOrder() {
        OutboxModel model = new OutboxModel();
        model.setHubCommentOutboxModelList(list(new HubCommentOutboxModel("1", new HubComment("Ann", "Hello"))));
        model.setProfileContentOutboxModelList(list(new ProfileContentOutboxModel(new ProfileContent("p1", ProfileContent.CONTENT_TYPE.PHOTO))));
        model.setProfileOrderOutboxModel(new ProfileOrderOutboxModel(Collections.singletonList("p1")));
        model.setUserRenameContent(new UserRenameContent("Annie"));
        model.setUserBioContent(new UserBioContent("Bio"));
        model.setUserMatchingProfileContent(new UserMatchingProfileContent("1", "2", "2000-01-01"));
        model.setCommunityUpdateOutboxModel(new CommunityUpdateOutboxModel(new ArrayList<>()));
        model.setCommunityJoinsOutboxModelList(list(new CommunityJoinsOutboxModel(new Chat("Study Group", "101", true))));
        model.setCommunityLeaveOutboxModelList(list(new CommunityLeaveOutboxModel(new Chat("Book Club", "102", false))));
        model.setPollOutboxModelList(list(new PollOutboxModel(new Gson().fromJson("{}", Poll.class))));
        model.setHubPostsOutboxModelList(list(new HubPostsOutboxModel("1", new HubContent("h1", HubContent.CONTENT_TYPE.PHOTO))));
        model.setUserPostLikesOutboxModelList(list(new UserPostLikesOutboxModel(null)));
        model.setUserMatchesOutboxModelList(list(new UserMatchesOutboxModel(new HubPerson("7", "", "Bob"))));
        model.setPrivateMessagesOutboxModelList(list(new PrivateMessagesOutboxModel(null, "Hi")));
        model.setReactionRepliesOutboxModelList(list(new ReactionRepliesOutboxModel(null, null)));
        model.setSponsoredPostViewOutboxModelList(list(new SponsoredPostViewOutboxModel(null)));
        model.setUserInterestsOutboxModel(new UserInterestsOutboxModel(new ArrayList<>()));

        OutboxController controller = new OutboxController(app);
        List<Integer> order = new ArrayList<>();
        for (int type; (type = pending(controller, model)) != -1; ) {
            order.add(type);
            clear(model, type);
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 10, 12, 16), order);
        // the strip still shows the four kinds without a sender
        assertEquals(4, controller.createItemsFromOutbox().size());
    }

    /** Retries wait 30 s twice, then 5 min; a failed profile or hub upload stays queued for its retry. */
    @Test
    public void retriesWaitAndFailedUploadsStayQueued() {
        int[] passes = {0};
        OutboxController controller = new OutboxController(app) {
            @Override
            public void init() {
                passes[0]++;
            }
        };
        for (long wait : new long[]{30, 30, 300}) {
            int before = passes[0];
            controller.scheduleRetry();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(wait - 1));
            assertEquals(before, passes[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(before + 1, passes[0]);
        }

        SettingsController.addProfileStoryContentToOutbox(app, new ProfileContent("p1", ProfileContent.CONTENT_TYPE.PHOTO));
        OutboxModel model = SettingsController.getOutboxModel(app);
        model.setHubPostsOutboxModelList(list(new HubPostsOutboxModel("1", new HubContent("h1", HubContent.CONTENT_TYPE.PHOTO))));
        SettingsController.setOutboxModel(app, model);
        Bundle failed = new Bundle();
        failed.putString("tempUserPostId", "p1");
        controller.setListener(() -> { });
        controller.createProfileStoryReceiver(-1);
        controller.profileStoryReceiver.send(0, failed);
        failed.putString("tempUserPostId", "h1");
        controller.createHubStoryReceiver(-1);
        controller.hubStoryReceiver.send(0, failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, controller.createItemsFromOutbox().size());

        // on the strip (no service) a failed upload is reported as a failure of its row
        List<Integer> failures = new ArrayList<>();
        controller.setListener(null);
        controller.outboxContentChangedListener = new InterfaceOutboxContentChanged() {
            @Override
            public void outboxContentChanged(int position) {
            }

            @Override
            public void onFailure(int position) {
                failures.add(position);
            }
        };
        controller.createHubStoryReceiver(1);
        controller.hubStoryReceiver.send(0, failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(1), failures);
        assertEquals(2, controller.createItemsFromOutbox().size());
    }

    /** An order changed while the last one was being sent stays queued, so the newest order goes out next. */
    @Test
    public void anOrderChangedWhileSendingStaysQueued() {
        ProfileImageStoryController.saveProfileImageDataList(app, list(new ProfileImageData(null, "2", null, null, true), new ProfileImageData(null, "1", null, null, true)));
        assertTrue(until(() -> ProfileImageStoryController.getProfileStoryOrder(app).equals(Arrays.asList("2", "1"))));
        OutboxModel model = new OutboxModel();
        model.setProfileOrderOutboxModel(new ProfileOrderOutboxModel(Arrays.asList("2", "1")));
        SettingsController.setOutboxModel(app, model);

        OutboxDeleteItemController.removeProfileOrderFromOutbox(app, new ProfileOrderOutboxModel(Arrays.asList("1", "2")));
        assertEquals(3, new OutboxController(app).getPendingItemType());
        OutboxDeleteItemController.removeProfileOrderFromOutbox(app, new ProfileOrderOutboxModel(Arrays.asList("2", "1")));
        assertEquals(-1, new OutboxController(app).getPendingItemType());
    }

    // ---- helpers ----

    private int pending(OutboxController controller, OutboxModel model) {
        SettingsController.setOutboxModel(app, model);
        return controller.getPendingItemType();
    }

    private static void clear(OutboxModel m, int type) {
        switch (type) {
            case 1: m.setHubCommentOutboxModelList(null); break;
            case 2: m.setProfileContentOutboxModelList(null); break;
            case 3: m.setProfileOrderOutboxModel(null); break;
            case 4: m.setUserRenameContent(null); break;
            case 5: m.setUserBioContent(null); break;
            case 6: m.setUserMatchingProfileContent(null); break;
            case 7: m.setCommunityUpdateOutboxModel(null); break;
            case 8: m.setCommunityJoinsOutboxModelList(null); break;
            case 9: m.setCommunityLeaveOutboxModelList(null); break;
            case 10: m.setHubPostsOutboxModelList(null); break;
            case 12: m.setUserMatchesOutboxModelList(null); break;
            case 16: m.setUserInterestsOutboxModel(null); break;
            case 17: m.setPollOutboxModelList(null); break;
            default: throw new AssertionError("type " + type + " has no sender");
        }
    }

    @SafeVarargs
    private static <T> List<T> list(T... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** A retry is waiting on the main looper. */
    private static boolean retryWaiting() {
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis() + 20000;
    }

    private static String login(String[] account) {
        try {
            return api("user_login.php", account, "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
