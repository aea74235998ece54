package com.g.ralvatia.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.GridCompaniesActivity;
import com.g.ralvatia.activity.GridHubActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.HubPeopleActivity;
import com.g.ralvatia.activity.JoinedChatListActivity;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.adapter.PeopleViewPagerAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.CompanyDetailsFragment;
import com.g.ralvatia.fragments.DirectoryFragment;
import com.g.ralvatia.fragments.EnablePermissionFragment;
import com.g.ralvatia.fragments.HubEventFragment;
import com.g.ralvatia.fragments.HubEventsListFragment;
import com.g.ralvatia.fragments.HubFragment;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.fragments.PeopleViewPager;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Directory search, hubs near me and the hub screen, and a public profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryHubsProfileTest {

    private static String server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() throws Exception {
        // the pages' singletons outlive the activity of an earlier test in this class loader
        Field directory = DirectoryFragment.class.getDeclaredField("instance");
        directory.setAccessible(true);
        directory.set(null, null);
        HubFragment.instance = null;
        HubEventsListFragment.instance = null;
        EnablePermissionFragment.instance = null;
        app = RuntimeEnvironment.getApplication();
        // The manifest's PicassoProvider, which a device creates at start and Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        TestSupport.registerTemporary();
    }

    @Test
    public void directorySearchOpensPeopleChatsHubsAndCompanies() throws Exception {
        String zed = register("Zed Quill", "3");
        DirectoryFragment directory = DirectoryFragment.getInstance();
        host(directory);
        View v = directory.getView();
        RecyclerView people = v.findViewById(R.id.rvMemberSearch), titles = v.findViewById(R.id.rvMemberInterest),
                chats = v.findViewById(R.id.rvChats), hubs = v.findViewById(R.id.rvCommunities), companies = v.findViewById(R.id.rvBusinesses);
        assertTrue(TestSupport.await(() -> people.getAdapter().getItemCount() > 0 && titles.getAdapter().getItemCount() > 1));

        // one person found: her profile, and "see all" shows her alone in the people pager
        search(v, "zed q");
        assertEquals(1, people.getAdapter().getItemCount());
        click(people, 0);
        assertEquals(zed, started(ViewPublicProfileActivity.class).getStringExtra("VIEW_USER_ID"));
        v.findViewById(R.id.tvMemberSearchSeeAll).performClick();
        idle();
        assertEquals(1, peopleShown(directory));

        // an interest category opens the pager on its people
        search(v, "book");
        assertEquals(1, titles.getAdapter().getItemCount());
        click(titles, 0);
        assertTrue(peopleShown(directory) >= 1);
        ViewPager tabs = pager(directory).getView().findViewById(R.id.vpPeopleList);
        assertEquals("Books", tabs.getAdapter().getPageTitle(tabs.getCurrentItem())); // its own tab, not "All"

        search(v, "book club");
        assertEquals(1, chats.getAdapter().getItemCount());
        click(chats, 0);
        Intent chat = started(ChatActivity.class);
        assertEquals("102", chat.getStringExtra("communityId"));
        open(chat);
        v.findViewById(R.id.tvChatsSeeAll).performClick();
        open(started(JoinedChatListActivity.class));

        search(v, "library");
        assertEquals(1, hubs.getAdapter().getItemCount());
        click(hubs, 0);
        assertEquals("Riverside Library", ((Hub) started(HubEventActivity.class).getSerializableExtra("hub")).getEventName());
        assertTrue(TestSupport.await(() -> SettingsController.getCurrentHub(app) != null && "1".equals(SettingsController.getCurrentHub(app).getHubId())));
        v.findViewById(R.id.tvCommunitiesSeeAll).performClick();
        open(started(GridHubActivity.class));

        // a company with a community opens it; one without shows its details
        search(v, "print");
        assertEquals(1, companies.getAdapter().getItemCount());
        click(companies, 0);
        idle();
        Fragment details = directory.getChildFragmentManager().findFragmentByTag(CompanyDetailsFragment.class.getSimpleName());
        assertEquals("Quayside Print Shop", ((TextView) details.getView().findViewById(R.id.tvCompanyName)).getText().toString());

        search(v, "");
        v.findViewById(R.id.tvBusinessesSeeAll).performClick();
        GridCompaniesActivity grid = (GridCompaniesActivity) open(started(GridCompaniesActivity.class));
        assertEquals(4, grid.companiesRecycler.getAdapter().getItemCount());
        click(grid.companiesRecycler, 0);
        assertEquals("1", ((Hub) started(HubEventActivity.class).getSerializableExtra("hub")).getHubId());
        click(grid.companiesRecycler, 3);
        idle();
        assertTrue(grid.companyDetailsFragment.isAdded());
    }

    @Test
    public void hubsNearMeInServerOrderOpenTheHubToJoinAndLeave() throws Exception {
        String[] ann = account("Ann Hub");
        api("hub_join", "hub_id=1&user_id=" + ann[0] + "&auth_key=" + ann[1]);
        api("hub_post_upload.php", "hub_id=1&body=Quiet+corner&user_id=" + ann[0] + "&auth_key=" + ann[1]); // a story without a photo
        ArrayList<HubPerson> nearby = new ArrayList<>(); // as the mesh caches people tagged nearby
        nearby.add(new HubPerson(ann[0], "", "Ann Hub"));
        SettingsController.setHubPersonsList(app, nearby);
        String me = SettingsController.getUserID(app), key = SettingsController.getAuthKey(app);
        api("message_group_join", "conversation_id=101&user_id=" + me + "&auth_key=" + key);
        SettingsController.setProfileData(app, new Gson().fromJson(api("profile_mine_get.php", "user_id=" + me + "&auth_key=" + key), ProfileData.class));
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        // location off: the permission page, whose button leads to the location settings
        HubFragment here = HubFragment.newInstance();
        AppCompatActivity host = host(here);
        Fragment permission = here.getChildFragmentManager().findFragmentById(R.id.placeholder);
        assertTrue(permission instanceof EnablePermissionFragment);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        permission.getView().findViewById(R.id.btnEnableLocation).performClick();
        Intent settings = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(host).receiveResult(settings, Activity.RESULT_OK, null);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(51.5084); // in the cafe, 106 m from the library's centre
        fix.setLongitude(-0.1268);
        fix.setAccuracy(120);
        fix.setTime(System.currentTimeMillis());
        idle();
        shadowOf(locations).simulateLocation(fix);

        // the hubs within the fix's accuracy (sent as the radius), nearest first as the server answers
        assertTrue(TestSupport.await(() -> here.getChildFragmentManager().findFragmentById(R.id.placeholder) instanceof HubEventsListFragment));
        HubEventsListFragment list = (HubEventsListFragment) here.getChildFragmentManager().findFragmentById(R.id.placeholder);
        assertTrue(TestSupport.await(() -> list.eventsRecycler.getAdapter() != null));
        assertEquals(2, list.eventsRecycler.getAdapter().getItemCount());
        assertEquals(Arrays.asList("2", "1"), Arrays.asList(list.hubs.get(0).getHubId(), list.hubs.get(1).getHubId()));
        assertEquals(51.5084, SettingsController.getLastLocation(app).getLatitude(), 1e-6);
        assertTrue(TestSupport.await(() -> list.peopleAdapter != null));
        list.peopleSeeAll.performClick();
        HubPeopleActivity tagList = (HubPeopleActivity) open(started(HubPeopleActivity.class));
        assertEquals(ann[0], tagList.people.get(0).getUserId());

        assertEquals(1, list.communitiesRecycler.getAdapter().getItemCount()); // the joined chat
        click(list.communitiesRecycler, 0);
        assertEquals("101", started(ChatActivity.class).getStringExtra("communityId"));
        list.communitiesSeeAll.performClick();
        open(started(JoinedChatListActivity.class));

        click(list.eventsRecycler, 1);
        HubEventActivity hub = (HubEventActivity) open(started(HubEventActivity.class));
        HubEventFragment screen = hub.hubEventFragment;
        assertEquals("Riverside Library", screen.hubNameLabel.getText().toString());
        // the hub's people and chats as the server holds them (earlier tests may have checked people in here or made chats)
        List<String> hubPeople = ids(api("hub_people_get", "hub_id=1&user_id=" + me + "&auth_key=" + key), "hub_people", "user_id");
        List<String> hubChats = ids(api("hub_communities_get", "hub_id=1&user_id=" + me + "&auth_key=" + key), "chat_groups", "conversation_id");
        assertTrue(hubPeople.contains(ann[0]) && hubChats.containsAll(Arrays.asList("101", "102")));
        assertTrue(TestSupport.await(() -> screen.hubData() != null && screen.people.size() == hubPeople.size() && screen.chats.size() == hubChats.size()));
        assertTrue(userIds(screen.people).containsAll(hubPeople));
        int story = screen.stories.size() - 1; // Ann's, which has no thumbnail, is listed and opens
        assertEquals("", screen.stories.get(story).getThumbnail());
        screen.storyRecycler.scrollToPosition(story);
        click(screen.storyRecycler, story);
        assertEquals(story, started(ViewStoryActivity.class).getIntExtra("startIndex", -1));
        assertEquals(app.getString(R.string.join_hub), screen.joinButton.getText().toString());

        screen.joinButton.performClick();
        assertTrue(TestSupport.await(() -> app.getString(R.string.leave_hub).equals(screen.joinButton.getText().toString())));
        assertTrue(api("hub_people_get", "hub_id=1&user_id=" + me + "&auth_key=" + key).contains("\"user_id\":\"" + me + "\""));
        screen.joinButton.performClick();
        assertTrue(TestSupport.await(() -> app.getString(R.string.join_hub).equals(screen.joinButton.getText().toString())));
        assertFalse(api("hub_people_get", "hub_id=1&user_id=" + me + "&auth_key=" + key).contains("\"user_id\":\"" + me + "\""));

        screen.peopleSeeAll.performClick();
        assertEquals(userIds(screen.people), userIds(((HubPeopleActivity) open(started(HubPeopleActivity.class))).people));
        assertTrue(userIds(screen.people).contains(ann[0]));
    }

    @Test
    public void publicProfileOnlineMessageEditAndOfflineFromTheCache() throws Exception {
        String[] bea = account("Bea Stone");
        String auth = "user_id=" + bea[0] + "&auth_key=" + bea[1];
        api("user_profile_edit.php", auth + "&user_name=Bea&bio=Reads+a+lot&title=Librarian&company_name=Riverside+University&location_id=1&interests[]=3");
        Matcher first = Pattern.compile("\"userpost_id\":\"(\\d+)\"").matcher(api("user_profile_content_upload.php", auth + "&body=First&thumbnail=AAAA"));
        assertTrue(first.find());
        api("user_profile_content_upload.php", auth + "&body=Second&thumbnail=AAAA&profile_order[]=" + first.group(1));

        ViewPublicProfileActivity profile = profile(bea[0]);
        TextView name = profile.findViewById(R.id.lblUser);
        assertTrue(TestSupport.await(() -> "Bea".equals(name.getText().toString())));
        assertEquals("Reads a lot", text(profile, R.id.lblUserBio));
        assertEquals("Riverside University", text(profile, R.id.lblCompanyName));
        assertEquals("Librarian", text(profile, R.id.lblDesignation));
        assertEquals("North Campus", text(profile, R.id.description));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.llLocation).getVisibility());
        assertEquals(1, ((RecyclerView) profile.findViewById(R.id.recycler_view_interests)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) profile.findViewById(R.id.recycler_view_story)).getAdapter().getItemCount());
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.storyContainer) instanceof ViewStoryFragment);
        assertEquals(View.GONE, profile.findViewById(R.id.ivEditProfile).getVisibility());
        profile.findViewById(R.id.btnMessage).performClick();
        assertEquals(bea[0], started(PrivateMessageConversationActivity.class).getStringExtra("VIEW_USER_ID"));
        // dragging the screen down past a quarter of its height closes it
        View screen = profile.findViewById(R.id.rlMain);
        int h = screen.getHeight();
        screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 10, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100, 60, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_MOVE, 100, 60 + h / 2f, 0));
        screen.onTouchEvent(MotionEvent.obtain(0, 800, MotionEvent.ACTION_UP, 100, 60 + h / 2f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(h > 0 && profile.isFinishing());

        ViewPublicProfileActivity mine = profile(SettingsController.getUserID(app));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ivEditProfile).getVisibility());
        mine.findViewById(R.id.ivEditProfile).performClick();
        assertEquals("edit_profile_screen", started(FlutterPageHostActivity.class).getStringExtra("SCREEN_TYPE"));

        // offline: the person cached nearby is shown; one never seen gets the retry placeholder
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        HubPerson cached = new HubPerson(bea[0], "", "Bea (cached)");
        SettingsController.setHubPersonsList(app, new ArrayList<>(Arrays.asList(cached)));
        assertEquals("Bea (cached)", text(profile(bea[0]), R.id.lblUser));
        ViewPublicProfileActivity unknown = profile(account("Cy")[0]);
        assertEquals("", text(unknown, R.id.lblUser));
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.error_frame).getVisibility());
        assertTrue(unknown.findViewById(R.id.relRetry) != null);
    }

    /** The filter: a case-insensitive part of each name; nothing found shows the no-results view; an empty query restores all. */
    @Test
    public void directoryFilterMatchesPartsOfNamesInAnyCase() throws Exception {
        DirectoryFragment directory = DirectoryFragment.getInstance();
        host(directory);
        View v = directory.getView();
        RecyclerView hubs = v.findViewById(R.id.rvCommunities), companies = v.findViewById(R.id.rvBusinesses), chats = v.findViewById(R.id.rvChats);
        assertTrue(TestSupport.await(() -> companies.getAdapter().getItemCount() == 4));
        // all the server's chats, with any an earlier test made
        String me = "user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app);
        int allChats = JsonParser.parseString(api("directory_data_get.php", me)).getAsJsonObject().getAsJsonObject("directory_data").getAsJsonArray("chat_groups").size();
        assertTrue(allChats >= 4);

        search(v, "RIVERSIDE");
        assertEquals(2, hubs.getAdapter().getItemCount());
        assertEquals(2, companies.getAdapter().getItemCount());
        assertEquals(View.GONE, v.findViewById(R.id.rlChats).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.rlSearchNoResults).getVisibility());
        // the page shown again (as the pager does when swiping back) keeps the query's rows, and a tap opens the row's hub
        directory.onFragmentAppearedInViewPager();
        idle();
        assertEquals(2, hubs.getAdapter().getItemCount());
        hubs.scrollToPosition(1);
        click(hubs, 1);
        assertEquals("Riverside Sports Hall", ((Hub) started(HubEventActivity.class).getSerializableExtra("hub")).getEventName());

        search(v, "no such name");
        assertEquals(View.VISIBLE, v.findViewById(R.id.rlSearchNoResults).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.rlCommunities).getVisibility());

        search(v, "");
        assertEquals(3, hubs.getAdapter().getItemCount());
        assertEquals(allChats, chats.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, v.findViewById(R.id.rlBusinesses).getVisibility());
    }

    /** A first run with location on and no fix stored yet: the permission page finds one and the hubs follow. */
    @Test
    public void firstRunWithLocationOnFindsAFixForTheHubs() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        HubFragment here = HubFragment.newInstance();
        host(here);
        assertTrue(here.getChildFragmentManager().findFragmentById(R.id.placeholder) instanceof EnablePermissionFragment);
        TestSupport.giveNetworkFix(51.5084, -0.1268);
        assertTrue(TestSupport.await(() -> here.getChildFragmentManager().findFragmentById(R.id.placeholder) instanceof HubEventsListFragment));
    }

    // ---- helpers ----

    /** Hosts a dashboard page the way IntroMainDashboard does: added to an activity, then told it appeared. */
    private AppCompatActivity host(IntroFragment page) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.setTheme(R.style.AppTheme);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.onFragmentAppearedInViewPager();
        idle();
        return a;
    }

    private ViewPublicProfileActivity profile(String userId) {
        Intent intent = new Intent(app, ViewPublicProfileActivity.class).putExtra("VIEW_USER_ID", userId);
        ViewPublicProfileActivity a = Robolectric.buildActivity(ViewPublicProfileActivity.class, intent).setup().get();
        idle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void search(View directory, String text) {
        ((EditText) directory.findViewById(R.id.search)).setText(text);
        idle();
    }

    /** How many people the people pager's open tab lists. */
    private static int peopleShown(DirectoryFragment directory) {
        idle();
        ViewPager tabs = pager(directory).getView().findViewById(R.id.vpPeopleList);
        RecyclerView list = ((PeopleViewPagerAdapter) tabs.getAdapter()).fragments.get(tabs.getCurrentItem()).getView().findViewById(R.id.rv_people);
        return list.getAdapter().getItemCount();
    }

    private static PeopleViewPager pager(DirectoryFragment directory) {
        return (PeopleViewPager) directory.getChildFragmentManager().findFragmentByTag(PeopleViewPager.class.getSimpleName());
    }

    private Intent started(Class<? extends Activity> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Activity a = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return a;
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void click(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        holder.itemView.performClick();
    }

    /** The given field of each item in a server answer's list. */
    private static List<String> ids(String answer, String list, String field) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(answer).getAsJsonObject().getAsJsonArray(list)) ids.add(e.getAsJsonObject().get(field).getAsString());
        return ids;
    }

    private static List<String> userIds(List<HubPerson> people) {
        List<String> ids = new ArrayList<>();
        for (HubPerson p : people) ids.add(p.getUserId());
        return ids;
    }

    /** Registers another user on the server with the given interest ids; returns the user id. */
    private static String register(String name, String... interests) throws Exception {
        String[] user = account(name);
        StringBuilder q = new StringBuilder("user_id=" + user[0] + "&auth_key=" + user[1]);
        for (String i : interests) q.append("&interests[]=").append(i);
        api("user_interests_submit.php", q.toString());
        return user[0];
    }

    /** Registers a user on the server; returns its id and auth key. */
    private static String[] account(String name) throws Exception {
        String reg = api("user_register.php", "user_name=" + name.replace(" ", "+"));
        Matcher m = Pattern.compile("\"user_id\":\"(\\d+)\",\"auth_key\":\"(\\w+)\"").matcher(reg);
        assertTrue(reg, m.find());
        return new String[]{m.group(1), m.group(2)};
    }

    private static String api(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
