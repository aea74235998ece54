package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.MessagePopUpMenuFragment;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.service.UploadPMPostService;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.g.ralvatia.viewholders.messages.CustomPMIncomingImageMessageViewHolder;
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
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A private conversation read, sent to and deleted from through its screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PrivateMessageConversationTest {

    private Application app;

    @BeforeClass
    public static void startBackend() {
        TestSupport.backend();
    }

    @Before
    public void loadConfig() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance();
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        // a device starts the manifest's providers with the app; Robolectric only on first use
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
    }

    @Test
    public void readSendAndDeleteMessages() throws Exception {
        String[] ann = register("Ann"), bob = register("Bob");
        api("private_message_post_create", bob, "recipient_user_id=" + ann[0] + "&body=Hello+Ann&temporary_userpost_id=t1");
        signIn(app, ann);

        // as the public profile's message button opens it
        Intent intent = new Intent(app, PrivateMessageConversationActivity.class).putExtra("VIEW_USER_ID", bob[0]).putExtra("userName", "Bob");
        PrivateMessageConversationActivity activity = open(intent);
        assertTrue(until(() -> row(activity, "Hello Ann") != null));
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.tvConversationTitle)).getText().toString());

        ((EditText) activity.findViewById(R.id.messageInput)).setText("Hi Bob");
        activity.findViewById(R.id.messageSendButton).performClick();
        assertTrue(until(() -> conversation(bob, ann[0]).contains("\"body\":\"Hi Bob\"")));
        assertTrue(until(() -> row(activity, "Hi Bob") != null && ownMessage(activity, "Hi Bob").getUserPostId() != null));

        row(activity, "Hi Bob").performLongClick();
        assertTrue(until(() -> menu(activity) != null && menu(activity).getView() != null));
        menu(activity).getView().findViewById(R.id.tvDelete).performClick();
        assertTrue(until(() -> !conversation(bob, ann[0]).contains("\"body\":\"Hi Bob\"")));
        assertTrue(conversation(bob, ann[0]).contains("\"is_deleted\":true"));
        assertTrue(until(() -> row(activity, "Hi Bob") == null));
        assertTrue(row(activity, "Hello Ann") != null);
    }

    /** Media: the attachment picker's photo goes to UploadPMPostService, whose upload reaches the conversation. */
    @Test
    public void photoFromThePickerIsUploadedIntoTheConversation() throws Exception {
        String[] ann = register("Ann"), bob = register("Bob");
        api("private_message_post_create", bob, "recipient_user_id=" + ann[0] + "&body=Send+a+photo&temporary_userpost_id=t2");
        // Bob's own photo comes first, shown with his name
        Bitmap his = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        his.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        MultipartBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("user_id", bob[0]).addFormDataPart("auth_key", bob[1])
                .addFormDataPart("recipient_user_id", ann[0]).addFormDataPart("uploaded_file", "his.jpg", RequestBody.create(MediaType.parse("image/jpeg"), jpeg.toByteArray())).build();
        new OkHttpClient().newCall(new Request.Builder().url(TestSupport.backend() + "app_api/private_message_post_content_create").post(upload).build()).execute().close();
        signIn(app, ann);
        Intent intent = new Intent(app, PrivateMessageConversationActivity.class).putExtra("VIEW_USER_ID", bob[0]).putExtra("userName", "Bob");
        PrivateMessageConversationActivity activity = open(intent);
        assertTrue(until(() -> activity.conversationId != null));
        assertTrue(until(() -> incomingImage(activity) != null));
        assertEquals("Bob", incomingImage(activity).senderView.getText().toString());

        activity.findViewById(R.id.attachmentButton).performClick();
        assertTrue(until(() -> activity.chooseMedia != null && activity.chooseMedia.isResumed()));
        String temporaryId = activity.chooseMedia.getArguments().getString("tempUserPostId");
        // what the gallery picker saves for the temporary post
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF2A6F97);
        try (FileOutputStream out = new FileOutputStream(SettingsController.getPathForLocalContent(temporaryId))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.chooseMedia.photoSelectedFromGallery(SettingsController.getPathForLocalContent(temporaryId), null, false);
        assertTrue(until(() -> activity.chooseMedia == null && activity.pendingMedia.containsKey(temporaryId)));

        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(10000);
        assertNotNull(job);
        assertEquals(UploadPMPostService.class.getName(), job.getService().getClassName());
        Intent work = new Intent(app, UploadPMPostService.class).putExtra("temporaryUserpostID", temporaryId)
                .putExtra("recipientUserpostID", activity.conversationId).putExtra("body", "");
        Message shown = activity.pendingMedia.get(temporaryId);
        UploadPMPostService service = Robolectric.buildService(UploadPMPostService.class, work).create().get();
        service.onHandleWork(work);

        assertTrue(until(() -> activity.pendingMedia.isEmpty()));
        JsonObject last = lastPost(conversation(bob, ann[0]));
        assertEquals(ann[0], last.get("user_id").getAsString());
        assertEquals("photo", last.get("data_type").getAsString());
        assertTrue(get(last.get("photo_url").getAsString()).length > 0);
        assertEquals(last.get("userpost_id").getAsString(), shown.getUserPostId());
        assertFalse(shown.isHasMediaUploadFailed());
    }

    // ---- helpers ----

    private ActivityController<PrivateMessageConversationActivity> opened;

    private PrivateMessageConversationActivity open(Intent intent) {
        opened = Robolectric.buildActivity(PrivateMessageConversationActivity.class, intent).setup();
        return opened.get();
    }

    /** Its receivers are registered process-wide: close it before the next test. */
    @After
    public void close() {
        if (opened != null) opened.pause().stop().destroy();
    }

    /** Signs the app in as the account, keeping what a login keeps. */
    public static void signIn(Application app, String[] account) throws Exception {
        String login = api("user_login.php", account, "");
        RegisterController.getInstance().cacheRegistrationData(app, new Gson().fromJson(login, RegisterModel.class));
        SettingsController.setUserId(app, account[0]);
        SettingsController.setAuthKey(app, account[1]);
        SettingsController.setUserName(app, account[2]);
    }

    private static MessagePopUpMenuFragment menu(PrivateMessageConversationActivity activity) {
        return (MessagePopUpMenuFragment) activity.getSupportFragmentManager().findFragmentByTag(MessagePopUpMenuFragment.class.getSimpleName());
    }

    private static Message ownMessage(PrivateMessageConversationActivity activity, String text) {
        try {
            java.lang.reflect.Field items = activity.adapter.getClass().getDeclaredField("items");
            items.setAccessible(true);
            for (Object m : (java.util.List<?>) items.get(activity.adapter)) {
                if (text.equals(((Message) m).getText())) return (Message) m;
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list row showing the text, or null. */
    private static View row(PrivateMessageConversationActivity activity, String text) {
        ViewGroup list = activity.messagesList;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    private static CustomPMIncomingImageMessageViewHolder incomingImage(PrivateMessageConversationActivity activity) {
        for (int i = 0; i < activity.messagesList.getChildCount(); i++) {
            Object holder = activity.messagesList.getChildViewHolder(activity.messagesList.getChildAt(i));
            if (holder instanceof CustomPMIncomingImageMessageViewHolder) return (CustomPMIncomingImageMessageViewHolder) holder;
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    static JsonObject lastPost(String conversation) {
        com.google.gson.JsonArray posts = JsonParser.parseString(conversation).getAsJsonObject().getAsJsonArray("posts");
        return posts.get(posts.size() - 1).getAsJsonObject();
    }

    /** A new user on the server: {user id, auth key, name}. */
    public static String[] register(String name) throws Exception {
        JsonObject user = JsonParser.parseString(post("user_register.php", "user_name=" + name + "&email=" + name.toLowerCase() + "@example.org"))
                .getAsJsonObject().getAsJsonObject("user");
        return new String[]{user.get("user_id").getAsString(), user.get("auth_key").getAsString(), name};
    }

    /** The conversation with the other user as the given account reads it. */
    static String conversation(String[] account, String otherUserId) {
        try {
            return api("private_message_posts_get", account, "recipient_user_id=" + otherUserId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String api(String path, String[] account, String fields) throws Exception {
        return post(path, "user_id=" + account[0] + "&auth_key=" + account[1] + "&" + fields);
    }

    public static String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend() + "app_api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    static byte[] get(String url) throws Exception {
        return new URL(url).openStream().readAllBytes();
    }

    /**
     * Runs the main looper with its clock moving (frames, layouts; up to 20 s of looper time) until the condition
     * holds; replies arrive on other threads, so it waits up to 20 s of real time for them.
     */
    public static boolean until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        for (int t = 0; System.currentTimeMillis() < end; t += 50) {
            if (condition.getAsBoolean()) return true;
            if (t < 20000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            else shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

}
