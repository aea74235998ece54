package com.g.ralvatia.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.location.BackgroundLocationHandler;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs a repeating timer that starts a network location request once enough time has passed since
 * the last one.
 */
public class CheckinBackgroundService extends Service {
	/**
	 * Minutes that must pass since the last network location request before a new one is started
	 */
	public static double TIME_BETWEEN_LOCATION_SCANS = 60;
	public static double DEFAULT_DISTANCE_ACCURACY_ERROR = 15.0;

	/**
	 * Milliseconds, unlike TIME_BETWEEN_LOCATION_SCANS, which is in minutes: 1000*60*60*24 =
	 * 86,400,000.
	 */
	public static double TIME_BETWEEN_WIFI_SCANS = 1000*60*60*24;	//24 hours
	public static double DISTANCE_BETWEEN_PARTNERED_HUB_DIMENSION_SCANS = 10000.0; //10km
	public static double DISTANCE_BETWEEN_HOTSPOT_SCANS = 20000.0;		//20km
	public static double DISTANCE_BETWEEN_NODE_CHECKIN = 20.0;				//20m
	public static long TIME_UNTIL_RESCAN_FOR_PARTNERED_HUBS = 1000*60*60; //1 hour
	public static long TIME_UNTIL_RECHECKIN = 1000*60*60; //1 hour


	/**
	 * Called by the system every time a client explicitly starts the service.
	 *
	 * Returns START_STICKY so the system recreates the service after it has been killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d("CheckinBGService","onStartCommand");
		// Runs before the null check on intent, which is null when the system restarts a sticky
		// service.
		ToolsAndFunctions.printExtras(intent, context);

		if (intent != null) {
			Bundle extras = intent.getExtras();

			if (extras != null) {
				extras.getBoolean("WIFI_RESULTS_UPDATED");
				if (extras != null) {
					// Clearing the extras stops the same flags being read again from this intent.
					extras.clear();
				}
			}
		}
		return START_STICKY;
	}

	/**
	 * Class used for the client Binder. 
	 * Because we know this service always
	 * runs in the same process as its clients,
	 * we don't need to deal with IPC.  
	 */
	public class LocalBinder extends Binder {
		public CheckinBackgroundService getService() {
			return CheckinBackgroundService.this;
		}
	}


	/**
	 * Truncates toward zero, e.g. 0.3 minutes gives 18,000 ms and 60 minutes gives 3,600,000 ms.
	 */
	public long minutesToMillies(double minutes){
		return (long) (minutes * 60.0 * 1000.0);
	}

	/**
	 * When binding to the service, we return the local binder so clients can access the service directly
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}


	@Override
	public void onCreate() {
		super.onCreate();

		System.out.println("CREATING SERVICE");


		PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "DoNotSleep");


		// Must be set before the controller, location handler and startBackgroundCheckins use
		// context.
		context = this.getApplicationContext();

		checkinController = new CheckinController(context);

		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		startBackgroundCheckins();
	}

	/**
	 * Called by the system to notify a Service that it is no longer used and is being removed.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("CheckinBGService", "ondestroy!");
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		if (locationHandler != null)
			locationHandler.stopAllLocationUpdates();

		// Sent on every destroy so a receiver listening for this action can restart the service.
		Intent broadcastIntent = new Intent("com.heyhub.beckethouse.background.RestartService");
		sendBroadcast(broadcastIntent);
	}

	/**
	 * Starts a network location request for the given service
	 */
	static public void requestLocationUpdate(CheckinBackgroundService service){
		service.startNetworkLocation();

	}

	public final void startNetworkLocation() {

		// A new handler replaces the field on each request; callbacks reference the field, not
		// this instance.
		locationHandler = new BackgroundLocationHandler(context);
		locationHandler.startRetrievingNetworkLocations(new InterfaceLocationReturned() {
			@Override
			public void locationSearchTimeout(boolean foundBackupLocation) {
				locationHandler.stopAllLocationUpdates();
			}

			@Override
			public void locationReturned(Location location) {

				if (location != null) {
					Log.d("CheckinBGService", "Location returned " + location.getLatitude() + ", " + location.getLongitude());

					if (locationHandler != null)
						locationHandler.stopAllLocationUpdates();

					// Reuses the restart action, with extras asking the receiver to check regions
					// at this position.
					Intent broadcastIntent = new Intent("com.heyhub.beckethouse.background.RestartService");
					broadcastIntent.setPackage(getPackageName());
					broadcastIntent.putExtra("checkRegions", true);
					broadcastIntent.putExtra("lat", location.getLatitude());
					broadcastIntent.putExtra("lng", location.getLongitude());
					sendBroadcast(broadcastIntent);

					checkinController.checkBackgroundLocation(location);
				}
			}

			@Override
			public void inaccurateLocationFound(Location location, boolean foundBackupLocation) {
				locationSearchTimeout(foundBackupLocation);
			}
		});
		// Set when the request starts, not when a location arrives, so a timed-out search still
		// waits the full interval before retrying.
		lastCheckinTime = System.currentTimeMillis();
	}



	/**
	 * Cancels any running timer first so repeated calls never leave two timers firing.
	 */
	public void startBackgroundCheckins(){

		// restart the timer if it was already running
		if (timer != null) {
			timer.cancel();
			timer.purge();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.d("CheckinBGService", "Starting background location update service");
				// Because lastCheckinTime starts at 0, the first tick always requests a location.
				if(LocationHandler.hasXAmountOfTimePassed(minutesToMillies(TIME_BETWEEN_LOCATION_SCANS),lastCheckinTime)){
					//hasn't checked in since interval, start the location listeners
					requestLocationUpdate(CheckinBackgroundService.this);
				}else{
					Log.d("CheckinBGService", "Location check in " + (System.currentTimeMillis() - lastCheckinTime) + "/" + (lastCheckinTime + minutesToMillies(TIME_BETWEEN_LOCATION_SCANS)));

				}
			}
		}, minutesToMillies(0.3), minutesToMillies(0.3)); //every 18 seconds


		//check in to the last known location once
		Location lastLocation = SettingsController.getLastLocation(context);
		// Runs immediately with the stored location while the first timer tick is still 18 seconds
		// away.
		checkinController.checkBackgroundLocation(lastLocation);

	}


	// Binder given to clients 
	public IBinder binder = new LocalBinder();
	public BackgroundLocationHandler locationHandler;
	public CheckinController checkinController;
	/**
	 * Milliseconds since the epoch of the last location request start; 0 means none yet.
	 */
	public long lastCheckinTime = 0L;
	public Timer timer;
	public Context context;
}
