package com.g.ralvatia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.g.ralvatia.RalvatiaApplication;

/**
 * Connectivity checks based on the active network.
 */
public class NetworkHelper {

    /**
     * True when there is an active network that is connected. A null context gives false.
     */
    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same check as isOnline, with the application context. It does no network I/O, so it is safe
     * on the main thread, where its callers run.
     */
    public static boolean isInternetAvailable() {
        return isOnline(RalvatiaApplication.getInstance());
    }
}
