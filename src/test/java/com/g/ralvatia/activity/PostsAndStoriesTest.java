package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.app.JobIntentService;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.adapter.HubAdminPollAdapter;
import com.g.ralvatia.adapter.HubCommentAdapter;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.custom_views.ZzHorizontalProgressBar;
import com.g.ralvatia.fragments.CameraFragment;
import com.g.ralvatia.fragments.IssueReportFragment;
import com.g.ralvatia.service.UploadReactionService;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.g.ralvatia.fragments.CreateHubAdminPostPollFragment;
import com.g.ralvatia.fragments.CreatePollDialogFragment;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.google.gson.reflect.TypeToken;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.outbox.HubCommentOutboxModel;
import com.g.ralvatia.outbox.OutboxService;
import com.g.ralvatia.service.UploadHubAdminPostService;
import com.g.ralvatia.service.UploadPostService;
import com.g.ralvatia.service.UploadWelcomePostService;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts, stories, polls, reactions and issue reports, each from the screen the app opens for it,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsAndStoriesTest {

    private static String server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance(); // as the splash loads it
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        TestSupport.registerTemporary();
        Location here = new Location("gps");
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        SettingsController.saveLastLocation(app, here);
        // taps within 2 s of boot time are dropped; a device has long been up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @After
    public void framesRunAgain() {
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void welcomeTextPostIsCreatedAndAnsweredAsJson() {
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) create.findViewById(R.id.messageInput)).setText("Hello, neighbours");
        create.findViewById(R.id.messageSendButton).performClick();

        assertTrue(TestSupport.await(create::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        JsonObject post = JsonParser.parseString(shadowOf(create).getResultIntent().getStringExtra("data")).getAsJsonObject();
        assertEquals("Hello, neighbours", post.get("body").getAsString());
        JsonObject stored = find(api("welcome_posts_get.php", "").getAsJsonArray("posts"), "temporary_userpost_id", post.get("temporary_userpost_id").getAsString());
        assertEquals("Hello, neighbours", stored.get("body").getAsString());
    }

    @Test
    public void welcomeMediaPostGoesThroughThePickerAndTheUploadService() throws Exception {
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        create.findViewById(R.id.attachmentButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        assertEquals(ChooseMediaWelcomeActivity.class.getName(), picker.intent.getComponent().getClassName());
        ChooseMediaWelcomeActivity welcome = Robolectric.buildActivity(ChooseMediaWelcomeActivity.class, picker.intent).setup().get();
        Intent picked = pickFromGallery(welcome);
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.messageInput)).setText("Our garden");
        create.findViewById(R.id.messageSendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(create.isFinishing());
        JsonObject post = JsonParser.parseString(shadowOf(create).getResultIntent().getStringExtra("data")).getAsJsonObject();
        String temp = post.get("temporary_userpost_id").getAsString();
        assertEquals(picked.getStringExtra("temporaryUserPostId"), temp);
        assertTrue(post.get("is_uploading").getAsBoolean());
        runJob(UploadWelcomePostService.class, new Intent().putExtra("temporaryUserpostID", temp).putExtra("body", "Our garden"));
        assertTrue(TestSupport.await(() -> SettingsController.getLocalWelcomeContentArray(app).getWelcomeContents().get(0).getUserpostId() != null));
        JsonObject stored = find(api("welcome_posts_get.php", "").getAsJsonArray("posts"), "temporary_userpost_id", temp);
        assertEquals("Our garden", stored.get("body").getAsString());
        assertEquals("photo", stored.get("data_type").getAsString());
    }

    @Test
    public void hubAdminBroadcastTextPostsWithoutAKnownLocation() {
        PreferencesUtils.resetPreference(app, "last_location");
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putExtra("data", "{\"hub_id\":\"1\",\"event_name\":\"Riverside Library\"}")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) create.findViewById(R.id.messageInput)).setText("Library closes early today");
        create.findViewById(R.id.messageSendButton).performClick();

        assertTrue(TestSupport.await(create::isFinishing));
        JsonObject post = JsonParser.parseString(shadowOf(create).getResultIntent().getStringExtra("data")).getAsJsonObject();
        JsonObject stored = find(api("admin_posts_get.php", "hub_id=1").getAsJsonArray("posts"), "temporary_userpost_id", post.get("temporary_userpost_id").getAsString());
        assertEquals("Library closes early today", stored.get("body").getAsString());
    }

    @Test
    public void hubAdminBroadcastGoesToTheOutboxOffline() {
        PreferencesUtils.resetPreference(app, "last_location");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putExtra("data", "{\"hub_id\":\"3\",\"event_name\":\"Sports Hall\"}")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) create.findViewById(R.id.messageInput)).setText("Pitch is waterlogged");
        create.findViewById(R.id.messageSendButton).performClick();

        assertTrue(TestSupport.await(() -> SettingsController.getOutboxModel(app).getHubCommentOutboxModelList() != null));
        HubCommentOutboxModel queued = SettingsController.getOutboxModel(app).getHubCommentOutboxModelList().get(0);
        assertEquals("3", queued.getHubId());
        assertEquals("Pitch is waterlogged", queued.getHubComment().getMessage());

        // back online, the outbox sends it with no location known
        shadowOf(cm).setActiveNetworkInfo(online);
        runJob(OutboxService.class, new Intent());
        String temp = queued.getHubComment().getTempUserPostId();
        assertTrue(TestSupport.await(() -> api("admin_posts_get.php", "hub_id=3").toString().contains(temp)));
        assertEquals("Pitch is waterlogged", find(api("admin_posts_get.php", "hub_id=3").getAsJsonArray("posts"), "temporary_userpost_id", temp).get("body").getAsString());
    }

    @Test
    public void hubAdminMediaBroadcastGoesThroughThePickerAndTheUploadService() throws Exception {
        CreatePostActivity create = Robolectric.buildActivity(CreatePostActivity.class,
                new Intent(app, CreatePostActivity.class).putExtra("data", "{\"hub_id\":\"2\",\"event_name\":\"Union Cafe\"}")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        create.findViewById(R.id.attachmentButton).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(create).getNextStartedActivityForResult();
        ChooseMediaHubAdminActivity admin = Robolectric.buildActivity(ChooseMediaHubAdminActivity.class, picker.intent).setup().get();
        Intent picked = pickFromGallery(admin);
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) create.findViewById(R.id.messageInput)).setText("New menu");
        create.findViewById(R.id.messageSendButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(create.isFinishing());
        JsonObject post = JsonParser.parseString(shadowOf(create).getResultIntent().getStringExtra("data")).getAsJsonObject();
        String temp = post.get("temporary_userpost_id").getAsString();
        runJob(UploadHubAdminPostService.class, new Intent().putExtra("hubId", "2").putExtra("body", "New menu").putExtra("temporaryUserpostID", temp));
        assertTrue(TestSupport.await(() -> SettingsController.getLocalHubAdminContentArray(app, "2").getHubContentList().get(0).getUserpostId() != null));
        JsonObject stored = find(api("admin_posts_get.php", "hub_id=2").getAsJsonArray("posts"), "temporary_userpost_id", temp);
        assertEquals("photo", stored.get("data_type").getAsString());
    }

    @Test
    public void adminCreatesAPollAndAMemberAnswersIt() {
        CreateHubAdminPostPollFragment choice = adminChooser();
        Activity host = choice.requireActivity();

        CreatePollDialogFragment dialog = createPoll(choice, "Open on Sundays?");
        assertTrue(TestSupport.await(() -> !dialog.isAdded()));

        JsonObject poll = find(api("hub_data_get", "hub_id=1").getAsJsonObject("hub_data").getAsJsonArray("polls"), "question", "Open on Sundays?");
        assertEquals(2, poll.getAsJsonArray("answers").size());
        // The chooser's broadcast is posted too.
        choice.getView().findViewById(R.id.imgBroadcast).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) host.findViewById(R.id.messageInput)).setText("Open on Sundays from May");
        host.findViewById(R.id.messageSendButton).performClick();
        assertTrue(TestSupport.await(() -> !choice.isAdded()));
        find(api("admin_posts_get.php", "hub_id=1").getAsJsonArray("posts"), "body", "Open on Sundays from May");
        signIn(); // a member
        ArrayList<Poll> polls = new ArrayList<>();
        polls.add(new Gson().fromJson(poll, Poll.class));
        PollActivity answer = Robolectric.buildActivity(PollActivity.class, new Intent(app, PollActivity.class)
                .putParcelableArrayListExtra("polls", polls)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView answers = answer.findViewById(R.id.rvPollAnswers);
        answers.findViewHolderForAdapterPosition(1).itemView.performClick();
        answer.findViewById(R.id.btnTick).performClick();

        assertTrue(answer.isFinishing());
        String me = SettingsController.getUserID(app);
        assertTrue(TestSupport.await(() -> find(api("hub_data_get", "hub_id=1").getAsJsonObject("hub_data").getAsJsonArray("polls"), "question", "Open on Sundays?")
                .getAsJsonArray("answers").get(1).getAsJsonObject().getAsJsonArray("answered_users").toString().contains(me)));
    }

    /** Back closes the poll dialog while its request runs; the reply that follows finds it closed. */
    @Test
    public void pollDialogClosedByBackBeforeTheReply() throws Exception {
        CreateHubAdminPostPollFragment choice = adminChooser();

        CreatePollDialogFragment dialog = createPoll(choice, "Closed early?");
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        choice.getChildFragmentManager().executePendingTransactions();
        assertFalse(dialog.isAdded());

        assertTrue(TestSupport.await(() -> api("hub_data_get", "hub_id=1").toString().contains("Closed early?")));
        Thread.sleep(500); // the reply follows the server's write
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Dart's create_broadcast opens the hub admin's chooser on the host screen. */
    private CreateHubAdminPostPollFragment adminChooser() {
        RalvatiaApplication.getInstance().initialiseFlutterEngine(SettingsController.getAppConfigJson(app));
        FlutterPageHostActivity host = Robolectric.buildActivity(FlutterPageHostActivity.class).setup().get();
        ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegateSecondary()).flutterEngine.getDartExecutor()
                .getBinaryMessenger().invokeFromDart("heyhub_method_channel", "create_broadcast", Map.of("hub_id", "1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        return (CreateHubAdminPostPollFragment) host.getSupportFragmentManager().findFragmentByTag(CreateHubAdminPostPollFragment.TAG);
    }

    /** Sends a Yes/No poll from the hub admin's chooser, as the admin fills it in. */
    public static CreatePollDialogFragment createPoll(CreateHubAdminPostPollFragment choice, String question) {
        choice.getView().findViewById(R.id.imgPoll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CreatePollDialogFragment dialog = (CreatePollDialogFragment) choice.getChildFragmentManager().findFragmentByTag("CreatePollDialogFragment");
        dialog.pollQuestionInput.setText(question);
        ((EditText) dialog.optionsContainer.getChildAt(0)).setText("Yes");
        ((EditText) dialog.optionsContainer.getChildAt(1)).setText("No");
        dialog.submitButton.performClick();
        return dialog;
    }

    @Test
    public void hubStoryIsPickedEditedAndUploaded() throws Exception {
        // as the Flutter host's "create story" starts it
        ChooseMediaHubActivity hub = Robolectric.buildActivity(ChooseMediaHubActivity.class,
                new Intent(app, ChooseMediaHubActivity.class).putExtra("hubId", "3")).setup().get();
        Intent picked = pickFromGallery(hub);
        String temp = picked.getStringExtra("temporaryUserPostId");

        runJob(UploadPostService.class, new Intent().putExtra("temporaryUserpostID", temp).putExtra("hubId", "3"));
        assertTrue(TestSupport.await(() -> SettingsController.getLocalHubContentArray(app, "3").getHubContentList().get(0).getUserpostId() != null));
        JsonObject story = find(api("hub_data_get", "hub_id=3").getAsJsonObject("hub_data").getAsJsonArray("hub_story"), "temporary_userpost_id", temp);
        assertEquals("photo", story.get("data_type").getAsString());
        assertFalse(story.get("thumbnail").getAsString().isEmpty());
    }

    @Test
    public void storiesPlayForwardAndBackAndTakeLikes() throws Exception {
        postStory("2", Color.RED);
        postStory("2", Color.BLUE);
        ArrayList<HubStory> stories = new Gson().fromJson(api("hub_data_get", "hub_id=2").getAsJsonObject("hub_data").getAsJsonArray("hub_story"),
                new TypeToken<ArrayList<HubStory>>() {}.getType());
        ShadowChoreographer.setPaused(true); // a photo story's 3 s timer runs only as the clock moves
        // a device starts the manifest's Picasso provider with the process
        Robolectric.buildContentProvider(PicassoProvider.class).create("com.g.ralvatia.com.squareup.picasso");
        // as the hub screen opens a story
        ViewStoryActivity view = Robolectric.buildActivity(ViewStoryActivity.class, new Intent(app, ViewStoryActivity.class)
                .putExtra("startIndex", 0).putParcelableArrayListExtra("hubStories", stories).putExtra("HUB_NAME", "Union Cafe")).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, view.storyIndex);

        view.findViewById(R.id.likePost).performClick();
        String first = stories.get(0).getUserpostId();
        assertTrue(TestSupport.await(() -> find(hubStories("2"), "userpost_id", first).get("is_liked").getAsBoolean()));
        view.findViewById(R.id.unlikePost).performClick();
        assertTrue(TestSupport.await(() -> !find(hubStories("2"), "userpost_id", first).get("is_liked").getAsBoolean()));

        View container = view.findViewById(R.id.rlStoryContainer);
        tap(container, app.getResources().getDisplayMetrics().widthPixels - 5);
        assertEquals(1, view.storyIndex);
        tap(container, 5);
        assertEquals(0, view.storyIndex);
    }

    @Test
    public void reactionsAreListedLikedAndAddedFromTheCamera() throws Exception {
        String story = postStory("1", Color.GREEN);
        postReaction(story, Color.YELLOW);
        signIn(); // another member views the reactions
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Robolectric.buildContentProvider(PicassoProvider.class).create("com.g.ralvatia.com.squareup.picasso");
        ShadowChoreographer.setPaused(true);
        ViewReactionsActivity reactions = Robolectric.buildActivity(ViewReactionsActivity.class,
                new Intent(app, ViewReactionsActivity.class).putExtra("USER_POST_ID", story)).setup().visible().get();
        // the reaction and the viewer's own page
        assertTrue(TestSupport.await(() -> reactions.reactions != null && reactions.reactions.size() == 2));

        reactions.findViewById(R.id.imgLike).performClick();
        assertTrue(TestSupport.await(() -> frame() && reactions.reactions.get(0).getIsLiked()));

        reactions.findViewById(R.id.imgCamera).performClick();
        assertTrue(TestSupport.await(() -> frame() && reactions.getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName()) != null));
        CameraFragment camera = (CameraFragment) reactions.getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        ((ViewGroup) camera.getView()).getChildAt(2).performClick();
        deliverPicture(camera.cameraView, jpeg(Color.MAGENTA));
        assertTrue(TestSupport.await(() -> frame() && shadowOf(reactions).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult edit = shadowOf(reactions).getNextStartedActivityForResult();
        DrawContainerActivity draw = Robolectric.buildActivity(DrawContainerActivity.class, edit.intent).setup().visible().get();
        assertTrue(TestSupport.await(() -> frame() && draw.drawFragment.drawingView.getWidth() > 0));
        ViewGroup topBar = (ViewGroup) ((ViewGroup) draw.drawFragment.getView()).getChildAt(2);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        shadowOf(reactions).receiveResult(edit.intent, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        assertTrue(TestSupport.await(() -> frame() && shadowOf(app).peekNextStartedService() != null));

        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadReactionService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(UploadReactionService.class, upload).create().get().onHandleIntent(upload);
        assertTrue(TestSupport.await(() -> api("reactions_get", "userpost_id=" + story).getAsJsonArray("reactions").size() == 2));
    }

    /** A poll answered in the hub screen's comments reaches the server. */
    @Test
    public void aPollTappedInTheHubsCommentsIsAnswered() {
        Poll poll = new Gson().fromJson(api("poll_create.php", "hub_id=3&poll_question=Swim%3F&poll_answers[1]=Yes&poll_answers[2]=No")
                .getAsJsonObject("poll"), Poll.class);
        signIn(); // a member
        Robolectric.setupContentProvider(PicassoProvider.class);
        HubEventActivity hub = Robolectric.buildActivity(HubEventActivity.class, new Intent(app, HubEventActivity.class)
                .putExtra("hub", new Gson().fromJson("{\"hub_id\":\"3\"}", Hub.class))).setup().visible().get();
        HubCommentAdapter comments = hub.hubEventFragment.commentAdapter;
        int[] row = new int[1];
        assertTrue(TestSupport.await(() -> {
            for (row[0] = 0; row[0] < comments.items.size(); row[0]++) {
                if (comments.items.get(row[0]) instanceof Poll && poll.getId().equals(((Poll) comments.items.get(row[0])).getId())) return true;
            }
            return false;
        }));
        hub.hubEventFragment.commentsRecycler.scrollToPosition(row[0]);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView answers = ((HubCommentAdapter.MyViewHolder) hub.hubEventFragment.commentsRecycler.findViewHolderForAdapterPosition(row[0])).rvAdminPolls;
        answers.findViewHolderForAdapterPosition(1).itemView.performClick();
        String me = "\"answered_users\":[\"" + SettingsController.getUserID(app) + "\"]";
        assertTrue(TestSupport.await(() -> api("hub_data_get", "hub_id=3").toString().contains(me)));
    }

    @Test
    public void pollBubbleShowsTheServersPercentagesAndAnExpiredPollIsNotAnswered() {
        String created = api("poll_create.php", "hub_id=2&poll_question=Tea%3F&poll_answers[1]=Yes&poll_answers[2]=No&poll_answers[3]=Later")
                .getAsJsonObject("poll").get("poll_id").getAsString();
        for (String answer : new String[]{"1", "1", "2"}) {
            signIn();
            api("poll_answer.php", "poll_id=" + created + "&answer_id=" + answer);
        }
        Poll poll = new Gson().fromJson(find(api("hub_data_get", "hub_id=2").getAsJsonObject("hub_data").getAsJsonArray("polls"), "poll_id", created), Poll.class);
        HubAdminPollAdapter bubble = new HubAdminPollAdapter(app, poll.getId(), poll.getAnswers(), true);
        app.setTheme(R.style.AppTheme);
        String[] shown = new String[3];
        HubAdminPollAdapter.MyViewHolder[] rows = new HubAdminPollAdapter.MyViewHolder[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = bubble.onCreateViewHolder(new FrameLayout(app), 0);
            bubble.onBindViewHolder(rows[i], i);
            shown[i] = rows[i].tv_option_name.getText().toString();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the bars animate to their share
        assertEquals("Yes 67%", shown[0]);
        assertEquals("No 33%", shown[1]);
        assertEquals("Later 0%", shown[2]);
        assertEquals(67, rows[0].ahp_option.getProgress());
        assertEquals(0, rows[2].ahp_option.getProgress());

        poll.setExpiryDate(System.currentTimeMillis() - 1000);
        ArrayList<Poll> polls = new ArrayList<>();
        polls.add(poll);
        PollActivity answer = Robolectric.buildActivity(PollActivity.class, new Intent(app, PollActivity.class)
                .putParcelableArrayListExtra("polls", polls)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100, ((ZzHorizontalProgressBar) answer.findViewById(R.id.pbExpiry)).getProgress());
        ((SweetAlertDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(answer.isFinishing());
    }

    @Test
    public void issueReportNeedsATitleThenReachesTheServer() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        IssueReportFragment report = new IssueReportFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, report).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        report.descEditText.setText("Water on the floor by the lifts");
        report.submitButton.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // a report needs a title
        assertEquals("Water on the floor by the lifts", report.descEditText.getText().toString());

        report.titleEditText.setText("Leak");
        report.prioritySwitch.setChecked(true);
        report.submitButton.performClick();
        assertTrue(TestSupport.await(() -> report.titleEditText.getText().length() == 0)); // cleared once the server answered
        assertFalse(report.prioritySwitch.isChecked());
    }

    // ---- helpers ----

    /** One display frame: with the choreographer paused, layout passes (and the messages queued behind them) wait for it. */
    private static boolean frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        return true;
    }

    private static byte[] jpeg(int colour) {
        Bitmap bitmap = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** What the camera engine hands the view once a picture is taken (there is no camera device here). */
    private static void deliverPicture(CameraView view, byte[] jpeg) throws Exception {
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.data = jpeg;
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        stub.size = new Size(60, 100);
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallback = callbacks.get(view);
        Method dispatch = engineCallback.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallback, stub);
    }

    /** A reaction to a post, sent to the backend stand-in as the reaction upload sends it. */
    private void postReaction(String post, int colour) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", SettingsController.getUserID(app)).addFormDataPart("auth_key", SettingsController.getAuthKey(app))
                .addFormDataPart("userpost_id", post).addFormDataPart("uploaded_file", "reaction.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg(colour)))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server + "app_api/reaction_post_upload.php").post(body).build()).execute()) {
            assertTrue(response.body().string().contains("\"success\":1"));
        }
    }

    private JsonArray hubStories(String hub) {
        return api("hub_data_get", "hub_id=" + hub).getAsJsonObject("hub_data").getAsJsonArray("hub_story");
    }

    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 50, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A photo story in a hub, sent to the backend stand-in as the upload service sends it. */
    private String postStory(String hub, int colour) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user_id", SettingsController.getUserID(app)).addFormDataPart("auth_key", SettingsController.getAuthKey(app))
                .addFormDataPart("hub_id", hub).addFormDataPart("uploaded_file", "story.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg(colour)))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(server + "app_api/hub_post_upload.php").post(body).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("userpost_id").getAsString();
        }
    }

    /** The work a screen queued, as the job scheduler runs it (Robolectric's scheduler keeps no work items). */
    private static void runJob(Class<? extends JobIntentService> service, Intent work) {
        try {
            Method handle = JobIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            handle.setAccessible(true);
            handle.invoke(Robolectric.buildService(service).create().get(), work);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** In a ChooseMedia* screen: the gallery button, the device's picker answering with a photo, the editor's send. */
    private Intent pickFromGallery(Activity screen) throws IOException {
        File photo = new File(app.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(40, 160, 90));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Uri uri = Uri.parse("content://device.media/picked.jpg");
        Robolectric.buildContentProvider(MediaPickerRoutesTest.DeviceMedia.class).create("device.media");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.imgChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        DrawContainerActivity draw = Robolectric.buildActivity(DrawContainerActivity.class, edit.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup topBar = (ViewGroup) ((ViewGroup) draw.drawFragment.getView()).getChildAt(2);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        shadowOf(screen).receiveResult(edit.intent, shadowOf(draw).getResultCode(), shadowOf(draw).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /** A call to the backend stand-in as the signed-in user, for checking what it holds. */
    private JsonObject api(String path, String query) {
        String auth = "user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app);
        try (InputStream in = new URL(server + "app_api/" + path + "?" + auth + (query.isEmpty() ? "" : "&" + query)).openStream()) {
            JsonObject o = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(o.toString(), 1, o.get("success").getAsInt());
            return o;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement p : items) if (value.equals(p.getAsJsonObject().get(key).getAsString())) return p.getAsJsonObject();
        throw new AssertionError(key + " " + value + " not in " + items);
    }
}
