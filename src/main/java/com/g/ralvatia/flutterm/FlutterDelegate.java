/*
 * Defines the contract for one embedded Flutter engine. It covers the engine's lifecycle events,
 * attaching the engine to an Activity, navigating to Flutter screens and handing data to them, and
 * passing Android results back into the engine. initEngineAndMethodChannel receives both the
 * screen manager and the bridge, so the implementation can reach native screens and services.
 */
package com.g.ralvatia.flutterm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.g.ralvatia.fragments.MailScanFragment;
import com.g.ralvatia.utils.FlutterMessengerUtility;
import com.g.ralvatia.utils.KeyboardVisibilityUtility;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

public interface FlutterDelegate {

    void onStart();
    void onStop();
    void onPause();
    void onDestroy();
    void initFlutterEngine(Context context, String environment);
    /**
     * Overload that also passes the engine id along with the environment.
     */
    void initFlutterEngine(Context context, String environment, String engineId);

    void setFlutterView(View flutterView);
    /**
     * Takes the Flutter embedding's ExclusiveAppComponent and a Lifecycle, the pair used to bind
     * an engine to one host Activity.
     */
    void setFlutterToActivity(ExclusiveAppComponent<Activity> activity, Lifecycle lifecycle);

    void resetFlutterToActivity();

    Bitmap getBitmap();

    void startScreen(String screenName);
    void startScreenWithData(String screenName, Object data);
    /**
     * Adds an exclusiveScreen flag to the two-argument overload above. Data is typed as Object, so
     * nothing here restricts what is sent.
     */
    void startScreenWithData(String screenName, Object data, boolean exclusiveScreen);
    void navigationCallback(MethodChannel.Result result);

    void cancelTour();

    /**
     * Uses the same shape as Android's permission-result callback, where grantResults lines up
     * index by index with permissions.
     */
    void setRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull  int[] grantResults);
    void callSynchronously(String methodName, String pageName, Object data);

    void registerComplete(String s);
    void launchTour(Object tour);
    void launchContent(Content content);

    void onWebPageResponse(String url, String methodName, String response);
    void onWebPageResponse(String url, String methodName, String response, MethodChannel.Result result);

    void openContent(Object content);

    void packageScan(ArrayList<String> list, MailScanFragment.ScannedResultInterface interFace);

    void exitFullScreen();

    void initEngineAndMethodChannel(InterfaceFlutterScreenManager interfaceFlutterScreenManager, FlutterBridge flutterBridge);

    /**
     * Uses the same shape as Android's activity-result callback, where data may be null.
     */
    void setActivityResult(int requestCode, int resultCode, @Nullable Intent data);

    void onResume();

    void onBackPressed();

    void clearBackStack();

    boolean isFlutterEngineAlive();

    FlutterMessengerUtility getFlutterMessengerUtility();

    KeyboardVisibilityUtility getKeyboardVisibilityUtility();
}
