package com.g.ralvatia.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.interfaces.InterfaceLocationReturned;

/**
 * Location search for services and workers: no Activity is needed, network fixes only, and the
 * updates are delivered on the main looper because the calling thread may have none.
 */
public class BackgroundLocationHandler extends LocationHandler {

    // Fixes older than this (2 minutes) are not used.
    public static final long DEFAULT_MAX_LOCATION_AGE = 1000 * 60 * 2;

    public BackgroundLocationHandler(Context context) {
        super(context);
    }

    /**
     * Reports the first usable network fix once, then stops. Without the provider or the
     * permission the search ends at once with locationSearchTimeout(false).
     */
    public void startRetrievingNetworkLocations(InterfaceLocationReturned callback) {
        this.locationCallback = callback;
        this.useSmartLocation = false;
        boolean permitted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permitted || !locationManagerNetwork.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            logMessage("Network location unavailable for background search");
            callback.locationSearchTimeout(false);
            return;
        }
        locationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener, Looper.getMainLooper());
        scheduleSearchTimeout();
    }
}
