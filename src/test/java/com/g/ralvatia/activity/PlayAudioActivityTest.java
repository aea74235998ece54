package com.g.ralvatia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.g.ralvatia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** The Discover card's audio plays in PlayAudioActivity, with its waveform, play and pause. */
@RunWith(RobolectricTestRunner.class)
public class PlayAudioActivityTest {

    @Test
    public void playsAndPausesTheObjectsAudio() {
        // the device's player: the clip lasts 65 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayAudioActivity.class)
                .putExtra("title", "Town Fountain").putExtra("subtitle", "Carved in 1820 from river stone")
                .putExtra("image", "icon_tourism").putExtra("audio", "audio_fountain");
        ActivityController<PlayAudioActivity> controller = Robolectric.buildActivity(PlayAudioActivity.class, intent).setup();
        PlayAudioActivity activity = controller.get();
        idle(0);
        assertEquals("Town Fountain", text(activity, R.id.tvTitle));
        assertEquals("01:05", text(activity, R.id.tvEndTime));
        assertEquals("00:00", text(activity, R.id.tvStartTime));

        activity.findViewById(R.id.ivPlay).performClick();
        idle(2100);
        assertEquals("00:02", text(activity, R.id.tvStartTime));
        activity.findViewById(R.id.ivPlay).performClick();
        idle(3000);
        assertEquals("00:02", text(activity, R.id.tvStartTime));
        activity.findViewById(R.id.ivPlay).performClick();
        idle(1000);
        assertEquals("00:03", text(activity, R.id.tvStartTime));

        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    private static String text(PlayAudioActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
