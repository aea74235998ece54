/*
 * Listens for local broadcasts about uploads, screen refreshes and registration data, and forwards
 * them to a Flutter side. onStart registers this receiver for eight actions with
 * LocalBroadcastManager and onStop unregisters it, so the two calls should be paired on the same
 * context. onReceive sends register_data_updated to onRegisterDataUpdated, which pushes the app
 * data as JSON, and sends every other action to sendUploadMessages, which asks for a home and
 * community refresh. isPrimary picks whether the primary or the secondary Flutter delegate
 * receives the calls.
 */
package com.g.ralvatia.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.controllers.SettingsController;
import com.google.gson.Gson;

public class MediaUploadUtils extends BroadcastReceiver {
    /**
     * Read on every event by both forwarding methods, so changing it redirects later events to the
     * other delegate.
     */
    public boolean isPrimary;
    /**
     * Time of the last forwarded refresh in epoch milliseconds; it starts at 0, so the first event
     * always passes the one-second gate.
     */
    public long lastEventTime;

    public MediaUploadUtils(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    public final void onRegisterDataUpdated(Context context) {
        // When the chosen delegate or its messenger utility is null, nothing is sent and no error
        // is raised.
        if(isPrimary && RalvatiaApplication.getInstance().getFlutterDelegate()!=null && RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility() != null){
            RalvatiaApplication.getInstance().getFlutterDelegate().registerComplete(new Gson().toJson(SettingsController.getAppDataForFlutter(context)));
        }else if(!isPrimary && RalvatiaApplication.getInstance().getFlutterDelegateSecondary()!=null && RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility() != null){
            RalvatiaApplication.getInstance().getFlutterDelegateSecondary().registerComplete(new Gson().toJson(SettingsController.getAppDataForFlutter(context)));
        }
    }

    /**
     * The intent is not read; every upload action, success or failure, sends the same two refresh
     * events.
     */
    public final void sendUploadMessages(Intent intent){
        // Dropped events do not move lastEventTime, so the window counts from the last forwarded
        // event: events at 5000, 5600 and 6100 ms forward the first and the third.
        if ((System.currentTimeMillis() - lastEventTime) < 1000) {
            return; // ignore event that comes before 1000 milli seconds
        }
        lastEventTime = System.currentTimeMillis();

        if(isPrimary && RalvatiaApplication.getInstance().getFlutterDelegate()!=null && RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility() != null){
            RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_HOME_SCREEN);
            RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_COMMUNITY_SCREEN);
        }else if(!isPrimary && RalvatiaApplication.getInstance().getFlutterDelegateSecondary()!=null && RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility() != null){
            RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_HOME_SCREEN);
            RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_COMMUNITY_SCREEN);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ToolsAndFunctions.showLogs("mediaUploadCompleted");
        //call Flutter channel for the upload success and failure

        if(!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase("register_data_updated")){
            onRegisterDataUpdated(context);
        }else{
            sendUploadMessages(intent);
        }

    }

    public void onStart(Context context) {
        IntentFilter intentFilter = new IntentFilter("broadcast_app_story_file_upload_success");
        intentFilter.addAction("broadcast_app_story_file_upload_failure");
        intentFilter.addAction("broadcast_welcome_file_upload_failure");
        intentFilter.addAction("broadcast_welcome_file_upload_success");
        intentFilter.addAction("broadcast_file_upload_failure");
        intentFilter.addAction("broadcast_file_upload_success");
        intentFilter.addAction("refresh_current_screen");
        intentFilter.addAction("register_data_updated");
        LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
    }

    public void onStop(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }
}
