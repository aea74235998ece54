package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.fragments.CameraFragment;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.size.Size;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.utils.ResourceDownloadUtils;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DrawFragment;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * The media pickers as the hub story screen (ChooseMediaHubActivity, started with a hub id by the Flutter host
 * and home) runs them: the device's gallery or the camera, then the draw editor, then the result back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPickerRoutesTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppConfigController.resetInstance(); // as the splash loads it
        ResourceDownloadUtils.getInstance().loadAppConfigFromAsset(app);
        // taps within 2 s of boot time are dropped; a device has long been up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void galleryPhotoGoesThroughTheEditorToTheResult() throws Exception {
        File picked = new File(app.getCacheDir(), "holiday.jpg");
        writeJpeg(picked, 400, 300);
        Robolectric.buildContentProvider(DeviceMedia.class).create("device.media");
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://device.media/holiday.jpg"), new FileInputStream(picked));
        ChooseMediaHubActivity hub = Robolectric.buildActivity(ChooseMediaHubActivity.class,
                new Intent(app, ChooseMediaHubActivity.class).putExtra("hubId", "1")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        hub.findViewById(R.id.imgChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://device.media/holiday.jpg")));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult edit = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(DrawContainerActivity.class.getName(), edit.intent.getComponent().getClassName());
        Intent result = drawAndSend(edit.intent);

        shadowOf(hub).receiveResult(edit.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hub.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
        Intent back = shadowOf(hub).getResultIntent();
        String temp = back.getStringExtra("temporaryUserPostId");
        assertEquals(SettingsController.getPathForLocalContent(temp), back.getStringExtra("thumbnailPath"));
        Bitmap edited = BitmapFactory.decodeFile(back.getStringExtra("thumbnailPath"));
        assertEquals(400, edited.getWidth());
        // its thumbnail fits 320 x 480 with the photo's shape
        Bitmap thumbnail = BitmapFactory.decodeFile(SettingsController.getPathForLocalContentThumbnail(temp));
        assertEquals(320, thumbnail.getWidth());
        assertEquals(240, thumbnail.getHeight());
        List<HubContent> queued = SettingsController.getLocalHubContentArray(app, "1").getHubContentList();
        assertEquals(temp, queued.get(queued.size() - 1).getTemporaryUserpostId());
    }

    @Test
    public void galleryVideoGetsADrawingOverlayForTheUpload() throws Exception {
        File picked = new File(app.getCacheDir(), "clip.mp4");
        Files.write(picked.toPath(), "\0\0\0\u0018ftypmp42 frames".getBytes(StandardCharsets.ISO_8859_1));
        Robolectric.buildContentProvider(DeviceMedia.class).create("device.media");
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://device.media/clip.mp4"), new FileInputStream(picked));
        ChooseMediaHubActivity hub = Robolectric.buildActivity(ChooseMediaHubActivity.class,
                new Intent(app, ChooseMediaHubActivity.class).putExtra("hubId", "3")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        hub.findViewById(R.id.imgChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(hub).getNextStartedActivityForResult();
        shadowOf(hub).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://device.media/clip.mp4")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(hub).getNextStartedActivityForResult();
        String temp = edit.intent.getStringExtra("temporaryUserpostID");
        assertEquals(SettingsController.getPathForRawContent(temp), edit.intent.getStringExtra("targetOutputVideoPath"));
        shadowOf(hub).receiveResult(edit.intent, Activity.RESULT_OK, drawAndSend(edit.intent));
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(hub).getResultIntent();
        assertEquals(temp, back.getStringExtra("temporaryUserPostId"));
        assertEquals(SettingsController.getPathForLocalContent(temp), back.getStringExtra("editedFilePath"));
        Bitmap overlay = BitmapFactory.decodeFile(back.getStringExtra("imagePath"));
        assertEquals(overlay.getWidth(), (int) Float.parseFloat(SettingsController.getAnyString(app, "drawWidth")));
        assertTrue(new File(SettingsController.getPathForRawContent(temp)).length() > 0);
        assertEquals(HubContent.CONTENT_TYPE.VIDEO.getValue(), (int) SettingsController.getLocalHubContentArray(app, "3").getHubContentList().get(0).getContentType());
    }

    @Test
    public void profilePictureChooserKeepsThePictureAndQueuesNoStory() throws Exception {
        File picked = new File(app.getCacheDir(), "me.jpg");
        writeJpeg(picked, 200, 200);
        Robolectric.buildContentProvider(DeviceMedia.class).create("device.media");
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse("content://device.media/me.jpg"), new FileInputStream(picked));
        // as the profile editor opens it for a new picture (its request code 120)
        ChooseMediaActivity chooser = Robolectric.buildActivity(ChooseMediaActivity.class, new Intent(app, ChooseMediaActivity.class)
                .putExtra("source", "reg").putExtra("media_type", "image_only").putExtra("requestCode", 120)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        chooser.findViewById(R.id.imgChoose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://device.media/me.jpg")));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult edit = shadowOf(chooser).getNextStartedActivityForResult();
        shadowOf(chooser).receiveResult(edit.intent, Activity.RESULT_OK, drawAndSend(edit.intent));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chooser.isFinishing());
        assertEquals(200, BitmapFactory.decodeFile(SettingsController.getAnyString(app, "profile_pic")).getWidth());
        assertEquals(null, ProfileImageStoryController.getLocalProfileContentArray(app));
    }

    @Test
    public void cameraPhotoGoesThroughTheEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ChooseMediaHubActivity hub = Robolectric.buildActivity(ChooseMediaHubActivity.class,
                new Intent(app, ChooseMediaHubActivity.class).putExtra("hubId", "2")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        hub.findViewById(R.id.imgCamera).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CameraFragment camera = (CameraFragment) hub.hubMediaFragment.getChildFragmentManager()
                .findFragmentByTag("HubCameraFragment").getChildFragmentManager().findFragmentByTag("CameraFragment");

        // the shutter, then the device's camera delivers its frame to the view's listeners
        ((ViewGroup) camera.getView()).getChildAt(2).performClick();
        File shot = new File(app.getCacheDir(), "shot.jpg");
        writeJpeg(shot, 300, 400);
        deliverPicture(camera.cameraView, Files.readAllBytes(shot.toPath()));
        assertTrue(TestSupport.await(() -> shadowOf(hub).peekNextStartedActivityForResult() != null));

        ShadowActivity.IntentForResult edit = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(DrawContainerActivity.class.getName(), edit.intent.getComponent().getClassName());
        Intent result = drawAndSend(edit.intent);
        shadowOf(hub).receiveResult(edit.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();

        Intent back = shadowOf(hub).getResultIntent();
        String temp = back.getStringExtra("temporaryUserPostId");
        assertEquals(SettingsController.getPathForLocalContent(temp), back.getStringExtra("thumbnailPath"));
        assertEquals(300, BitmapFactory.decodeFile(back.getStringExtra("thumbnailPath")).getWidth());
        assertEquals(temp, SettingsController.getLocalHubContentArray(app, "2").getHubContentList().get(0).getTemporaryUserpostId());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the thumbnail's pixels are drawn
    public void profileVideoThumbnailIsAFrameOfTheVideoUnderItsDrawing() throws Exception {
        // as the profile camera leaves a drawn-on video (ProfileCameraFragment.videoDrawnOn)
        String temp = SettingsController.generateTemporaryUserpostID();
        File video = new File(SettingsController.getPathForRawContent(temp));
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), "\0\0\0\u0018ftypmp42 frames".getBytes(StandardCharsets.ISO_8859_1));
        Bitmap overlay = Bitmap.createBitmap(640, 960, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(overlay).drawRect(0, 0, 64, 64, red); // a stroke in the corner
        try (FileOutputStream out = new FileOutputStream(SettingsController.getPathForLocalContentOverlay(temp))) {
            overlay.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SettingsController.setAnyString(app, "raw_video_path", video.getPath());
        SettingsController.setAnyString(app, "overlay_image_path", SettingsController.getPathForLocalContentOverlay(temp));
        SettingsController.setTempUserpostIdForVideo(app, temp);
        ProfileImageStoryController.addProfileStoryContentToBeUploaded(app, new ProfileContent(temp, ProfileContent.CONTENT_TYPE.VIDEO));
        // the device decodes a 5 s video: a green frame at 1 s, blue ones elsewhere
        Uri uri = Uri.parse(video.getPath());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), new ShadowMediaPlayer.MediaInfo(5000, 0));
        for (long t = 0; t < 5000000L; t += 500000L) {
            Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            frame.eraseColor(t == 1000000L ? Color.GREEN : Color.BLUE);
            ShadowMediaMetadataRetriever.addFrame(app, uri, t, frame);
        }

        ChooseProfilePicVideoActivity chooser = Robolectric.buildActivity(ChooseProfilePicVideoActivity.class).setup().visible().get();
        RecyclerView frames = chooser.findViewById(R.id.rcProfile);
        assertTrue(TestSupport.await(() -> frames.getAdapter().getItemCount() == 9 && frames.getChildCount() > 2));
        View third = frames.getChildAt(2);
        float x = third.getLeft() + third.getWidth() / 2f, y = third.getTop() + third.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        frames.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        frames.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        View proceed = chooser.findViewById(R.id.btnProceed);
        assertEquals(View.VISIBLE, proceed.getVisibility());
        SettingsController.incrementTwoOffKey(app, "uploading_in_background");
        SettingsController.incrementTwoOffKey(app, "uploading_in_background");
        proceed.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(chooser.isFinishing());
        Bitmap thumbnail = BitmapFactory.decodeFile(SettingsController.getPathForLocalContentThumbnail(temp));
        assertEquals(320, thumbnail.getWidth());
        assertEquals(240, thumbnail.getHeight());
        // the drawing over the frame tapped (the third: 1 s in)
        assertTrue(Color.red(thumbnail.getPixel(8, 8)) > 200);
        assertTrue(Color.green(thumbnail.getPixel(160, 120)) > 200);
        assertTrue(ProfileImageStoryController.getLocalProfileContentArray(app).getProfileContent().get(0).isProcessing());
    }

    // ---- helpers ----

    /** Starts the draw editor as asked, draws one stroke and taps send; returns its result. */
    private Intent drawAndSend(Intent intent) {
        ActivityController<DrawContainerActivity> controller = Robolectric.buildActivity(DrawContainerActivity.class, intent).setup().visible();
        DrawContainerActivity draw = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup root = (ViewGroup) draw.drawFragment.getView();
        View canvas = draw.drawFragment.drawingView;
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 120, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 120, 0));
        ViewGroup topBar = (ViewGroup) root.getChildAt(2);
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        assertTrue(draw.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(draw).getResultCode());
        return shadowOf(draw).getResultIntent();
    }

    /** What the camera engine hands the view once a picture is taken (there is no camera device here). */
    private static void deliverPicture(CameraView view, byte[] jpeg) throws Exception {
        Constructor<PictureResult.Stub> make = PictureResult.Stub.class.getDeclaredConstructor();
        make.setAccessible(true);
        PictureResult.Stub stub = make.newInstance();
        stub.data = jpeg;
        stub.format = PictureFormat.JPEG;
        stub.facing = Facing.BACK;
        stub.size = new Size(300, 400);
        Field callbacks = CameraView.class.getDeclaredField("mCameraCallbacks");
        callbacks.setAccessible(true);
        Object engineCallback = callbacks.get(view);
        Method dispatch = engineCallback.getClass().getMethod("dispatchOnPictureTaken", PictureResult.Stub.class);
        dispatch.setAccessible(true);
        dispatch.invoke(engineCallback, stub);
    }

    private static void writeJpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The type of the device's media, as the media provider tells it. */
    public static class DeviceMedia extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return uri.getPath().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
