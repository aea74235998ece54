package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.TrackerController;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Runs one location refresh as JobIntentService work, enqueued under job id 1901. It reads the
 * last known fix from the fused provider, saves it, and sends it to the tracker.
 */
public class UpdateUserLocationIntentService extends JobIntentService {

    private static final String logTag = UpdateUserLocationIntentService.class.getSimpleName();

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UpdateUserLocationIntentService.class, 1901, work);
    }

    private Context context;
    private Location lastLocation;
    private FusedLocationProviderClient locationClient;
    private LocationCallback locationCallback;

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // The application context is stored so the asynchronous completion listener can still use
        // it after this method returns.
        context = getApplicationContext();
        locationClient = LocationServices.getFusedLocationProviderClient(context);
        /*
        * created a location request with a 10 second interval, a fastest interval of 5 seconds and high accuracy priority
        * */

        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        };
        // The values are in milliseconds: 10000 is a 10 second interval and 5000 a 5 second
        // fastest interval.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // With GPS off, nothing is read, saved or sent; only an error is logged.
        if (ToolsAndFunctions.isGPSEnabled(getApplicationContext())) {
            try{
                // getLastLocation completes asynchronously, so onHandleWork may return before the
                // listener below runs.
                locationClient.getLastLocation()
                        .addOnCompleteListener(new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                // A successful task can still carry a null location when no fix is
                                // cached, so both checks are needed before saving.
                                if (task.isSuccessful() && task.getResult() != null) {
                                    lastLocation = task.getResult();
                                    SettingsController.saveLastLocation(context, lastLocation);
                                    // Latitude, longitude and accuracy are sent as strings
                                    // produced by String.valueOf. Both tracker outcomes are
                                    // ignored.
                                    TrackerController.getInstance().updateUserLocation(UpdateUserLocationIntentService.this.context,String.valueOf(lastLocation.getLatitude()),String.valueOf(lastLocation.getLongitude()),String.valueOf(lastLocation.getAccuracy()), new TrackerController.TrackerListener() {
                                        @Override
                                        public void onSuccess() {
                                            // Update location updated successfully.
                                        }

                                        @Override
                                        public void onError() {
                                            // Update location failed.
                                        }
                                    });
                                    // This runs only after a fix was stored, and it unregisters
                                    // the callback created above.
                                    locationClient.removeLocationUpdates(locationCallback);
                                } else {
                                    Log.w(logTag, "Failed to get location.");
                                }
                            }
                        });
            }catch (SecurityException unlikely) {
                Log.e(logTag, "Lost location permission." + unlikely);
            }
            try {
                // This runs right after the getLastLocation call is issued, without waiting for
                // that call to complete.
                locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
            } catch (SecurityException unlikely) {
                Log.e(logTag, "Lost location permission. Could not request updates. " + unlikely);
            }
        }else {
            Log.e(logTag, "GPS not enabled, skipping location update on Push Received.");
        }
    }
}
