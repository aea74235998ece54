package com.g.ralvatia.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

/**
 * The one native audio player of the Flutter screens. PLAY takes "assetPath" (a web URL or a path
 * inside the app's assets, e.g. "flutter_assets/..."), "context" and "flutterEngine"; positions
 * are in milliseconds. Player events ("PAUSE", "RESUME", "COMPLETED") go to Dart over the
 * "AudioUtility" event channel.
 */
public class AudioUtility {

    public static final String TAG = "AudioUtility";
    public static final String EVENT_CHANNEL_NAME = "AudioUtility";

    private static AudioUtility instance;

    private MediaPlayer mediaPlayer;
    private FlutterEngine flutterEngine;
    private EventChannel.EventSink eventSink;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized AudioUtility getInstance() {
        if (instance == null) {
            instance = new AudioUtility();
        }
        return instance;
    }

    /**
     * PLAY answers {"duration": ms} ({"duration": 0, "error": ...} if the audio cannot be
     * played), CURRENT_POSITION answers {"current_position": ms}; the other commands answer null.
     * Commands without a player do nothing.
     */
    public Object audioCommand(AudioCommands command, Map<String, Object> arguments) {
        switch (command) {
            case PLAY:
                return play(arguments);
            case PAUSE:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                break;
            case RESUME:
                // After completion start() plays again from the beginning.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                break;
            case STOP:
                release();
                break;
            case SEEK:
                if (mediaPlayer != null && arguments != null && arguments.get("milliseconds") instanceof Number) {
                    mediaPlayer.seekTo(((Number) arguments.get("milliseconds")).intValue());
                }
                break;
            case CURRENT_POSITION:
                Map<String, Object> positionMap = new HashMap<>();
                positionMap.put("current_position", mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
                return positionMap;
        }
        return null;
    }

    private Map<String, Object> play(Map<String, Object> arguments) {
        release();
        Map<String, Object> result = new HashMap<>();
        Context context = (Context) arguments.get("context");
        String path = (String) arguments.get("assetPath");
        initEventChannel((FlutterEngine) arguments.get("flutterEngine"));
        MediaPlayer player = new MediaPlayer();
        try {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                player.setDataSource(path);
            } else {
                AssetFileDescriptor fd = context.getAssets().openFd(path);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
            }
            player.prepare();
        } catch (Exception e) {
            Log.e(TAG, "Could not play " + path, e);
            player.release();
            result.put("duration", 0);
            result.put("error", String.valueOf(e.getMessage()));
            return result;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                sendEvent("COMPLETED");
            }
        });
        mediaPlayer = player;
        player.start();
        result.put("duration", player.getDuration());
        return result;
    }

    private void initEventChannel(FlutterEngine engine) {
        if (engine == null || engine == flutterEngine) {
            return;
        }
        flutterEngine = engine;
        eventSink = null;
        new EventChannel(engine.getDartExecutor().getBinaryMessenger(), EVENT_CHANNEL_NAME)
                .setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        eventSink = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        eventSink = null;
                    }
                });
    }

    /**
     * Tells Dart about a player event (the host screen sends "PAUSE" / "RESUME" with its own
     * lifecycle). Dropped while Dart is not listening.
     */
    public void sendEvent(final String event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (eventSink != null) {
                    eventSink.success(event);
                }
            }
        });
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
