package com.g.ralvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.activity.BrowserActivity;
import com.g.ralvatia.activity.ChooseMediaAppStoryActivity;
import com.g.ralvatia.activity.HomeActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.PostsAndStoriesTest;
import com.g.ralvatia.activity.PrivateMessageConversationTest;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.AppConfig;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.fragments.ChooseMediaAppStory;
import com.g.ralvatia.fragments.CreateHubAdminPostPollFragment;
import com.g.ralvatia.fragments.DashboardFragment;
import com.g.ralvatia.fragments.DirectoryFragment;
import com.g.ralvatia.fragments.DiscoverFragment;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.MailScanFragment;
import com.g.ralvatia.fragments.MenuViewHandler;
import com.g.ralvatia.fragments.MenuWithWelcomeFragment;
import com.g.ralvatia.fragments.MyProfileFragment;
import com.g.ralvatia.fragments.MyProfileFragmentTest;
import com.g.ralvatia.fragments.QueueManagementEntranceFragment;
import com.g.ralvatia.fragments.TransparentFlutterFragment;
import com.g.ralvatia.fragments.TransparentFragment;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.service.UploadAppStoryPostService;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The home screen from a registered start, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeDashboardTest {

    private Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app); // as the splash does
        Robolectric.setupContentProvider(PicassoProvider.class); // the host starts the manifest's providers
    }

    @After
    public void destroy() {
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    /** The server's tabs after the menu tab, each tab's page, the menu page, tab switches by broadcast and from Flutter, badges. */
    @Test
    public void registeredStartLandsOnHomeWithTheConfiguredTabs() throws Exception {
        HomeActivity home = registeredStart();
        IntroMainDashboard dashboard = home.introMainDashboard;
        assertEquals(List.of("Home", "Discover", "Hubs", "Profile"), tabTitles(dashboard));

        Class<?>[] pages = {MenuWithWelcomeFragment.class, DashboardFragment.class, HubFragment.class, MyProfileFragment.class};
        for (int i = pages.length - 1; i >= 0; i--) {
            clickTab(dashboard, i);
            int tab = i;
            assertTrue(pages[tab] + " " + dashboard.getCurrentSlide(), until(() -> showing(dashboard, pages[tab])));
        }

        // The menu page lists the items after the tabs; one that has no tab opens its Flutter screen.
        RecyclerView menu = dashboard.getCurrentSlide().getView().findViewById(R.id.menu_list);
        assertTrue(until(() -> menu.getChildCount() == 3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        menu.getChildAt(2).performClick();
        assertTrue(until(() -> sent("startScreen").contains("events")));
        assertEquals(View.VISIBLE, dashboard.getFlutterContainer().getVisibility());

        // A message comes while the profile tab is away (it reloads at most every half second) ...
        String[] bob = PrivateMessageConversationTest.register("Bob");
        PrivateMessageConversationTest.api("private_message_post_create", bob, "recipient_user_id=" + SettingsController.getUserID(app) + "&body=Hi&temporary_userpost_id=b1");
        Thread.sleep(500);
        // "broadcast_menu_selected" for a tab's view (here from the Flutter bridge) switches to that tab, whose list shows it ...
        FlutterUtils.getFlutterBridge().showDashboard(app, "user_profile", "Profile", "");
        assertTrue(until(() -> showing(dashboard, MyProfileFragment.class)));
        RecyclerView messages = dashboard.getCurrentSlide().getView().findViewById(R.id.rv_messages);
        assertTrue(until(() -> MyProfileFragmentTest.row(messages, "Bob") != null));
        assertEquals(View.GONE, dashboard.getFlutterContainer().getVisibility());
        // ... and so does Flutter's goToScreen "home".
        String[] answer = {null};
        messenger().invokeFromDart("heyhub_method_channel", "goToScreen", Map.of("screen_name", "home"), result(answer));
        assertTrue(until(() -> showing(dashboard, MenuWithWelcomeFragment.class)));

        // Unread counts from SettingsController show on the tab's badge.
        SettingsController.updateNotificationCount(app, "user_profile", 2);
        assertTrue(until(() -> badge(dashboard, 3).equals("2")));
        SettingsController.decreaseNotificationCount(app, "user_profile", 5);
        assertTrue(until(() -> badge(dashboard, 3).isEmpty()));
    }

    /** Discover areas (stored for the next start) open the hub screen; an added app story is uploaded and replaces its placeholder. */
    @Test
    public void dashboardShowsDiscoverAreasAndAddsAnAppStory() throws Exception {
        HomeActivity home = registeredStart();
        IntroMainDashboard dashboard = home.introMainDashboard;
        clickTab(dashboard, 1);
        assertTrue(until(() -> showing(dashboard, DashboardFragment.class)));
        DashboardFragment page = (DashboardFragment) dashboard.getCurrentSlide();
        assertTrue(until(() -> page.categoryAdapter != null && page.categoryAdapter.getItemCount() == 3)); // two areas and the footer
        assertEquals(2, SettingsController.getDiscoverData(app).getDiscover().size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView area = page.eventsInAreaRecycler.getChildAt(0).findViewById(R.id.recycler_view_list);
        assertEquals("Study and food", ((TextView) page.eventsInAreaRecycler.getChildAt(0).findViewById(R.id.itemTitle)).getText().toString());
        assertTrue(until(() -> area.getChildCount() > 0));
        area.getChildAt(0).performClick();
        Intent hubScreen = shadowOf(home).getNextStartedActivity();
        assertEquals(HubEventActivity.class.getName(), hubScreen.getComponent().getClassName());
        assertEquals("Riverside Library", ((Hub) hubScreen.getSerializableExtra("hub")).getEventName());

        // Add an app story: the picker returns a photo and queues its upload.
        page.addStoryButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ChooseMediaAppStoryActivity.class.getName(), pick.intent.getComponent().getClassName());
        ActivityController<ChooseMediaAppStoryActivity> picker = start(Robolectric.buildActivity(ChooseMediaAppStoryActivity.class, pick.intent));
        ChooseMediaAppStory chooser = picker.get().appStoryFragment;
        String temporaryId = chooser.temporaryUserpostId;
        writeJpeg(SettingsController.getPathForLocalContent(temporaryId));
        chooser.photoSelectedFromGallery(SettingsController.getPathForLocalContent(temporaryId), "", false);
        assertTrue(picker.get().isFinishing());
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker.get()).getResultIntent());
        assertEquals(temporaryId, page.storyList.get(0).getUserpostId());
        assertTrue(page.storyList.get(0).isUploading());

        // The job the picker queued: UploadAppStoryPostService sends it to network_story_post_upload.php.
        Intent work = new Intent(app, UploadAppStoryPostService.class).putExtra("temporaryUserpostID", temporaryId);
        UploadAppStoryPostService service = Robolectric.buildService(UploadAppStoryPostService.class, work).create().get();
        Method onHandleWork = UploadAppStoryPostService.class.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
        assertTrue(until(() -> !page.storyList.get(0).isUploading()));
        HubStory story = page.storyList.get(0);
        assertTrue(story.getPhotoUrl(), story.getPhotoUrl().startsWith(TestSupport.backend() + "uploads/"));
        String serverId = story.getUserpostId();
        assertTrue(!serverId.equals(temporaryId));

        // The next visit lists it from the server; tapping it opens the story viewer.
        clickTab(dashboard, 0);
        clickTab(dashboard, 1);
        assertTrue(until(() -> page.storyRecycler.getChildCount() == 1 && serverId.equals(page.storyList.get(0).getUserpostId())
                && SettingsController.getDiscoverData(app).getAppStories().size() == 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        page.storyRecycler.getChildAt(0).performClick();
        Intent viewer = shadowOf(home).getNextStartedActivity();
        assertEquals(ViewStoryActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(serverId, ((HubStory) viewer.getParcelableArrayListExtra("hubStories").get(0)).getUserpostId());
    }

    /** The landing page's featured cards and featured events carousel; their actions go through the menu broadcast. */
    @Test
    public void featuredContentAndEventsOnTheHomePage() {
        HomeActivity home = registeredStart();
        IntroMainDashboard dashboard = home.introMainDashboard;
        MenuWithWelcomeFragment page = (MenuWithWelcomeFragment) dashboard.getCurrentSlide();
        assertTrue(until(() -> page.featuredPager.getVisibility() == View.VISIBLE && page.featuredEventFragment != null));
        assertEquals(2, page.featuredPager.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View card = page.featuredPager.getChildAt(0);
        assertEquals("Find a study room", ((TextView) card.findViewById(R.id.feature_title)).getText().toString());
        card.findViewById(R.id.learnMore).performClick(); // its action is the hubs tab
        assertTrue(until(() -> showing(dashboard, HubFragment.class)));

        clickTab(dashboard, 0);
        assertTrue(until(() -> showing(dashboard, MenuWithWelcomeFragment.class) && page.featuredEventFragment.isResumed()));
        RecyclerView events = page.featuredEventFragment.carousel;
        assertEquals(2, events.getAdapter().getItemCount());
        assertTrue(until(() -> events.getChildCount() > 0));
        events.getChildAt(0).performClick();
        assertTrue(until(() -> sent("startScreenWithData").stream().anyMatch(a -> a.toString().contains("Open day"))));
        page.featuredEventFragment.getView().findViewById(R.id.see_all).performClick();
        assertTrue(until(() -> sent("startScreen").contains("events")));
    }

    /** Web and Flutter tabs (RetryFragment while offline), the queue entrance, the browser and the terms. */
    @Test
    public void webAndFlutterTabsRetryOfflineAndTheOtherPagesOpen() throws Exception {
        HomeActivity home = registeredStart();
        IntroMainDashboard dashboard = home.introMainDashboard;
        String terms = TestSupport.backend() + "terms";
        SettingsController.saveDashboardItems(app, new ArrayList<>(List.of(item("Terms", "web", terms), item("Events", "events", ""),
                item("Queue", "visitor_queue", ""))));
        MenuViewHandler.notifyMenuUpdated(app);
        assertTrue(until(() -> tabTitles(dashboard).equals(List.of("Home", "Terms", "Events", "Queue"))));

        clickTab(dashboard, 1);
        assertTrue(until(() -> showing(dashboard, TransparentFragment.class) && dashboard.webContainer.getVisibility() == View.VISIBLE));
        assertEquals(terms, shadowOf(dashboard.webView).getLastLoadedUrl());

        // Offline, the Flutter tab shows the retry page; once online, retry starts its screen.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        clickTab(dashboard, 2);
        assertTrue(until(() -> showing(dashboard, TransparentFlutterFragment.class)));
        TransparentFlutterFragment flutterTab = (TransparentFlutterFragment) dashboard.getCurrentSlide();
        assertTrue(until(() -> flutterTab.retryFragment != null && flutterTab.retryFragment.isResumed()));
        assertEquals(View.GONE, dashboard.webContainer.getVisibility());
        assertTrue(sent("startScreen").isEmpty());
        shadowOf(cm).setActiveNetworkInfo(online);
        flutterTab.retryFragment.getView().findViewById(R.id.relRetry).performClick();
        assertTrue(until(() -> sent("startScreen").equals(List.of("events")) && !flutterTab.retryFragment.isAdded()));
        assertEquals(View.VISIBLE, dashboard.getFlutterContainer().getVisibility());

        // Flutter sends a queue entrance while the queue tab shows: the native entrance page with its map.
        clickTab(dashboard, 3);
        assertTrue(until(() -> showing(dashboard, TransparentFragment.class)));
        TransparentFragment queueTab = (TransparentFragment) dashboard.getCurrentSlide();
        long start = System.currentTimeMillis();
        home.flutterScreenManager.openQueueManagementNativeScreen("{\"message\":\"North gate\",\"entrance_location\":{\"lat\":51.5079,\"lng\":-0.1281},"
                + "\"entrance_time\":{\"start\":" + start + ",\"end\":" + (start + 1800000) + "}}");
        assertTrue(until(() -> queueTab.getChildFragmentManager().findFragmentById(R.id.nativeUI) instanceof QueueManagementEntranceFragment));
        QueueManagementEntranceFragment entrance = (QueueManagementEntranceFragment) queueTab.getChildFragmentManager().findFragmentById(R.id.nativeUI);
        assertTrue(until(() -> entrance.getView() != null));
        assertTrue(entrance.titleText.getText().toString().contains("North gate"));
        assertTrue(entrance.mapFragment != null);
        // without the location permission the entrance asks for it
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        entrance.checkLocationPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // A chosen item with a URL and no tab opens the browser.
        dashboard.openDashboardItem(item("Help", "web", TestSupport.backend() + "app_pages/terms"));
        Intent browse = shadowOf(home).getNextStartedActivity();
        BrowserActivity browser = start(Robolectric.buildActivity(BrowserActivity.class, browse)).get();
        assertEquals(TestSupport.backend() + "app_pages/terms", shadowOf(browser.browserFragment.webView).getLastLoadedUrl());

        TOUActivity tou = start(Robolectric.buildActivity(TOUActivity.class)).get();
        assertTrue(((TextView) tou.findViewById(R.id.fullscreen_content)).getText().toString().contains("TERMS AND CONDITIONS"));
    }

    /** On Home: a poll from create_broadcast refreshes Home's Flutter screen, a community story is answered with the picked story, a tour confirmation with the choice, isUserCheckedIn by a check-in. */
    @Test
    public void homeAnswersFlutterStoryTourConfirmationAndCheckIn() {
        HomeActivity home = registeredStart();
        assertTrue(messenger().listenFromDart("FlutterMessengerUtility", null));
        messenger().invokeFromDart("heyhub_method_channel", "create_broadcast", Map.of("hub_id", "1"), null);
        shadowOf(Looper.getMainLooper()).idle();
        CreateHubAdminPostPollFragment choice = (CreateHubAdminPostPollFragment) home.getSupportFragmentManager().findFragmentByTag(CreateHubAdminPostPollFragment.TAG);
        PostsAndStoriesTest.createPoll(choice, "Open late?");
        List<Object> refresh = new ArrayList<>();
        assertTrue(until(() -> {
            refresh.clear();
            for (BinaryMessenger.Sent s : messenger().getSentEvents()) if (s.channel.equals("FlutterMessengerUtility")) refresh.add(((Map<?, ?>) s.arguments).get("type"));
            return refresh.equals(List.of(701, 702));
        }));

        String[] story = {null};
        messenger().invokeFromDart("heyhub_method_channel", "createNewStory", Map.of("type", "communityStory", "community", "{\"hub_id\":\"1\"}"), result(story));
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(HomeActivity.CREATE_HUB_STORY_REQUEST, pick.requestCode);
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("thumbnailPath", "/tmp/s.jpg").putExtra("temporaryUserPostId", "t1"));
        assertTrue(story[0], story[0].contains("\"photo_url\":\"/tmp/s.jpg\""));

        String[] tour = {null};
        messenger().invokeFromDart("heyhub_method_channel", "askTourConfirmation", Map.of("tourName", "Riverside walk"), result(tour));
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start the tour Riverside walk?", dialog.titleText);
        dialog.findViewById(R.id.confirm_button).performClick();
        assertEquals("{confirmation=true}", tour[0]);

        SettingsController.setNetworkId(app, "1");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        String[] checkIn = {null};
        messenger().invokeFromDart("heyhub_method_channel", "isUserCheckedIn", null, result(checkIn));
        TestSupport.giveNetworkFix(51.50805, -0.12775); // inside the library's outline
        assertTrue(until(() -> checkIn[0] != null));
        assertTrue(checkIn[0], checkIn[0].contains("space_id=S1") && checkIn[0].contains("user_status=1"));
    }

    private static void writeJpeg(String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The tabs: the menu tab when the config enables it, then temporary items (a linked hub) and stored items, four in all. */
    @Test
    public void theConfigAndStoredItemsYieldTheTabsAndTheirPages() {
        SettingsController.saveDashboardItems(app, new ArrayList<>(List.of(item("Directory", "directory", ""), item("Camera", "discover", ""),
                item("Mail", "mail_scan", ""), item("Terms", "web", TestSupport.backend() + "terms"))));
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class)).get();
        IntroMainDashboard dashboard = home.introMainDashboard;
        assertTrue(until(() -> dashboard.getCurrentSlide() != null && dashboard.getCurrentSlide().isResumed()));
        assertEquals(List.of("Home", "Directory", "Camera", "Mail"), tabTitles(dashboard));
        Class<?>[] pages = {MenuWithWelcomeFragment.class, DirectoryFragment.class, DiscoverFragment.class, MailScanFragment.class};
        for (int i = 1; i < pages.length; i++) {
            clickTab(dashboard, i);
            int tab = i;
            assertTrue(pages[tab] + " " + dashboard.getCurrentSlide(), until(() -> showing(dashboard, pages[tab])));
        }

        // Without the menu tab the stored items fill all four tabs; a linked hub's item goes first.
        AppConfig config = SettingsController.getAppConfig(app);
        config.getCommon().setDashboardMenuEnabled(false);
        SettingsController.setAppConfig(app, config);
        AppConfigController.resetInstance();
        AppConfigController.getInstance(app);
        Hub hub = new Gson().fromJson("{\"hub_id\":\"1\",\"event_name\":\"Riverside Library\",\"event_thumbnail\":\"\"}", Hub.class);
        SettingsController.addToTempDashboardItems(app, SettingsController.getDashboardItemFromHubGeometry(hub));
        MenuViewHandler.notifyMenuUpdated(app);
        assertTrue(until(() -> tabTitles(dashboard).equals(List.of("Riverside Library", "Directory", "Camera", "Mail"))));
        assertTrue(until(() -> dashboard.getCurrentSlide() instanceof TransparentFragment && dashboard.getCurrentSlide().isResumed()));
    }

    private static Dashboard item(String title, String view, String url) {
        return new Dashboard(title, "", view, url, false, false, null, 0);
    }

    /** Registers on the server as the registration screens do, satisfies the pre-launch checks, and starts the app from its launcher. */
    private HomeActivity registeredStart() {
        TestSupport.registerTemporary();
        SettingsController.setIsEmailVerified(app, true);
        SettingsController.hasCompletedEditProfile(app);
        SettingsController.profileUpdatedSaveVersionNumber(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        start(Robolectric.buildActivity(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        assertTrue(until(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        HomeActivity home = start(Robolectric.buildActivity(HomeActivity.class, next)).get();
        assertTrue(until(() -> home.introMainDashboard.getCurrentSlide() != null && home.introMainDashboard.getCurrentSlide().isResumed()));
        return home;
    }

    private <T extends Activity> ActivityController<T> start(ActivityController<T> controller) {
        started.add(0, controller);
        return controller.setup();
    }

    /** Taps a bottom tab once the tab bar has been laid out (as a user sees it). */
    private static void clickTab(IntroMainDashboard dashboard, int index) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dashboard.bottomTabsList.getChildAt(index).performClick();
    }

    private static String badge(IntroMainDashboard dashboard, int tab) {
        View item = dashboard.bottomTabsList.getChildAt(tab);
        return item.findViewById(R.id.unreadCountContainer).getVisibility() == View.VISIBLE
                ? ((TextView) item.findViewById(R.id.unreadCount)).getText().toString() : "";
    }

    private static BinaryMessenger messenger() {
        return ((FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegate()).flutterEngine.getDartExecutor().getBinaryMessenger();
    }

    /** The arguments of each method of this name that native code sent to the main engine's Dart side. */
    private static List<Object> sent(String method) {
        List<Object> args = new ArrayList<>();
        for (BinaryMessenger.Sent s : messenger().getSentInvocations()) if (s.method.equals(method)) args.add(s.arguments);
        return args;
    }

    private static MethodChannel.Result result(String[] answer) {
        return new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = String.valueOf(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = "error " + message;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        };
    }

    private static List<String> tabTitles(IntroMainDashboard dashboard) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < dashboard.bottomTabsList.getChildCount(); i++) {
            titles.add(((TextView) dashboard.bottomTabsList.getChildAt(i).findViewById(R.id.lblText)).getText().toString());
        }
        return titles;
    }

    private static boolean showing(IntroMainDashboard dashboard, Class<?> type) {
        IntroFragment page = dashboard.getCurrentSlide();
        return type.isInstance(page) && page.getView() != null && page.isResumed();
    }

    /** Runs the main looper with its clock moving until the condition holds (replies come on other threads). */
    private static boolean until(BooleanSupplier condition) {
        for (long t = 0; t < 20000; t += 50) {
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
