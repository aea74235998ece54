/*
 * Reports connectivity changes to one static listener, at most once while a network stays active.
 * The static shouldNotify flag is cleared after the first report and set again only by a broadcast
 * that finds no active network.
 */
package com.g.ralvatia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkChangeReceiver extends BroadcastReceiver {
    public static boolean shouldNotify = true;
    public interface NetworkChangeListener{
        void onNetworkConnectionChanged(boolean connected);
    }
    public static NetworkChangeListener networkChangeListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null) { // an active network exists
            if(shouldNotify){
                // activeNetwork is non-null here, so the value depends only on
                // isConnectedOrConnecting and can be false for a network that exists but is not
                // connected.
                boolean connected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
               if(networkChangeListener != null){
                   networkChangeListener.onNetworkConnectionChanged(connected);
               }
                // Cleared even when no listener is registered, so that change is never reported
                // later.
                shouldNotify = false;
            }
        } else {
            shouldNotify = true;
        }
    }
}
