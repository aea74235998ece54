/*
 * Runs one background job that looks up a network location, broadcasts the coordinates to a
 * receiver in the same package and passes the location to CheckinController for a check-in test.
 * doWork creates the controller, starts the search through BackgroundLocationHandler and then
 * blocks on the latch. The wait ends when one of the listener callbacks counts the latch down. The
 * controller must exist before requestLocation is called, because the locationReturned callback
 * uses it.
 */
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

import java.util.concurrent.CountDownLatch;

public class CheckInBackgroundWork extends Worker {
    public Context context;

    public BackgroundLocationHandler locationHandler;
    public CheckinController checkinController;
    /** Counted down when the location search ends, so doWork returns only after it. */
    public final CountDownLatch searchDone = new CountDownLatch(1);

    public CheckInBackgroundWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }


    public static final String TAG_NAME = CheckInBackgroundWork.class.getSimpleName();
    public static String getTag(){
        return TAG_NAME;
    }

    /**
     * Each call builds a new handler and replaces the field. The callback paths that release the
     * latch are locationReturned and locationSearchTimeout, and inaccurateLocationFound goes
     * through locationSearchTimeout.
     */
    public final void requestLocation(){
        locationHandler = new BackgroundLocationHandler(context);
        locationHandler.startRetrievingNetworkLocations(new InterfaceLocationReturned() {
            @Override
            public void inaccurateLocationFound(Location workingLocation, boolean isCachedLocation) {
                // An inaccurate or cached fix ends the search the same way a timeout does. The
                // location it carries is not used.
                locationSearchTimeout(isCachedLocation);
            }

            @Override
            public void locationReturned(Location location) {
                // A null location skips the broadcast and the check-in, but the latch below is
                // still counted down so doWork can return.
                if (location != null){
                    Log.d(CheckInBackgroundWork.getTag(), "Location returned " + location.getLatitude() + ", " + location.getLongitude());
                    if (locationHandler != null)
                        locationHandler.stopAllLocationUpdates();
                    Intent intent = new Intent("com.heyhub.beckethouse.background.RestartService");
                    // Setting the package limits delivery to receivers in this app. The extras
                    // carry the coordinates and a flag that asks the receiver to check regions.
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("checkRegions", true);
                    intent.putExtra("lat", location.getLatitude());
                    intent.putExtra("lng", location.getLongitude());
                    context.sendBroadcast(intent);
                    checkinController.checkBackgroundLocation(location);
                }
                searchDone.countDown();
            }

            @Override
            public void locationSearchTimeout(boolean isCachedLocation) {
                // requestLocation sets locationHandler before the search starts, so it is already
                // set by the time this callback runs.
                locationHandler.stopAllLocationUpdates();
                searchDone.countDown();
            }
        });
    }

    @NonNull
    @Override
    public Result doWork() {
        // This is created before requestLocation because locationReturned calls
        // checkBackgroundLocation on it.
        checkinController = new CheckinController(context);
        requestLocation();
        try {
            // The wait has no timeout, so the worker thread stays blocked until a callback counts
            // the latch down or the thread is interrupted.
            searchDone.await();
        } catch (InterruptedException e) {
            // This restores the interrupt flag for the calling thread. The work still reports
            // success afterwards.
            Thread.currentThread().interrupt();
        }

        // Indicate whether the work finished successfully with the Result
        return Result.success();
    }
}
