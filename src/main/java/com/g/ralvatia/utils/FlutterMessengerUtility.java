/*
 * Pushes native events to Dart over one EventChannel and broadcasts an in-app refresh request.
 * Each event is a map holding an integer type from the constants below and a string message; map
 * payloads are first turned into JSON text. Events are dropped until Dart starts listening,
 * because the sink and the main-thread handler are set only then.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

public class FlutterMessengerUtility {

    public static final int TYPE_FB_DATA_DM = 101;
    public static final int TYPE_FB_DATA_REACTIONS = 102;
    public static final int TYPE_FB_DATA_DM_BACK_BUTTON_PRESSED = 201;
    public static final int TYPE_FB_DATA_DM_DELETED = 401;
    public static final int TYPE_FB_DATA_DM_USER_BLOCKED_UNBLOCKED = 411;
    public static final int TYPE_FB_DATA_DM_USER_MUTED = 412;
    public static final int TYPE_FB_DATA_DM_USER_UN_MUTED = 413;
    public static final int TYPE_RECEIVED_CONFIRMATION_EMAIL = 705;
    /**
     * The Dart side must listen on this same channel name.
     */
    public static final String channelName = "FlutterMessengerUtility";
    public static final int TYPE_REFRESH_HOME_SCREEN = 701;
    public static final int TYPE_REFRESH_COMMUNITY_SCREEN = 702;

    public EventChannel eventChannel;
    public EventChannel.EventSink eventSink;
    public Handler handler;

    public static void refreshCurrentScreen(Context context){
        // The broadcast is delivered only inside this app, to receivers registered for the
        // refresh_current_screen action.
        Intent intent = new Intent("refresh_current_screen");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void initEventChannel(FlutterEngine flutterEngine) {
        // Creates the channel once per instance. Later calls keep the first channel, even when
        // they pass another engine.
        if (eventChannel == null) {
            eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), channelName);
            eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object arguments, EventChannel.EventSink events) {

                    eventSink = events;
                    handler = new Handler(Looper.getMainLooper());
                }

                @Override
                public void onCancel(Object arguments) {
                }
            });
        }
    }

    public void sendMessageToFlutter(int type) {
        sendMessageToFlutter(type, "");
    }

    public void sendMessageToFlutter(int type, HashMap<String, Object> message) {
        sendMessageToFlutter(type, new Gson().toJson(message));
    }

    public void sendMessageToFlutter(int type, String message) {
        if (handler != null) {
            // Posting to the main looper puts every sink call on the platform thread, which
            // Flutter requires. For example, type 701 with message "" arrives in Dart as {type:
            // 701, message: ""}.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ToolsAndFunctions.showLogs("DMFM", message);
                    if (FlutterMessengerUtility.this != null && FlutterMessengerUtility.this.eventSink != null) {
                        HashMap<String, Object> data = new HashMap<>();
                        data.put("type", type);
                        data.put("message", message);
                        FlutterMessengerUtility.this.eventSink.success(data);
                    }
                }
            });
        }
    }
}
