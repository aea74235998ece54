package com.g.ralvatia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.FlutterPageHostActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.PlayAudioActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.model.ObjectRecognitionModel;
import com.g.ralvatia.objectRecognition.detection.DetectionCameraFragment;
import com.g.ralvatia.objectRecognition.detection.CameraConnectionFragment;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.size.Size;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.tensorflow.lite.Interpreter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.function.BooleanSupplier;

/** Camera recognition screens, each fed camera frames built from an image file as CameraView hands them on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraRecognitionTest.DeviceYuvImage.class)
public class CameraRecognitionTest {

    /** The device's YuvImage, which Robolectric leaves out: NV21 to JPEG through a Bitmap. */
    @Implements(YuvImage.class)
    public static class DeviceYuvImage {
        @RealObject
        private YuvImage image;

        @Implementation
        protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
            int w = image.getWidth(), h = image.getHeight();
            int[] argb = new int[w * h];
            CameraConnectionFragment.convertNv21ToArgb(image.getYuvData(), w, h, argb);
            Bitmap bitmap = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
            return Bitmap.createBitmap(bitmap, rectangle.left, rectangle.top, rectangle.width(), rectangle.height())
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    private Application app;
    private ActivityController<FragmentActivity> host;

    @Before
    public void setUp() {
        TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
    }

    @After
    public void tearDown() {
        Interpreter.setOutputs();
        FirebaseVisionTextRecognizer.setText(null);
        host.pause().stop().destroy();
    }

    /** The model scores a fountain, a clock and a bridge; their cards open audio, the hub and the chat. */
    @Test
    public void discoverRecognizesObjectsAndOpensAudioHubAndChat() throws Exception {
        DiscoverFragment discover = show(new DiscoverFragment());
        discover.onFragmentAppearedInViewPager();
        idle(200);
        Interpreter.setOutputs((Object) new float[][]{{0.9f, 0.8f, 0.7f, 0.1f}});
        // the scores are smoothed over frames: a few frames pass before all three stand above 0.3
        for (int i = 0; i < 8 && discover.adapter.getItemCount() < 3; i++) {
            dispatchFrame(discover.cameraView, picture());
            until(() -> false, 300);
        }
        assertEquals(3, discover.adapter.getItemCount());

        card(discover.recyclerView, "Town Fountain").findViewById(R.id.llListen).performClick();
        Intent audio = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("Town Fountain", audio.getStringExtra("title"));
        assertEquals("audio_fountain", audio.getStringExtra("audio"));
        assertEquals("icon_tourism", audio.getStringExtra("image"));

        card(discover.recyclerView, "Clock Tower").findViewById(R.id.llListen).performClick();
        Intent hub = shadowOf(app).getNextStartedActivity();
        assertEquals(HubEventActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals("1", ((Hub) hub.getSerializableExtra("hub")).getHubId());

        card(discover.recyclerView, "Old Bridge").findViewById(R.id.llRead).performClick();
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("c-bridge", chat.getStringExtra("communityId"));
        assertEquals("Old Bridge", SettingsController.getCommunityModel(app, "c-bridge").getChatName());
    }

    /** The detector's boxes for stops at 40% or more are listed; a tap opens the stop's content in the tour menu. */
    @Test
    public void objectDetectionListsConfidentStopsAndOpensTheTappedOne() throws Exception {
        FlutterScreenManager flutter = flutter();
        ObjectDetectionFragment tour = show(new ObjectDetectionFragment());
        idle(100);
        DetectionCameraFragment camera = (DetectionCameraFragment) tour.getChildFragmentManager().findFragmentByTag(DetectionCameraFragment.class.getSimpleName());
        // the SSD model's boxes, classes (0 = fountain), scores and count for this picture
        Interpreter.setOutputs(new float[][][]{{{0.1f, 0.1f, 0.5f, 0.4f}, {0.2f, 0.5f, 0.6f, 0.9f}, {0.5f, 0.2f, 0.9f, 0.8f}}},
                new float[][]{{0, 1, 2}}, new float[][]{{0.45f, 0.39f, 0.9f}}, new float[]{3});
        dispatchFrame(camera.cameraView, picture());
        RecyclerView list = tour.getView().findViewById(R.id.rv_detected);
        assertTrue(until(() -> list.getAdapter().getItemCount() == 2, 5000));
        assertEquals("12 - Town Fountain", title(row(list, 0)));
        assertEquals("45 - Old Bridge", title(row(list, 1)));
        assertTrue(camera.paused);

        row(list, 0).performClick();
        BinaryMessenger dart = flutter.flutterEngine.getDartExecutor().getBinaryMessenger();
        assertEquals("cancelTour", dart.getSentInvocations().get(dart.getSentInvocations().size() - 1).method);
        // the tour menu page, once loaded, gets the stop's content
        fromDart(dart, "onFlutterPageLoad", Collections.singletonMap("pageName", "TourMenu"));
        idle(100);
        BinaryMessenger.Sent open = dart.getSentInvocations().get(dart.getSentInvocations().size() - 1);
        assertEquals("openContent", open.method);
        assertTrue(String.valueOf(open.arguments).contains("\"title\":\"Town Fountain\""));
    }

    /** The keypad reads a stop number and title words, ranks the entries and opens the tapped one's content in Flutter. */
    @Test
    public void smartKeypadScoresTheReadTextAndOpensContent() throws Exception {
        FlutterScreenManager flutter = flutter();
        SmartKeypadRecognitionFragment.showSmartKeypad(host.get());
        idle(100);
        SmartKeypadRecognitionFragment keypad = (SmartKeypadRecognitionFragment) host.get().getSupportFragmentManager().findFragmentByTag("dialog");
        FirebaseVisionTextRecognizer.setText("12 Town Fountain\n\nClock");
        dispatchFrame(keypad.cameraView, picture());
        assertTrue(until(() -> keypad.adapter.getItemCount() == 2, 5000));
        assertEquals("12 - Town Fountain", title(row(keypad.detectedRecyclerView, 0)));
        assertEquals("31 - Clock Tower", title(row(keypad.detectedRecyclerView, 1)));

        row(keypad.detectedRecyclerView, 0).performClick();
        idle(100);
        List<BinaryMessenger.Sent> sent = flutter.flutterEngine.getDartExecutor().getBinaryMessenger().getSentInvocations();
        assertEquals("openContent", sent.get(sent.size() - 1).method);
        assertTrue(String.valueOf(sent.get(sent.size() - 1).arguments).contains("\"title\":\"Town Fountain\""));
        assertTrue(keypad.isRemoving() || !keypad.isAdded());
    }

    /** Scanned words go to Flutter's package scan, whose match opens the mail scanning page; a matched person gets a package alert. */
    @Test
    public void mailScanSendsWordsToFlutterAndAlertsTheMatchedPerson() throws Exception {
        FlutterScreenManager flutter = flutter();
        String orla = register("Orla Quinn")[0];
        String[] me = register("Piet Vos");
        SettingsController.setUserId(app, me[0]);
        SettingsController.setAuthKey(app, me[1]);
        MailScanFragment scan = show(new MailScanFragment());
        scan.onFragmentAppearedInViewPager();
        assertTrue(TestSupport.await(() -> scan.personKeywords.containsKey(orla)));
        scan.getView().findViewById(R.id.tapToScan).performClick();
        idle(1100);
        FirebaseVisionTextRecognizer.setText("ORLA QUINN\nFlat 4 Harbour Road");
        dispatchFrame(scan.cameraView, picture());
        BinaryMessenger dart = flutter.flutterEngine.getDartExecutor().getBinaryMessenger();
        assertTrue(until(() -> !dart.getSentInvocations().isEmpty() && "packageScan".equals(dart.getSentInvocations().get(dart.getSentInvocations().size() - 1).method), 5000));
        assertEquals(Arrays.asList("orla", "quinn", "flat", "harbour", "road"), dart.getSentInvocations().get(dart.getSentInvocations().size() - 1).arguments);

        fromDart(dart, "packageScanResult", Collections.singletonMap("result", true));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(FlutterPageHostActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("mail_scanning", page.getStringExtra("SCREEN_TYPE"));
        assertEquals(Arrays.asList("orla", "quinn", "flat", "harbour", "road"), page.getSerializableExtra("data"));

        RecyclerView people = scan.getView().findViewById(R.id.rv_detected);
        assertTrue(until(() -> people.getAdapter().getItemCount() == 1, 2000));
        row(people, 0).performClick();
        idle(100);
        View popover = scan.createPostPopover.getView();
        ((EditText) popover.findViewById(R.id.messageInput)).setText("A parcel is waiting at the desk");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(printed, true));
        try {
            popover.findViewById(R.id.messageSendButton).performClick();
            assertTrue(TestSupport.await(() -> printed.toString().contains("package alert for user " + orla + ": A parcel is waiting at the desk")));
        } finally {
            System.setOut(out);
        }
    }

    /** A user registered on the backend stand-in: id and auth key. */
    private static String[] register(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.backend() + "app_api/user_register.php").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("user_name=" + URLEncoder.encode(name, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher id = Pattern.compile("\"user_id\":\"(\\w+)\"").matcher(body), key = Pattern.compile("\"auth_key\":\"(\\w+)\"").matcher(body);
        assertTrue(body, id.find() && key.find());
        return new String[]{id.group(1), key.group(1)};
    }

    private static void fromDart(BinaryMessenger dart, String method, Object arguments) {
        dart.invokeFromDart("heyhub_method_channel", method, arguments, new MethodChannel.Result() {
            public void success(Object r) { }
            public void error(String c, String m, Object d) { throw new AssertionError(m); }
            public void notImplemented() { throw new AssertionError(method); }
        });
        idle(100);
    }

    /**
     * Discover's rules: a taken picture is centre-cropped to 224 x 224 and scaled to (x-128)/128 for the model; scores are
     * smoothed over frames, and of the top three only those above 0.3 count; labels match the entries case- and space-blind.
     */
    @Test
    public void discoverCropsScalesSmoothsAndMatchesLabels() throws Exception {
        DiscoverFragment discover = show(new DiscoverFragment());
        discover.onFragmentAppearedInViewPager();
        idle(200);
        Interpreter.setOutputs((Object) new float[][]{{0.2f, 0.9f, 0.4f, 0.95f}});
        // a red band on the left, outside the centred square that is kept
        Bitmap picture = picture().copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(picture).drawRect(0, 0, 30, 240, red());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        takePicture(discover.cameraView, jpeg.toByteArray());
        assertTrue(until(() -> discover.imageClassifier.labelProbArray[0][1] > 0, 3000));
        java.nio.ByteBuffer input = discover.imageClassifier.imageData;
        assertEquals((90 - 128) / 128f, input.getFloat(0), 0.05f);
        assertEquals((200 - 128) / 128f, input.getFloat(8), 0.05f);
        assertEquals(224 * 224 * 3 * 4, input.position());
        assertEquals(0, discover.adapter.getItemCount());

        for (int i = 0; i < 5; i++) {
            takePicture(discover.cameraView, jpeg.toByteArray());
            idle(300);
            Thread.sleep(100);
        }
        idle(300);
        // clock and statue stand above 0.3, bridge's smoothed 0.4 below it, fountain is not in the top three
        assertEquals(Arrays.asList("clock", "statue"), discover.detectedLabels);
        assertEquals(1, discover.adapter.getItemCount());
        assertEquals("Clock Tower", discover.adapter.recognitions.get(0).getTitle());

        discover.onSuccess(Arrays.asList(" BRIDGE ", "Fountain", "statue"));
        idle(100);
        assertEquals(2, discover.adapter.getItemCount());
        assertEquals("Old Bridge", discover.adapter.recognitions.get(0).getTitle());
        assertEquals("Town Fountain", discover.adapter.recognitions.get(1).getTitle());
    }

    /** The keypad's score: 5 for a read number that starts a stop number, 1 for each title word, "the" alone never; highest first. */
    @Test
    public void smartKeypadScoresNumbersAndTitleWords() {
        SmartKeypadRecognitionFragment.showSmartKeypad(host.get());
        idle(100);
        SmartKeypadRecognitionFragment keypad = (SmartKeypadRecognitionFragment) host.get().getSupportFragmentManager().findFragmentByTag("dialog");
        List<ObjectRecognitionModel> ranked = keypad.matchModels(new java.util.HashSet<>(Arrays.asList("the", "old", "tower")),
                new java.util.HashSet<>(Arrays.asList("3", "99")));
        assertEquals("[Clock Tower - 6, Old Bridge - 1]", ranked.toString());
        ranked = keypad.matchModels(new java.util.HashSet<>(Arrays.asList("fount")), new java.util.HashSet<>(Arrays.asList("4", "451")));
        assertEquals("[Old Bridge - 5, Town Fountain - 1]", ranked.toString());
    }

    /** The mail scan's match: per person, the scanned words among their name, company and title words, summed over scans; most first. */
    @Test
    public void mailScanRanksPeopleByMatchedWords() {
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        MailScanFragment scan = show(new MailScanFragment());
        HubPerson ann = new HubPerson("7", "", "Ann Lee"), ben = new HubPerson("8", "", "Ben  Marsh");
        ann.setCompanyName("Harbour Books");
        ben.setTitle("Harbour master");
        scan.people = new ArrayList<>(Arrays.asList(ann, ben));
        scan.buildPersonKeywords();
        assertEquals(Arrays.asList(ann), scan.matchPeople(new ArrayList<>(Arrays.asList("ann", "parcel"))));
        assertEquals(Arrays.asList(ben, ann), scan.matchPeople(new ArrayList<>(Arrays.asList("ben", "marsh", "harbour"))));
        scan.clearDetections();
        assertEquals(Arrays.asList(), scan.matchPeople(new ArrayList<>(Arrays.asList("lee ann", "parcel"))));
    }

    private static Paint red() {
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        return paint;
    }

    /** Hands the camera view's listeners a taken JPEG picture, as the camera engine does. */
    private static void takePicture(CameraView camera, byte[] jpeg) throws Exception {
        java.lang.reflect.Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.data = jpeg;
        stub.size = new Size(320, 240);
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        Object callbacks = field(camera, "mCameraCallbacks");
        Method dispatch = callbacks.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, stub);
    }

    /** The primary Flutter engine with its method channel, as Home starts it. */
    private FlutterScreenManager flutter() {
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        RalvatiaApplication.getInstance().initialiseFlutterEngine(SettingsController.getAppConfigJson(app));
        return (FlutterScreenManager) RalvatiaApplication.getInstance().getFlutterDelegate();
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.tvUserName)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private <T extends Fragment> T show(T fragment) {
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The adapter's card with this title, scrolled into view. */
    private static View card(RecyclerView list, String title) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle(50);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null && title.equals(((android.widget.TextView) holder.itemView.findViewById(R.id.tvTitle)).getText().toString())) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /** A camera picture: written to and read back from an image file. */
    private static Bitmap picture() throws Exception {
        Bitmap drawn = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(drawn);
        canvas.drawColor(Color.rgb(90, 140, 200));
        Paint paint = new Paint();
        paint.setColor(Color.rgb(230, 230, 210));
        canvas.drawRect(110, 60, 210, 200, paint);
        File file = File.createTempFile("frame", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            drawn.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        file.delete();
        Bitmap read = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return read;
    }

    /** Hands the camera view's frame processors one NV21 frame of the picture, as the camera engine does. */
    private static void dispatchFrame(CameraView camera, Bitmap picture) throws Exception {
        int w = picture.getWidth(), h = picture.getHeight();
        ByteBufferFrameManager frames = new ByteBufferFrameManager(2, null);
        frames.setUp(ImageFormat.NV21, new Size(w, h), new Angles());
        Object callbacks = field(camera, "mCameraCallbacks");
        Method dispatch = callbacks.getClass().getMethod("dispatchFrame", com.otaliastudios.cameraview.frame.Frame.class);
        dispatch.setAccessible(true);
        dispatch.invoke(callbacks, frames.getFrame(nv21(picture), System.currentTimeMillis()));
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        int uv = w * h;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i], r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[j * w + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (j % 2 == 0 && i % 2 == 0) {
                    out[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper (and lets the frame threads work) until the condition holds. */
    private static boolean until(BooleanSupplier condition, long millis) {
        for (long t = 0; t < millis; t += 20) {
            if (condition.getAsBoolean()) return true;
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
