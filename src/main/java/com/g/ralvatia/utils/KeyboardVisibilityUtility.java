/*
 * Reports soft keyboard height and open state to Flutter over an EventChannel. initEventChannel
 * creates the channel, stores the sink when Dart starts listening, and registers a global layout
 * listener on the activity's decor view. On each layout pass, notifyKeyboardVisibility measures
 * how much of the root view is hidden below the visible frame and sends a map with keyboardHeight
 * in dp and isKeyboardOpen.
 */
package com.g.ralvatia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class KeyboardVisibilityUtility {
    public static final String TAG = "KeyboardVisibilityUtility";

    public static final String EVENT_CHANNEL_NAME = "KeyboardVisibilityUtility";

    public EventChannel eventChannel;
    public EventChannel.EventSink eventSink;

    private void notifyKeyboardVisibility(View activityRootView,
                                          View targetView) {
        try {
            if (eventSink != null) {
                Rect r = new Rect();

                activityRootView.getWindowVisibleDisplayFrame(r);

                // For example, a 2000 px root with visible bottom 1200 gives 800. isKeyboardOpen
                // needs more than 15% of the root height, here 300, so it is true.
                int heightDiff = activityRootView.getRootView().getHeight() - r.bottom;
                Log.d(TAG, "keypadHeight = " + heightDiff);

                Map<String, Object> keyboardVisibilityMap = new HashMap<>();
                // The navigation bar height in dp is subtracted on every event, so with heightDiff
                // 0 and the dimen present, keyboardHeight comes out negative.
                keyboardVisibilityMap.put("keyboardHeight",
                        px2dip(targetView.getContext(), heightDiff) - getNavigationBarHeight(targetView.getContext()));
                keyboardVisibilityMap.put("isKeyboardOpen",
                        heightDiff > activityRootView.getRootView().getHeight() * 0.15);

                eventSink.success(keyboardVisibilityMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest dp: 800 px at density
     * 2.75 is 290.9, which becomes 291.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen by name; id 0 means it is absent, so 0 is returned.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            return px2dip(context, resources.getDimensionPixelSize(resourceId));
        } else {
            return 0;
        }
    }

    public void initEventChannel(FlutterEngine flutterEngine,
                                 View targetView) {
        // The channel is created only on the first call, but each call adds another layout
        // listener below.
        if (eventChannel == null) {
            eventChannel = new EventChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), EVENT_CHANNEL_NAME);

            eventChannel.setStreamHandler(
                    new EventChannel.StreamHandler() {
                        @Override
                        public void onListen(Object args, EventChannel.EventSink events) {
                            // Events are sent only after this sink is stored, and onCancel leaves
                            // it set.
                            eventSink = events;
                        }

                        @Override
                        public void onCancel(Object args) {

                        }
                    }
            );
        }

        // targetView's context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) targetView.getContext();

        final View activityRootView = activity.getWindow().getDecorView().getRootView();

        if(activityRootView != null) {
            ViewTreeObserver viewTreeObserver = activityRootView.getViewTreeObserver();

            viewTreeObserver.addOnGlobalLayoutListener(
                    () -> notifyKeyboardVisibility(activityRootView,
                            targetView)
            );
        }
    }
}
