/*
 * Relays hub check results from a local Android broadcast to Flutter. onStart registers a receiver
 * for the "broadcast_hub_dimension_check" action, and each received Space is turned into a map and
 * pushed through an event channel to the Dart listener. initHubDimensionCheckEventChannel must run
 * with the engine before events can reach Dart, and events that arrive while no sink has been set
 * are dropped. onStop unregisters the receiver that onStart registered on the same instance.
 */
package com.g.ralvatia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.model.Space;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

public class HubDimensionCheckEventHandler {

    public static final String TAG = "HubDimensionCheckEventHandler";
    public EventChannel eventChannel;
    public EventChannel.EventSink eventSink;

    /**
     * Returns a new handler on every call, so the receiver, channel and sink belong to that one
     * instance and must all be used through the same object.
     */
    public static HubDimensionCheckEventHandler getInstance() {
        return new HubDimensionCheckEventHandler();
    }

    // Receives the checked space broadcast and forwards it to the event channel
    public BroadcastReceiver dimensionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            Space hubDimension = intent.getParcelableExtra("HUB_DIMENSION_CHECK_SPACE");
            // The Space is read from the "HUB_DIMENSION_CHECK_SPACE" parcelable extra.
            forwardSpace(HubDimensionCheckEventHandler.this, hubDimension);
        }
    };

    public static void forwardSpace(HubDimensionCheckEventHandler handler, Space hubDimension){
        handler.sendHubDimension(hubDimension);
    }

    public static EventChannel.EventSink setEventSink(HubDimensionCheckEventHandler handler, EventChannel.EventSink sink) {
        handler.eventSink = sink;
        return sink;
    }

    /**
     * Sends three keys: isCheckedIn, SpaceId and SpaceName. Any exception, for example from a
     * missing Space, is logged and nothing is sent.
     */
    public final void sendHubDimension(Space space) {
        if (eventSink != null){
            try{
                HashMap<String, Object> spaceMap = new HashMap<>();
                spaceMap.put("isCheckedIn", space.isCheckedIn());
                spaceMap.put("SpaceId", space.getSpaceId());
                spaceMap.put("SpaceName", space.getSpaceName());
                eventSink.success(spaceMap);
            }catch (Exception e){
                Log.e(TAG, e.getMessage());
            }
        }

    }

    public void initHubDimensionCheckEventChannel(FlutterEngine engine, Context context) {
        // Created once per handler; the channel name is the TAG string, which the Dart side has to
        // use.
        if (eventChannel == null) {
            eventChannel = new EventChannel(engine.getDartExecutor().getBinaryMessenger(), TAG);
            eventChannel.setStreamHandler(
                    new EventChannel.StreamHandler() {
                        @Override
                        public void onListen(Object arguments, EventChannel.EventSink sink) {
                            // The sink stays set after the stream is cancelled, because onCancel
                            // does nothing.
                            setEventSink(HubDimensionCheckEventHandler.this, sink);
                        }
                        @Override
                        public void onCancel(Object arguments) {
                        }
                    }
            );
        }
    }

    public void onStart(Context context) {

        // Register to receive messages.
        IntentFilter intentFilter = new IntentFilter("broadcast_hub_dimension_check");
        LocalBroadcastManager.getInstance(context).registerReceiver(dimensionReceiver,
                intentFilter);
    }



    /**
     * Stops forwarding; pairs with onStart so the receiver is not left registered.
     */
    public void onStop(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(dimensionReceiver);

    }
}
