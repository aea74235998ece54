package com.g.ralvatia.matching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.EditProfileActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.MatchingActivity;
import com.g.ralvatia.activity.MatchingProfileActivity;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewMatchingProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.MatchAlertDialog;
import com.g.ralvatia.outbox.OutboxModel;
import com.g.ralvatia.outbox.OutboxService;
import com.g.ralvatia.outbox.UserMatchesOutboxModel;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubList;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Base64;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The matching profile, swipe matching and a match's profile, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MatchingJobsTest {

    private static String server;
    private Application app;
    private final List<String[]> joined = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        // The manifest's PicassoProvider, which a device creates at start and Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        TestSupport.registerTemporary();
    }

    @Test
    public void matchingProfileAsksForEachFieldQueuesItAndTheOutboxSendsIt() throws Exception {
        MatchingProfileActivity form = matchingProfile();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_gender), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radio1).performClick();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_interested_gender), ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.radio3).performClick();
        form.saveButton.performClick();
        assertEquals(app.getString(R.string.please_select_dob), ShadowToast.getTextOfLatestToast());

        form.birthdayField.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("03/07/95", form.birthdayField.getText().toString());

        form.saveButton.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName()); // dating was never enabled
        assertEquals("1", next.getStringExtra("hubId"));
        assertTrue(SettingsController.getIsDatingEnabled(app));
        assertTrue(TestSupport.await(() -> SettingsController.getOutboxModel(app) != null && SettingsController.getOutboxModel(app).getUserMatchingProfileContent() != null));

        // the outbox service sends it as the host runs it
        Robolectric.buildService(OutboxService.class).create().get().onHandleWork(new Intent());
        String me = "user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app);
        assertTrue(TestSupport.await(() -> SettingsController.getOutboxModel(app).getUserMatchingProfileContent() == null));
        String profile = api("user_profile_get", me + "&view_user_id=" + SettingsController.getUserID(app));
        assertTrue(profile, profile.contains("\"gender\":1,\"interested_in_gender\":0") && profile.contains("\"isDatingEnabled\":true"));

        // from now on the hub's matching button goes straight to swiping
        openHub().hubEventFragment.matchingButton.performClick();
        assertEquals(MatchingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void swipingRightOnSomeoneWhoLikedMeIsAMatchThatOpensTheConversation() throws Exception {
        String[][] people = hubMatches("Cy", "Dee", "Eve");
        String me = SettingsController.getUserID(app);
        api("match_accept_user.php", auth(people[0]) + "&match_user_id=" + me); // Cy liked me already
        MatchingActivity swiping = swiping(openHub());
        assertEquals(3, swiping.adapter.getCount());
        assertEquals("Cy", swiping.adapter.getItem(0).name);
        assertEquals(String.valueOf(Period.between(LocalDate.of(1996, 5, 1), LocalDate.now()).getYears()), swiping.adapter.getItem(0).age);

        swiping.yesButton.performClick();
        MatchAlertDialog popup = awaitDialog();
        assertTrue(swiped(me, people[0][0]).contains("\"swipe_status_mine\":2,\"swipe_status_theirs\":2"));
        clickText(popup.getWindow().getDecorView(), app.getString(R.string.send_message));
        Intent conversation = shadowOf(app).getNextStartedActivity();
        assertEquals(PrivateMessageConversationActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals(people[0][0], conversation.getStringExtra("VIEW_USER_ID"));

        // a like without theirs, and a dislike: no match
        swiping.yesButton.performClick();
        assertTrue(until(() -> swiped(me, people[1][0]).contains("\"swipe_status_mine\":2")));
        swiping.noButton.performClick();
        assertTrue(until(() -> swiped(me, people[2][0]).contains("\"swipe_status_mine\":1")));
        assertEquals(popup, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, swiping.noMoreUsersText.getVisibility());
        String mine = api("profile_mine_get.php", auth(new String[]{me, SettingsController.getAuthKey(app)}));
        assertTrue(mine.contains("\"user_id\":\"" + people[0][0] + "\"") && !mine.contains("\"user_id\":\"" + people[1][0] + "\""));
    }

    /** Offline a swipe goes to the outbox with its status (2 like, 1 dislike) instead of the server; the outbox sends it later. */
    @Test
    public void offlineSwipesAreQueuedInTheOutbox() throws Exception {
        String[][] people = hubMatches("Flo", "Gus");
        MatchingActivity swiping = swiping(openHub());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        swiping.yesButton.performClick();
        idleFor(1000);
        swiping.noButton.performClick();
        assertTrue(until(() -> queued().size() == 2));
        assertEquals(people[0][0], queued().get(0).getUserId());
        assertEquals(Integer.valueOf(2), queued().get(0).getSwipeStatusMine());
        assertEquals(Integer.valueOf(1), queued().get(1).getSwipeStatusMine());
        String me = SettingsController.getUserID(app);
        assertTrue(swiped(me, people[0][0]).contains("\"swipe_status_mine\":0"));

        // back online, the outbox service sends them in order
        shadowOf(cm).setActiveNetworkInfo(online);
        Robolectric.buildService(OutboxService.class).create().get().onHandleWork(new Intent());
        assertTrue(until(() -> queued().isEmpty()));
        assertTrue(swiped(me, people[0][0]).contains("\"swipe_status_mine\":2"));
        assertTrue(swiped(me, people[1][0]).contains("\"swipe_status_mine\":1"));
    }

    /** With four cards left the stack takes the people again; a swipe on a repeated card is recorded for that card's person. */
    @Test
    public void swipesAfterTheStackPagesAreRecordedForTheCardsPerson() throws Exception {
        String[][] people = hubMatches("Jo", "Kit", "Lou", "Max", "Ned", "Oz");
        String me = SettingsController.getUserID(app);
        MatchingActivity swiping = swiping(openHub());
        assertEquals(6, swiping.adapter.getCount());
        for (String[] p : people) {
            swiping.noButton.performClick();
            assertTrue(until(() -> swiped(me, p[0]).contains("\"swipe_status_mine\":1")));
        }
        assertEquals(12, swiping.adapter.getCount());
        assertEquals("Jo", swiping.adapter.getItem(6).name);
        swiping.yesButton.performClick();
        assertTrue(until(() -> swiped(me, people[0][0]).contains("\"swipe_status_mine\":2")));
    }

    @Test
    public void aMatchsProfileReturnsTheChoiceOrSendsItFromANotification() throws Exception {
        String[][] people = hubMatches("Hal", "Ivy");
        for (String[] p : people) api("user_profile_content_upload.php", auth(p) + "&body=Hello&thumbnail=AAAA");
        api("user_add_bio.php", auth(people[0]) + "&bio=Likes+books");
        String me = SettingsController.getUserID(app);
        MatchingActivity swiping = swiping(openHub());

        // a tap on the top card opens the profile; its yes comes back and swipes the card right
        swiping.cardStackView.layout(0, 0, 600, 900);
        swiping.cardStackView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));
        swiping.cardStackView.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 300, 300, 0));
        ShadowActivity.IntentForResult open = shadowOf(swiping).getNextStartedActivityForResult();
        assertEquals(people[0][0], open.intent.getStringExtra("hubPersonId"));
        ViewMatchingProfileActivity profile = Robolectric.buildActivity(ViewMatchingProfileActivity.class, open.intent).setup().get();
        TextView name = profile.findViewById(R.id.lblUser);
        assertTrue(until(() -> "Hal".equals(name.getText().toString())));
        assertEquals("Likes books", ((TextView) profile.findViewById(R.id.lblUserBio)).getText().toString());
        profile.findViewById(R.id.btnYes).performClick();
        assertTrue(profile.isFinishing());
        shadowOf(swiping).receiveResult(open.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertTrue(until(() -> swiped(me, people[0][0]).contains("\"swipe_status_mine\":2")));

        // from a notification the profile sends the answer itself
        Intent fromPush = new Intent(app, ViewMatchingProfileActivity.class).putExtra("hubPersonId", people[1][0]).putExtra("source", "notification");
        ViewMatchingProfileActivity pushed = Robolectric.buildActivity(ViewMatchingProfileActivity.class, fromPush).setup().get();
        assertTrue(until(() -> pushed.findViewById(R.id.btnNo).getVisibility() == View.VISIBLE));
        pushed.findViewById(R.id.btnNo).performClick();
        assertTrue(until(() -> swiped(me, people[1][0]).contains("\"swipe_status_mine\":1")));
        assertEquals(null, shadowOf(pushed).getResultIntent());
    }

    // ---- helpers ----

    /** The hub screen's matching button, before the matching profile is filled in. */
    private MatchingProfileActivity matchingProfile() throws Exception {
        openHub().hubEventFragment.matchingButton.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MatchingProfileActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Riverside Library", intent.getStringExtra("hubName"));
        MatchingProfileActivity a = Robolectric.buildActivity(MatchingProfileActivity.class, intent).setup().get();
        idle();
        return a;
    }

    /** Users with a matching profile and a picture who joined hub 1 (they leave it after the test); returns their ids and keys. */
    private String[][] hubMatches(String... names) throws Exception {
        String[][] users = new String[names.length][];
        String picture = Base64.getEncoder().encodeToString(new URL(server + "app_api/config/com.g.ralvatia/icon_transparent.png").openStream().readAllBytes());
        for (int i = 0; i < names.length; i++) {
            users[i] = account(names[i]);
            // dob as MatchingProfileActivity sends it: the picked date's epoch milliseconds
            api("user_matching_profile_update.php", auth(users[i]) + "&gender=1&interested_in_gender=0&dob=" + new GregorianCalendar(1996, 4, 1).getTimeInMillis());
            api("profile_picture_upload", auth(users[i]) + "&profile_thumbnail=" + URLEncoder.encode(picture, "UTF-8"));
            api("hub_join", auth(users[i]) + "&hub_id=1");
            joined.add(users[i]);
        }
        return users;
    }

    /** Opens hub 1's screen, which caches its data and matches as the app does before swiping. */
    private HubEventActivity openHub() throws Exception {
        String me = auth(new String[]{SettingsController.getUserID(app), SettingsController.getAuthKey(app)});
        Hub hub = new Gson().fromJson(api("hubs_get", me + "&lat=51.5079&lng=-0.1281&radius=10"), HubList.class).getHubList().get(0);
        HubEventActivity screen = Robolectric.buildActivity(HubEventActivity.class, new Intent(app, HubEventActivity.class).putExtra("hub", hub)).setup().get();
        assertTrue(until(() -> screen.hubEventFragment.hubData() != null && SettingsController.getHubData(app, "1") != null));
        return screen;
    }

    @After
    public void leaveHub() throws Exception {
        for (String[] user : joined) api("hub_leave", auth(user) + "&hub_id=1");
    }

    /** The hub screen's matching button, with the matching profile filled in, opens swiping. */
    private MatchingActivity swiping(HubEventActivity hub) {
        SettingsController.setIsDatingEnabled(app, true);
        assertEquals(View.VISIBLE, hub.hubEventFragment.matchingButton.getVisibility());
        hub.hubEventFragment.matchingButton.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("hubId"));
        MatchingActivity a = Robolectric.buildActivity(MatchingActivity.class, intent).setup().get();
        idleFor(200);
        return a;
    }

    private ArrayList<HubPerson> queued() {
        OutboxModel outbox = SettingsController.getOutboxModel(app);
        ArrayList<HubPerson> people = new ArrayList<>();
        if (outbox != null && outbox.getUserMatchesOutboxModelList() != null) {
            for (UserMatchesOutboxModel m : outbox.getUserMatchesOutboxModelList()) people.add(m.getHubMatch());
        }
        return people;
    }

    /** The other user's profile as this user sees it (holding both swipe statuses). */
    private String swiped(String me, String them) {
        try {
            return api("user_profile_get", auth(new String[]{me, SettingsController.getAuthKey(app)}) + "&view_user_id=" + them);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static MatchAlertDialog awaitDialog() {
        assertTrue(until(() -> ShadowDialog.getLatestDialog() instanceof MatchAlertDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (MatchAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static String auth(String[] user) {
        return "user_id=" + user[0] + "&auth_key=" + user[1];
    }

    /** Runs the main looper with its clock moving (animations, delayed posts) until the condition holds. */
    private static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            if (condition.getAsBoolean()) return true;
            idleFor(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    private static void idleFor(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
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
