/*
 * Turns Wi-Fi network state broadcasts into an EventBus event. When check-ins are enabled in the
 * app config and the broadcast's NetworkInfo reports a connection, a WifiStateResult(true) is
 * posted, but only if a subscriber is registered. Disconnections post nothing.
 */
package com.g.ralvatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.g.ralvatia.appConfig.AppConfigController;

import org.greenrobot.eventbus.EventBus;

public class WifiStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        AppConfigController.getInstance(context);
        if (AppConfigController.isCheckinsEnabled()) {
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo != null && networkInfo.isConnected())
            {
                if (EventBus.getDefault().hasSubscriberForEvent(WifiStateResult.class)) {
                    EventBus.getDefault().post(new WifiStateResult(true));
                }
            }
        }
    }
}
