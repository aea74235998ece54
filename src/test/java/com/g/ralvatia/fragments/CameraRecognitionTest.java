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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.TestSupport;
import com.g.ralvatia.activity.ChatActivity;
import com.g.ralvatia.activity.HubEventActivity;
import com.g.ralvatia.activity.PlayAudioActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.objectRecognition.detection.CameraConnectionFragment;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.offset.Angles;
import com.otaliastudios.cameraview.frame.ByteBufferFrameManager;
import com.otaliastudios.cameraview.size.Size;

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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** J40-J43: camera recognition screens, each fed camera frames built from an image file as CameraView hands them on. */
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

    /** J40: the model scores a fountain, a clock and a bridge; their cards open audio, the hub and the chat. */
    @Test
    public void discoverRecognizesObjectsAndOpensAudioHubAndChat() throws Exception {
        DiscoverFragment discover = show(new DiscoverFragment());
        discover.onFragmentAppearedInViewPager();
        idle(200);
        Interpreter.setOutputs((Object) new float[][]{{0.9f, 0.8f, 0.7f}});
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
