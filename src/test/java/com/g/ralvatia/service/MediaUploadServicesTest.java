package com.g.ralvatia.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.TestSupport;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.model.HubAdminContent.HubAdminContent;
import com.g.ralvatia.retrofit.model.WelcomeContent.WelcomeContent;
import com.g.ralvatia.retrofit.model.appStoryContent.AppStoryContent;
import com.g.ralvatia.retrofit.model.community.communityContent.ChatContent;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.retrofit.model.issueReport.IssueStoryContent;
import com.g.ralvatia.retrofit.model.privateMessageContent.PrivateMessageContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Each media upload service, given the local content and intent its callers record, sends its file and
 * fields to its endpoint on the backend stand-in, stores the server's id and broadcasts the result.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaUploadServicesTest {

    private static String server;
    private Application app;
    private final List<Intent> broadcasts = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        server = TestSupport.backend();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        TestSupport.registerTemporary();
        Location here = new Location("gps");
        here.setLatitude(51.5);
        here.setLongitude(-0.1);
        SettingsController.saveLastLocation(app, here);
    }

    @Test
    public void hubStoryPhotoReachesHubPostUpload() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.addHubStoryContentToBeUploaded(app, new HubContent(temp, HubContent.CONTENT_TYPE.PHOTO), "1");
        listen("broadcast_file_upload_success", "broadcast_file_upload_failure");
        Intent work = new Intent(app, UploadPostService.class).putExtra("temporaryUserpostID", temp).putExtra("hubId", "1");

        Robolectric.buildService(UploadPostService.class).create().get().onHandleWork(work);

        Intent done = result("broadcast_file_upload_success", temp);
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        assertFalse(TextUtils.isEmpty(done.getStringExtra("thumbnail")));
        String id = done.getStringExtra("user_post_id");
        assertEquals(id, SettingsController.getLocalHubContentArray(app, "1").getHubContentList().get(0).getUserpostId());
        JsonObject story = find(api("hub_data_get", "hub_id=1").getAsJsonObject("hub_data").getAsJsonArray("hub_story"), id);
        assertEquals("51.5", story.get("lat").getAsString());
    }

    @Test
    public void hubStoryVideoGoesThroughTheOverlay() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] video = "\0\0\0\u0018ftypmp42 and then the frames".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(new File(SettingsController.getPathForRawContent(temp)).toPath(), video);
        Files.write(new File(SettingsController.getPathForLocalContentOverlay(temp)).toPath(), png());
        SettingsController.setAnyString(app, "drawWidth", "720.0"); // the draw editor's size
        SettingsController.setAnyString(app, "drawHeight", "1280.0");
        SettingsController.addHubStoryContentToBeUploaded(app, new HubContent(temp, HubContent.CONTENT_TYPE.VIDEO), "2");
        listen("broadcast_file_upload_success", "broadcast_file_upload_failure");

        Robolectric.buildService(UploadPostService.class).create().get()
                .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("hubId", "2"));

        Intent done = result("broadcast_file_upload_success", temp);
        assertArrayEquals(video, download(done.getStringExtra("downloadUrl")));
        JsonObject story = find(api("hub_data_get", "hub_id=2").getAsJsonObject("hub_data").getAsJsonArray("hub_story"), done.getStringExtra("user_post_id"));
        assertEquals("video", story.get("data_type").getAsString());
    }

    @Test
    public void hubStoryVideoWhoseOverlayFailsIsReported() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        Files.write(new File(SettingsController.getPathForLocalContentOverlay(temp)).toPath(), png()); // but no raw video
        SettingsController.setAnyString(app, "drawWidth", "720.0");
        SettingsController.setAnyString(app, "drawHeight", "1280.0");
        SettingsController.addHubStoryContentToBeUploaded(app, new HubContent(temp, HubContent.CONTENT_TYPE.VIDEO), "2");
        listen("broadcast_file_upload_success", "broadcast_file_upload_failure");

        Robolectric.buildService(UploadPostService.class).create().get()
                .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("hubId", "2"));

        result("broadcast_file_upload_failure", temp);
    }

    @Test
    public void hubStoryPhotoAnsweredWithAServerErrorIsReported() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        photo(temp);
        SettingsController.addHubStoryContentToBeUploaded(app, new HubContent(temp, HubContent.CONTENT_TYPE.PHOTO), "1");
        listen("broadcast_file_upload_success", "broadcast_file_upload_failure");
        RetrofitHelper.changeApiBaseUrl(server + "missing/");
        try {
            Robolectric.buildService(UploadPostService.class).create().get()
                    .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("hubId", "1"));

            result("broadcast_file_upload_failure", temp);
        } finally {
            RetrofitHelper.changeApiBaseUrl(server + "app_api/");
        }
    }

    @Test
    public void profilePhotoReachesProfileContentUpload() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        ProfileImageStoryController.addProfileStoryContentToBeUploaded(app, new ProfileContent(temp, ProfileContent.CONTENT_TYPE.PHOTO));
        List<Integer> codes = new ArrayList<>();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                codes.add(resultCode);
            }
        };

        Robolectric.buildService(UploadProfileContentService.class).create().get()
                .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("receiver", receiver));

        assertTrue(TestSupport.await(() -> !codes.isEmpty()));
        assertEquals(Activity.RESULT_OK, (int) codes.get(0));
        JsonArray stories = api("profile_mine_get.php", "").getAsJsonObject("profile").getAsJsonArray("profile_story");
        assertEquals(1, stories.size());
        assertArrayEquals(photo, download(stories.get(0).getAsJsonObject().get("photo_url").getAsString()));
    }

    /** A second photo handed to the same service before the first reply: each reply reaches its own item and receiver. */
    @Test
    public void twoProfilePhotosInARowEachGetTheirOwnReply() throws Exception {
        List<String> replies = new ArrayList<>();
        UploadProfileContentService service = Robolectric.buildService(UploadProfileContentService.class).create().get();
        List<String> temps = new ArrayList<>();
        for (String name : new String[]{"first", "second"}) {
            String temp = SettingsController.generateTemporaryUserpostID();
            temps.add(temp);
            photo(temp);
            ProfileImageStoryController.addProfileStoryContentToBeUploaded(app, new ProfileContent(temp, ProfileContent.CONTENT_TYPE.PHOTO));
            service.onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("receiver", new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    replies.add(name + " " + resultData.getString("tempUserPostId"));
                }
            }));
        }

        assertTrue(TestSupport.await(() -> replies.size() == 2));
        assertEquals(new HashSet<>(Arrays.asList("first " + temps.get(0), "second " + temps.get(1))), new HashSet<>(replies));
        for (ProfileContent content : ProfileImageStoryController.getLocalProfileContentArray(app).getProfileContent()) {
            assertTrue(content.getUserpostId() != null);
        }
    }

    @Test
    public void communityPhotoReachesCommunityPostUpload() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.updateCommunityStoryContentArray(app, new ChatContent(temp, ChatContent.CONTENT_TYPE.PHOTO), "101");
        listen("broadcast_file_upload_success", "broadcast_file_upload_failure");
        Intent work = new Intent().putExtra("temporaryUserpostID", temp).putExtra("community_id", "101").putExtra("body", "");
        UploadChatPostService.enqueueWork(app, work);

        Robolectric.buildService(UploadChatPostService.class).create().get().onHandleWork(work);

        Intent done = result("broadcast_file_upload_success", temp);
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        JsonObject post = find(api("community_posts_get", "community_id=101").getAsJsonArray("posts"), done.getStringExtra("user_post_id"));
        assertEquals(temp, post.get("temporary_userpost_id").getAsString());
        assertEquals("-0.1", post.get("lng").getAsString());
        assertEquals(done.getStringExtra("user_post_id"),
                SettingsController.getLocalCommunityContentArray(app, "101").getChatContentList().get(0).getUserpostId());
    }

    @Test
    public void privateMessageFileReachesItsConversation() throws Exception {
        String other = SettingsController.getUserID(app);
        signIn();
        String conversation = api("private_message_posts_get", "recipient_user_id=" + other).get("conversation_id").getAsString();
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.updatePMContentArray(app, new PrivateMessageContent(temp, PrivateMessageContent.CONTENT_TYPE.PHOTO), conversation);
        listen("broadcast_pm_file_upload_success", "broadcast_pm_file_upload_failure");
        Intent work = new Intent().putExtra("temporaryUserpostID", temp).putExtra("recipientUserpostID", conversation).putExtra("body", "");
        UploadPMPostService.enqueueWork(app, work);

        Robolectric.buildService(UploadPMPostService.class).create().get().onHandleWork(work);

        Intent done = result("broadcast_pm_file_upload_success", temp);
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        assertNotNull(find(api("private_message_posts_get", "conversation_id=" + conversation).getAsJsonArray("posts"), done.getStringExtra("user_post_id")));
    }

    @Test
    public void hubAdminPhotoReachesAdminContentCreate() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.addHubAdminContentToBeUploaded(app, new HubAdminContent(temp, "3", HubAdminContent.CONTENT_TYPE.PHOTO), "3");
        listen("broadcast_hub_admin_file_upload_success", "broadcast_hub_admin_file_upload_failure");

        Robolectric.buildService(UploadHubAdminPostService.class).create().get()
                .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("hubId", "3").putExtra("body", "Doors open at 9"));

        Intent done = result("broadcast_hub_admin_file_upload_success", temp);
        assertEquals("Doors open at 9", done.getStringExtra("body"));
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        assertNotNull(find(api("admin_posts_get.php", "hub_id=3").getAsJsonArray("posts"), done.getStringExtra("user_post_id")));
    }

    @Test
    public void welcomePhotoReachesWelcomeContentCreate() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.addWelcomeContentToBeUploaded(app, new WelcomeContent(temp, WelcomeContent.CONTENT_TYPE.PHOTO));
        listen("broadcast_welcome_file_upload_success", "broadcast_welcome_file_upload_failure");

        Robolectric.buildService(UploadWelcomePostService.class).create().get()
                .onHandleWork(new Intent().putExtra("temporaryUserpostID", temp).putExtra("body", "Photo for all"));

        Intent done = result("broadcast_welcome_file_upload_success", temp);
        assertEquals("Photo for all", done.getStringExtra("body"));
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        assertEquals(done.getStringExtra("user_post_id"), SettingsController.getLocalWelcomeContentArray(app).getWelcomeContents().get(0).getUserpostId());
    }

    @Test
    public void appStoryPhotoReachesNetworkStoryUpload() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] photo = photo(temp);
        SettingsController.addAppStoryContentToBeUploaded(app, new AppStoryContent(temp, AppStoryContent.CONTENT_TYPE.PHOTO));
        listen("broadcast_app_story_file_upload_success", "broadcast_app_story_file_upload_failure");

        Robolectric.buildService(UploadAppStoryPostService.class).create().get().onHandleWork(new Intent().putExtra("temporaryUserpostID", temp));

        Intent done = result("broadcast_app_story_file_upload_success", temp);
        assertArrayEquals(photo, download(done.getStringExtra("downloadUrl")));
        assertNotNull(find(api("landing_page_get", "").getAsJsonArray("app_stories"), done.getStringExtra("user_post_id")));
    }

    @Test
    public void issueStoryPhotoReachesIssueReport() throws Exception {
        String temp = SettingsController.generateTemporaryUserpostID();
        photo(temp);
        SettingsController.addIssueStoryContentToBeUploaded(app, new IssueStoryContent(temp, IssueStoryContent.CONTENT_TYPE.PHOTO));
        listen("broadcast_issue_story_file_upload_success", "broadcast_issue_story_file_upload_failure");
        HashMap<String, String> fields = new HashMap<>();
        fields.put("floor", "2");

        Robolectric.buildService(UploadIssueStoryPostService.class).create().get().onHandleWork(new Intent()
                .putExtra("temporaryUserpostID", temp).putExtra("title", "Broken light").putExtra("description", "Stairwell B")
                .putExtra("locationId", "1").putExtra("is_high_priority", true).putExtra("customUserDataFields", fields));

        assertTrue(TestSupport.await(() -> !broadcasts.isEmpty()));
        assertEquals("broadcast_issue_story_file_upload_success", broadcasts.get(0).getAction());
        String id = SettingsController.getLocalIssueStoryContentArray(app).getIssueStoryContents().get(0).getUserpostId();
        assertFalse(TextUtils.isEmpty(id));
    }

    @Test
    public void reactionPhotoReachesReactionUpload() throws Exception {
        String story = story();
        File reaction = new File(app.getCacheDir(), "reaction.jpg");
        byte[] photo = bytes();
        Files.write(reaction.toPath(), photo);

        Robolectric.buildService(UploadReactionService.class).create().get().onHandleIntent(new Intent()
                .putExtra("user_post_id", story).putExtra("target_output_file_path", reaction.getPath()));

        assertTrue(TestSupport.await(() -> api("reactions_get", "userpost_id=" + story).getAsJsonArray("reactions").size() == 1));
        JsonObject posted = api("reactions_get", "userpost_id=" + story).getAsJsonArray("reactions").get(0).getAsJsonObject();
        assertArrayEquals(photo, download(posted.get("photo_url").getAsString()));
    }

    @Test
    public void reactionVideoGetsItsOverlayAndReachesReactionUpload() throws Exception {
        String story = story();
        String temp = SettingsController.generateTemporaryUserpostID();
        byte[] video = "\0\0\0\u0018ftypmp42 a reaction".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(new File(SettingsController.getPathForRawContent(temp)).toPath(), video);
        Files.write(new File(SettingsController.getPathForLocalContentOverlay(temp)).toPath(), png());
        SettingsController.setAnyString(app, "drawWidth", "720.0"); // the draw editor's size
        SettingsController.setAnyString(app, "drawHeight", "1280.0");

        // as the reaction camera starts it once the editor is done with a video
        Robolectric.buildService(UploadReactionService.class).create().get().onHandleIntent(new Intent()
                .putExtra("raw_video_path", SettingsController.getPathForRawContent(temp))
                .putExtra("target_output_file_path", SettingsController.getPathForLocalContent(temp))
                .putExtra("overlay_image_path", SettingsController.getPathForLocalContentOverlay(temp)).putExtra("user_post_id", story));

        assertTrue(TestSupport.await(() -> api("reactions_get", "userpost_id=" + story).getAsJsonArray("reactions").size() == 1));
        JsonObject posted = api("reactions_get", "userpost_id=" + story).getAsJsonArray("reactions").get(0).getAsJsonObject();
        assertArrayEquals(video, download(posted.get("video_url").getAsString()));
    }

    // ---- helpers ----

    private void listen(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String a : actions) filter.addAction(a);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
    }

    private Intent result(String action, String temp) {
        assertTrue(TestSupport.await(() -> !broadcasts.isEmpty()));
        Intent intent = broadcasts.get(0);
        assertEquals(action, intent.getAction());
        assertEquals(temp, intent.getStringExtra("dummyUserPostId"));
        return intent;
    }

    /** A JPEG at the post's local content path, as the draw editor leaves it; returns its bytes. */
    private static byte[] photo(String temp) throws IOException {
        byte[] data = bytes();
        Files.write(new File(SettingsController.getPathForLocalContent(temp)).toPath(), data);
        return data;
    }

    private static byte[] bytes() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 60, 30));
        File f = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Files.readAllBytes(f.toPath());
    }

    /** A hub story to react to, with its thumbnail as the app sends one. */
    private String story() throws IOException {
        String thumbnail = java.net.URLEncoder.encode(java.util.Base64.getEncoder().encodeToString(png()), StandardCharsets.UTF_8);
        return api("hub_post_upload.php", "hub_id=1&thumbnail=" + thumbnail).getAsJsonObject("response").get("userpost_id").getAsString();
    }

    private static byte[] png() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        File f = File.createTempFile("overlay", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Files.readAllBytes(f.toPath());
    }

    private static byte[] download(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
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

    private static JsonObject find(JsonArray posts, String id) {
        for (JsonElement p : posts) if (id.equals(p.getAsJsonObject().get("userpost_id").getAsString())) return p.getAsJsonObject();
        throw new AssertionError("post " + id + " not in " + posts);
    }
}
