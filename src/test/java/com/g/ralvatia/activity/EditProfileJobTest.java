package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.net.Uri;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.outbox.OutboxController;
import com.g.ralvatia.outbox.OutboxService;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Editing the profile in EditProfileActivity (as MatchingProfileActivity opens it), saved to user_profile_edit.php; then log out. */
@RunWith(RobolectricTestRunner.class)
public class EditProfileJobTest {

    private static String server;
    private Application app;

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
    }

    @Test
    public void editAndSaveEveryFieldThenLogOut() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class); // the host starts the manifest's provider, as on a device
        TestSupport.register("Eve", "eve@example.org");
        SettingsController.hasCompletedEditProfile(app); // a registered member, as the matching screen's users are
        Intent intent = new Intent(app, EditProfileActivity.class).putExtra("hubId", "1");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class, intent).setup().get();
        EditProfileFragment fragment = activity.editProfileFragment;
        assertTrue(until(() -> fragment.getView() != null && fragment.isResumed()));
        View v = fragment.getView();

        ((EditText) v.findViewById(R.id.etScreenName)).setText("Eve");
        ((EditText) v.findViewById(R.id.etSurName)).setText("Stone");
        ((EditText) v.findViewById(R.id.etBio)).setText("Likes rivers");
        v.findViewById(R.id.sbHiddenMode).performClick();

        // company: the search dialog, narrowed by typing, a listed company picked
        assertTrue(until(() -> v.findViewById(R.id.etCompanyName).hasOnClickListeners()));
        v.findViewById(R.id.etCompanyName).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        find(search.getWindow().getDecorView(), EditText.class).setText("Union");
        RecyclerView companies = find(search.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(until(() -> companies.getChildCount() == 1));
        companies.getChildAt(0).performClick();
        assertEquals("Union Catering", ((EditText) v.findViewById(R.id.etCompanyName)).getText().toString());

        // interests: tap the second tag (Sport)
        ViewGroup tags = v.findViewById(R.id.flowLayout);
        assertTrue(until(() -> tags.getChildCount() == 6));
        tags.getChildAt(1).performClick();

        // home location: a single select, confirmed
        AutoCompleteTextView home = v.findViewById(R.id.home_loc_spinner);
        home.getOnItemClickListener().onItemClick(null, null, 2, 2); // "South Campus", after the "select" entry
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertFalse(home.isEnabled()); // a confirmed home location is locked on this screen

        // profile picture: the media chooser stores the picked image's path and returns
        v.findViewById(R.id.editProfileEditParent).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ChooseMediaActivity.class.getName(), chooser.intent.getComponent().getClassName());
        File picture = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsController.setAnyString(app, "profile_pic", picture.getPath());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertTrue(until(() -> SettingsController.getProfilePicURL(app).startsWith(server + "uploads/")));
        assertTrue(login().contains("\"profile_pic_url\":\"" + SettingsController.getProfilePicURL(app) + "\""));

        v.findViewById(R.id.btnTick).performClick();
        assertTrue(until(() -> login().contains("\"bio\":\"Likes rivers\"")));
        String stored = login();
        assertTrue(stored, stored.contains("\"user_name\":\"Eve\"") && stored.contains("\"surname\":\"Stone\"")
                && stored.contains("\"company_id\":\"2\"") && stored.contains("\"selected_home_location_id\":\"2\"")
                && stored.contains("\"is_hidden\":true") && stored.contains("\"interests\":[\"2\"]"));
        assertEquals("Eve Stone", SettingsController.getUserName(app));

        // log out: the last settings item, confirmed
        ViewGroup settings = v.findViewById(R.id.llConfigSettings);
        settings.getChildAt(settings.getChildCount() - 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(until(() -> TextUtils.isEmpty(SettingsController.getAuthKey(app))));
        Intent restart;
        do restart = shadowOf(app).getNextStartedActivity();
        while (restart != null && !restart.getComponent().getClassName().equals(SplashActivity.class.getName()));
        assertTrue(restart != null);
        assertFalse(SettingsController.haveICompletedRegistration(app));
    }

    /** A profile story added through the editor's own picker and upload, viewed, then deleted (the order sent through the outbox). */
    @Test
    @Config(shadows = TestSupport.RecordingJobScheduler.class)
    public void addViewAndDeleteAProfileStory() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        TestSupport.RecordingJobScheduler.work.clear();
        TestSupport.register("Sam", "sam@example.org");
        SettingsController.hasCompletedEditProfile(app);
        ActivityController<EditProfileActivity> editor = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("hubId", "1")).setup();
        EditProfileActivity activity = editor.get();
        EditProfileFragment fragment = activity.editProfileFragment;
        assertTrue(until(() -> fragment.getView() != null && fragment.isResumed()));

        // add: the chooser as the editor starts it, a gallery photo picked and sent from the draw editor
        fragment.getView().findViewById(R.id.addHubStory).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        editor.pause().stop();
        File picked = new File(app.getCacheDir(), "story.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.buildContentProvider(MediaPickerRoutesTest.DeviceMedia.class).create("device.media");
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://device.media/story.jpg"), new FileInputStream(picked));
        ChooseMediaActivity chooser = Robolectric.buildActivity(ChooseMediaActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a device has been up longer than the chooser's 2 s tap guard
        chooser.findViewById(R.id.imgChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://device.media/story.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(chooser).getNextStartedActivityForResult();
        DrawContainerActivity draw = Robolectric.buildActivity(DrawContainerActivity.class, edit.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup topBar = (ViewGroup) ((ViewGroup) draw.drawFragment.getView()).getChildAt(2);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        shadowOf(chooser).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(draw).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chooser.isFinishing());
        TestSupport.runJobs();
        assertTrue(until(() -> stories().size() == 1));

        // back in the editor: the story is in the strip; a tap views it
        editor.restart().start();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, null);
        editor.resume();
        RecyclerView strip = fragment.getView().findViewById(R.id.recycler_view_story);
        assertTrue(until(() -> strip.getAdapter().getItemCount() == 1 && strip.getChildCount() > 0));
        strip.getChildAt(0).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(ViewStoryActivity.class.getName(), view.getComponent().getClassName());

        // delete: its close button; the new order goes out through the outbox
        strip.getChildAt(0).findViewById(R.id.close_story).performClick();
        assertTrue(until(() -> OutboxController.getInstance(app).createItemsFromOutbox().size() == 1));
        Robolectric.buildService(OutboxService.class).create().get().onHandleWork(new Intent(app, OutboxService.class));
        TestSupport.runJobs();
        assertTrue(until(() -> stories().isEmpty()));
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** The profile stories the server holds for the stored user. */
    private JsonArray stories() {
        return JsonParser.parseString(post("profile_mine_get.php")).getAsJsonObject().getAsJsonObject("profile").getAsJsonArray("profile_story");
    }

    /** What the server holds for the stored user: its user_login.php answer. */
    private String login() {
        return post("user_login.php");
    }

    private String post(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server + "app_api/" + path).openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("user_id=" + SettingsController.getUserID(app) + "&auth_key=" + SettingsController.getAuthKey(app))
                    .getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean until(BooleanSupplier condition) {
        return TestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }
}
