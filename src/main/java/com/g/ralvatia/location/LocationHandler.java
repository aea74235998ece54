/*
 * Gathers a device location from the GPS and network providers and hands it to an
 * InterfaceLocationReturned callback. A search starts through startRetrievingLocations, which runs
 * on the UI thread, or through checkLocationStatus. Each listener filters fixes by accuracy and
 * age: GPS fixes that pass go straight to onLocationFound, while network fixes that pass are
 * pooled and the most accurate is picked after chooseLocationDelay. A search timer ends the
 * session after defaultLocationSearchTimeout, reporting the best rejected network fix or a plain
 * timeout, and stopAllLocationUpdates removes both listeners, cancels both timers, clears the
 * pools and drops the callback.
 */
package com.g.ralvatia.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.items.Tuple;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class LocationHandler {
    public static final String TAG = "LocationHandler";

    public Context context;
    public LocationManager locationManagerGPS;
    public LocationManager locationManagerNetwork;
    public LocationListener networkLocationListener;
    public LocationListener gpsLocationListener;
    public Timer searchTimer;
    public InterfaceLocationReturned locationCallback;
    public Timer timerChooseLocation = new Timer();

    /**
     * Wall-clock time in milliseconds of the last GPS fix that passed the filter; 0 until one
     * does.
     */
    public long lastGPSLocationFix = 0;
    /**
     * Accuracy limits are radii in meters from Location.getAccuracy(): a GPS fix must be under 50
     * and a network fix under 300, and a network fix under 50 is also delivered at once.
     */
    public long defaultMaxGPSInaccuracy = 50;
    public static long defaultMaxNetworkInaccuracy = 300;
    /**
     * In smart mode a later fix of the same kind is delivered only if its accuracy radius is more
     * than this many meters smaller than currentLocation's.
     */
    public static long MIN_INACCURACY_DIFFERENCE_TO_RETURN_NEW_LOCATION = 40;
    /**
     * 25000 ms after a search starts, the search timeout reports what was found and ends the
     * session.
     */
    public long defaultLocationSearchTimeout = 25000;
    public long defaultCachedLocationTime = 1000 * 30;
    /**
     * 4500 ms: how long network fixes are pooled before the most accurate one is picked.
     */
    public long chooseLocationDelay = 1000 * 4 + 500;
    public boolean useSmartLocation = false;
    /**
     * Set when the choose timer starts and cleared only by stopAllLocationUpdates.
     */
    public boolean isChoosingLocation = false;
    /**
     * Filled from a provider callback and read on the choose timer's thread, so every access locks
     * the list; inaccurateLocations holds network fixes that failed the accuracy or age check and
     * is read by the search timeout.
     */
    public ArrayList<Location> networkLocations = new ArrayList<>();
    public ArrayList<Location> inaccurateLocations = new ArrayList<>();

    public boolean forceLocation = false;

    /**
     * Last fix passed to onLocationFound; stopAllLocationUpdates resets it to null.
     */
    public Location currentLocation = null;

    /**
     * When true, each network fix has its coordinates overwritten with TEST_LOCATION before any
     * other handling.
     */
    public static boolean TEST_USE_FIXED_LOCATION = false;
    public static double[] TEST_LOCATION = new double[]{19.000948, 72.830266};

    /**
     * Starts a search at once, so with this constructor the context must be an Activity, because
     * startRetrievingLocations posts its requests to that Activity's UI thread.
     */
    public LocationHandler(Context context, InterfaceLocationReturned callback, boolean useSmartLocation) {
        Log.d("LocationController", "Creating new Location controller");
        this.context = context;
        this.useSmartLocation = useSmartLocation;
        // Both fields hold the system LocationManager; they differ only in which provider each is
        // used for.
        locationManagerGPS = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        locationManagerNetwork = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        createLocationListeners();
        startRetrievingLocations(callback, useSmartLocation);
    }

    /**
     * Only prepares the listeners; nothing is requested until startRetrievingLocations or
     * checkLocationStatus is called.
     */
    public LocationHandler(Context context) {
        Log.d("LocationController", "Creating new Location controller");
        this.context = context;
        locationManagerGPS = (LocationManager) this.context.getSystemService(context.LOCATION_SERVICE);
        locationManagerNetwork = (LocationManager) this.context.getSystemService(context.LOCATION_SERVICE);
        createLocationListeners();
    }

    /**
     * Returns a Tuple whose x is false when the GPS provider is off and whose y is false when the
     * network provider is off, and requests updates from each enabled provider. Unlike
     * startRetrievingLocations it neither sets the callback nor schedules the search timeout.
     */
    public Tuple checkLocationStatus() {
        Tuple tuple = new Tuple(true, true);
        if (!getLocationManagerGPS().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            tuple.x = false;
        } else {
            requestGPSLocation();
        }
        if (!getLocationManagerNetwork().isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            tuple.y = false;
        } else {
            requestNetworkLocation();
        }
        return tuple;
    }

    /**
     * Must run before any request, since requestGPSLocation and requestNetworkLocation pass these
     * listener fields to the LocationManager.
     */
    public void createLocationListeners() {
        gpsLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                logMessage(location.getAccuracy() + " found from GPS");
                // Every GPS fix is offered as the saved last location, even one the filter below
                // rejects.
                SettingsController.saveLocationAsLastLocationIfNoneAlreadySaved(context, location);
                // A fix passes when its radius is under defaultMaxGPSInaccuracy and it is no older
                // than BackgroundLocationHandler.DEFAULT_MAX_LOCATION_AGE; a 30 m fix passes,
                // while a 60 m one is dropped without being stored anywhere.
                if ((location.getProvider().equals(LocationManager.GPS_PROVIDER) || location.getProvider().equals("gps"))
                        && location.getAccuracy() < defaultMaxGPSInaccuracy && !hasXAmountOfTimePassed(BackgroundLocationHandler.DEFAULT_MAX_LOCATION_AGE, location.getTime())) {
                    lastGPSLocationFix = System.currentTimeMillis();
                    onLocationFound(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };

        networkLocationListener = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                logMessage(location.getAccuracy() + " found from network");
                if (TEST_USE_FIXED_LOCATION) {
                    location.setLatitude(TEST_LOCATION[0]);
                    location.setLongitude(TEST_LOCATION[1]);
                }
                SettingsController.saveLocationAsLastLocationIfNoneAlreadySaved(context, location);
                // Fresh fixes under 300 m are pooled for the choose timer, and one under 50 m, say
                // 40 m, is also delivered right away. A fix failing accuracy or age, say 450 m,
                // goes to inaccurateLocations for the search timeout.
                if (location.getAccuracy() < defaultMaxNetworkInaccuracy && !hasXAmountOfTimePassed(BackgroundLocationHandler.DEFAULT_MAX_LOCATION_AGE, location.getTime())) {
                    if (location.getAccuracy() < defaultMaxGPSInaccuracy) {
                        onLocationFound(location);
                    }

                    synchronized (networkLocations) {
                        networkLocations.add(location);
                    }

                    // While searchTimer is set, only the first pooled fix starts the choose timer,
                    // because isChoosingLocation stays true until stopAllLocationUpdates; with no
                    // search timeout scheduled, as after checkLocationStatus, each pooled fix
                    // restarts the countdown.
                    if (searchTimer == null || !isChoosingLocation) {
                        startChooseLocationTimer();
                    }

                } else {
                    inaccurateLocations.add(location);
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
    }

    public final void logMessage(String message) {
        Log.d(TAG, message);
    }

    /**
     * Returns true if the specified time is a certain amount older than the current time
     */
    public static boolean hasXAmountOfTimePassed(long howMuchTime, long locationTime) {
        // Strictly greater: with now 100000, locationTime 60000 and howMuchTime 30000, 40000 >
        // 30000 gives true, while a difference of exactly 30000 gives false.
        return System.currentTimeMillis() - locationTime > howMuchTime;
    }

    public LocationManager getLocationManagerGPS() {
        return locationManagerGPS;
    }

    public LocationManager getLocationManagerNetwork() {
        return locationManagerNetwork;
    }

    /**
     * Saves every fix as last location, then decides delivery. Smart mode delivers the first fix,
     * a GPS fix replacing a network one, or a fix whose radius shrinks by more than 40 m: from 100
     * m, a 55 m fix (45 less) is delivered and a 70 m fix (30 less) is not. Smart mode keeps
     * listening after network fixes and stops on the first GPS fix. Called from provider callbacks
     * and from the choose timer's thread.
     */
    public final void onLocationFound(Location location) {
        SettingsController.saveLastLocation(context, location);
        if (locationCallback != null) {
            if (useSmartLocation) {

                if (currentLocation == null) {
                    //first location obtained
                    locationCallback.locationReturned(location);
                } else if (currentLocation.getProvider().equals(LocationManager.NETWORK_PROVIDER) && location.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                    //gps location is always better than network
                    locationCallback.locationReturned(location);
                } else if (currentLocation.getAccuracy() - location.getAccuracy() > MIN_INACCURACY_DIFFERENCE_TO_RETURN_NEW_LOCATION) {
                    locationCallback.locationReturned(location);
                }
            } else {
                // In non-smart mode the first fix is delivered once and every listener and timer
                // stops. The stop after this block then stops everything a second time, after
                // currentLocation has been set.
                locationCallback.locationReturned(location);
                stopAllLocationUpdates();
            }
        }
        // Set even when the fix was not delivered or no callback exists, so later comparisons are
        // against the latest fix rather than the latest delivered one.
        currentLocation = location;
        if (!useSmartLocation || location.getProvider().equals(LocationManager.GPS_PROVIDER))
            stopAllLocationUpdates();
    }

    /**
     * Replaces any earlier timeout with one that fires on its own Timer thread after
     * defaultLocationSearchTimeout ms.
     */
    public final void scheduleSearchTimeout() {
        cancelSearchTimeout();
        searchTimer = new Timer();
        searchTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                logMessage("Location not found after timeout of: " + defaultLocationSearchTimeout);
                try {
                    Location bestInaccurateLocation = null;
                    // Lowest radius wins: among 400 m and 350 m rejects, the 350 m one is
                    // reported; the boolean tells the callback whether a fix was already found.
                    for (Location inaccurateLoc : inaccurateLocations) {
                        if (bestInaccurateLocation == null || bestInaccurateLocation.getAccuracy() > inaccurateLoc.getAccuracy())
                            bestInaccurateLocation = inaccurateLoc;
                    }
                    if (bestInaccurateLocation != null) {
                        locationCallback.inaccurateLocationFound(bestInaccurateLocation, currentLocation == null ? false : true);
                    } else {
                        locationCallback.locationSearchTimeout(currentLocation == null ? false : true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopAllLocationUpdates();
            }
        }, defaultLocationSearchTimeout);
    }


    /**
     * True when either provider is on; a null context gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        if (context != null) {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        return false;
    }

    public boolean isWifiEnabled() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager.isWifiEnabled();
    }

    /**
     * Cancels any pending choice and builds a new Timer, since a cancelled Timer cannot be reused;
     * after chooseLocationDelay the most accurate pooled fix goes to onLocationFound on that
     * timer's thread.
     */
    public final void startChooseLocationTimer() {
        Log.d(TAG, "Countdown Begins : " + (chooseLocationDelay));
        isChoosingLocation = true;
        cancelChooseLocationTimer();
        timerChooseLocation = new Timer();
        timerChooseLocation.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d(TAG, "Picking the most appropriate network location from " + networkLocations.size());
                Location bestNetworkLocation = null;

                synchronized (networkLocations) {
                    // Pooled fixes of 120 m and 80 m yield the 80 m one.
                    for (Location networkLoc : networkLocations) {
                        if (bestNetworkLocation == null || bestNetworkLocation.getAccuracy() > networkLoc.getAccuracy())
                            bestNetworkLocation = networkLoc;
                    }
                }

                if (bestNetworkLocation != null) {
                    onLocationFound(bestNetworkLocation);
                } else inaccurateLocations.size();
            }
        }, chooseLocationDelay);

    }

    /**
     * Nulling the field lets cancel run safely more than once and forces startChooseLocationTimer
     * to build a fresh Timer.
     */
    public final void cancelChooseLocationTimer() {
        if (timerChooseLocation != null) {
            timerChooseLocation.cancel();
            timerChooseLocation.purge();
            timerChooseLocation = null;
        }
    }

    /**
     * Nulling searchTimer also tells the network listener that no search timeout is running.
     */
    public final void cancelSearchTimeout() {
        if (searchTimer != null) {
            searchTimer.purge();
            searchTimer.cancel();
            searchTimer = null;
        }
    }

    /**
     * Listeners are removed whether or not their provider is still enabled.
     */
    public void removeGPSUpdates() {
        locationManagerGPS.removeUpdates(gpsLocationListener);
    }

    public void removeNetworkLocationUpdates() {
        locationManagerNetwork.removeUpdates(networkLocationListener);
        Log.d(TAG, "Removing Network Location Listener");
    }


    /**
     * Does nothing if the provider is off or neither fine nor coarse permission is granted;
     * otherwise asks for updates with no minimum time or distance, so every fix the provider
     * produces reaches gpsLocationListener.
     */
    public void requestGPSLocation() {
        if (locationManagerGPS.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManagerGPS.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsLocationListener);
        } else {
            Log.d(TAG, "GPS Provider NOT Enabled");
        }
    }

    /**
     * Same checks as requestGPSLocation, applied to the network provider and
     * networkLocationListener.
     */
    public void requestNetworkLocation() {
        if (locationManagerNetwork.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            locationManagerNetwork.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkLocationListener);
        } else {
            System.out.println("Network Location NOT enabled");
        }
    }

    /**
     * Objects of this class can be used statically to just retrieve a location and get it back to the
     * caller.
     */
    public static LocationHandler requestCurrentLocation(final Context context, InterfaceLocationReturned callback, boolean useSmartLocation) {
        return new LocationHandler(context, callback, useSmartLocation);
    }


    /**
     * Stores the callback and mode, then on the UI thread requests each enabled provider and
     * starts the search timeout, which is scheduled even when both providers are off and then
     * reports locationSearchTimeout(false).
     */
    public void startRetrievingLocations(InterfaceLocationReturned callback, boolean useSmartLocation) {
        Log.d("LocationController", "Starting to retrieve Locations");
        this.locationCallback = callback;
        this.useSmartLocation = useSmartLocation;
        final Tuple tuple = new Tuple(true, true);
        // If context is not an Activity the cast throws, the catch prints it, and no request or
        // timeout is started.
        try {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!getLocationManagerGPS().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        tuple.x = false;
                    } else {
                        requestGPSLocation();
                    }
                    if (!getLocationManagerNetwork().isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        tuple.y = false;
                    } else {
                        requestNetworkLocation();
                    }
                    scheduleSearchTimeout();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also clears currentLocation, so smart-mode comparisons restart, and drops the callback, so a
     * new search needs startRetrievingLocations with a callback again.
     */
    public void stopAllLocationUpdates() {
        Log.d("locationcontroller", "STOPPING ALL LOCATION UPDATES");
        currentLocation = null;
        removeGPSUpdates();
        removeNetworkLocationUpdates();
        cancelChooseLocationTimer();
        cancelSearchTimeout();
        synchronized (networkLocations) {
            networkLocations.clear();
        }
        inaccurateLocations.clear();
        isChoosingLocation = false;
        locationCallback = null;
    }




}
