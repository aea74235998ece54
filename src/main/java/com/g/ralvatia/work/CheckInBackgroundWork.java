package com.g.ralvatia.work;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.location.BackgroundLocationHandler;
import com.g.ralvatia.service.CheckinController;

/**
 * Worker that asks for one network location and, when one arrives, broadcasts it and hands it to
 * the check-in controller.
 */
public class CheckInBackgroundWork extends Worker {
    public Context context;

    public BackgroundLocationHandler locationHandler;
    public CheckinController checkinController;

    public CheckInBackgroundWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }


    public static final String TAG_NAME = CheckInBackgroundWork.class.getSimpleName();
    public static String getTag(){
        return TAG_NAME;
    }

    /**
     * A new handler replaces any earlier one each call; the callbacks below use this field, so
     * they stop whichever handler was created last.
     */
    public final void requestLocation(){
        locationHandler = new BackgroundLocationHandler(context);
        locationHandler.startRetrievingNetworkLocations(new InterfaceLocationReturned() {
            @Override
            public void inaccurateLocationFound(Location workingLocation, boolean isCachedLocation) {
                // An inaccurate fix is treated like a timeout: updates stop and no location is
                // used.
                locationSearchTimeout(isCachedLocation);
            }

            @Override
            public void locationReturned(Location location) {
                if (location != null){
                    Log.d(CheckInBackgroundWork.getTag(), "Location returned " + location.getLatitude() + ", " + location.getLongitude());
                    // Updates are stopped before the broadcast so that later fixes do not repeat
                    // the check-in.
                    if (locationHandler != null)
                        locationHandler.stopAllLocationUpdates();
                    Intent intent = new Intent("com.heyhub.beckethouse.background.RestartService");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("checkRegions", true);
                    intent.putExtra("lat", location.getLatitude());
                    intent.putExtra("lng", location.getLongitude());
                    context.sendBroadcast(intent);
                    // checkinController is set in doWork before requestLocation, so it is not null
                    // here when reached through doWork.
                    checkinController.checkBackgroundLocation(location);
                }
            }

            @Override
            public void locationSearchTimeout(boolean isCachedLocation) {
                locationHandler.stopAllLocationUpdates();
            }
        });
    }

    @NonNull
    @Override
    public Result doWork() {
        checkinController = new CheckinController(context);
        requestLocation();

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
