/*
 * Checks the device prerequisites that AppConfigController marks as needed and prompts the user to
 * fix the first one missing. getPermissionStatus tests location permission, location services,
 * Bluetooth and Wi-Fi in that order. It returns 1 to 4 for the first failure, or -1 when all pass.
 * init and checkAppPermissions report that status to the listener, and init also shows the
 * matching prompt. The prompts lead to the runtime permission request, the Google Play services
 * location settings dialog, the Bluetooth enable screen or Wi-Fi settings, each tagged with the
 * request codes below.
 */
package com.g.ralvatia.controllers;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

public class AppPermissionController {
    public Activity activity;
    public AppPermissionListener listener;
    /**
     * Request codes the activity gets back in its result callbacks: 101 for the Bluetooth enable
     * screen, 102 for the location permission request and 103 for the location settings dialog.
     */
    public static final int RC_APP_BLUETOOTH_PERMISSIONS = 101;
    public static final int RC_APP_LOCATION_PERMISSIONS = 102;
    public static final int RC_APP_ENABLE_FINE_LOCATION = 103;


    public AppPermissionController(Activity activity, AppPermissionListener permissionListener) {
        this.activity = activity;
        this.listener = permissionListener;
    }

    public static AppPermissionController instance;

    /**
     * Builds a new controller on every call and overwrites the static instance, so the latest
     * activity and listener are the ones kept.
     */
    public static AppPermissionController getInstance(Activity activity, AppPermissionListener permissionListener) {
        return instance = new AppPermissionController(activity, permissionListener);
    }

    public interface AppPermissionListener {
        void onPermissionGranted();

        void onPermissionsDenied();
    }


    public boolean isLocationPermissionGranted() {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isBluetoothEnabled() {
        return ToolsAndFunctions.isBluetoothEnabled();
    }



    public boolean isLocationEnabled() {
        return LocationHandler.isLocationEnabled(activity);
    }

    /**
     * Only the first unmet check is reported. Suppose location is required and granted but
     * switched off, and mesh is on with Bluetooth off: the result is 2. The Bluetooth problem
     * surfaces only after location is enabled and the status is read again. Checks whose feature
     * flag is off are skipped entirely.
     */
    public final int getPermissionStatus() {
        if (AppConfigController.getInstance(activity).isLocationRequired()) {
            if (!isLocationPermissionGranted()) return 1;
            if (!isLocationEnabled()) return 2;
        }

        if (AppConfigController.getInstance(activity).isMeshEnabled()) {
            if (!isBluetoothEnabled()) return 3;
        }

        if (AppConfigController.getInstance(activity).isCheckinsEnabled()) {
            if (!checkWifiStatus()) return 4;
        }

        return -1; // Everything is OK!
    }

    /**
     * Returns false when no activity is held, so a missing activity counts as Wi-Fi off.
     */
    public boolean checkWifiStatus() {
        if (null != activity) {
            WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                return false;
            } else {
                return true;
            }
        }

        return false;

    }

    /**
     * Reports the status to the listener without showing any prompt, unlike init.
     */
    public void checkAppPermissions() {
        switch (getPermissionStatus()) {
            case -1:
                if (listener != null)
                    listener.onPermissionGranted();
                break;
            default:
                if (listener != null)
                    listener.onPermissionsDenied();
                break;
        }
    }

    /**
     * Status values outside 1 to 4, including -1, show nothing.
     */
    public final void showPermissionPrompt(int status) {
        switch (status) {
            // Confirming the dialog either requests the permission or, when it is already granted,
            // moves straight to the location settings check.
            case 1:
                ToolsAndFunctions.showInfoPopup(activity,
                        ToolsAndFunctions.getHexColorCafe(),
                        SweetAlertDialog.WARNING_TYPE,
                        activity.getResources().getString(R.string.community_location_request),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                getLocationPermission(activity);
                            }
                        });
                break;
            // When location services are off, this goes straight to the system settings dialog
            // with no explaining popup first.
            case 2:

                displayLocationSettingsRequest();
                break;

            case 3:
                ToolsAndFunctions.showInfoPopup(activity,
                        ToolsAndFunctions.getHexColorCafe(),
                        SweetAlertDialog.WARNING_TYPE,
                        activity.getResources().getString(R.string.community_bluetooth_request),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                                // Nothing happens on confirm when the device has no Bluetooth
                                // adapter or Bluetooth is already on.
                                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                    activity.startActivityForResult(intent, RC_APP_BLUETOOTH_PERMISSIONS);
                                }
                            }
                        });
                break;

            case 4:
                ToolsAndFunctions.showInfoPopup(activity,
                        ToolsAndFunctions.getHexColorCafe(),
                        SweetAlertDialog.WARNING_TYPE,
                        activity.getResources().getString(R.string.enable_wifi_request),
                        new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                if (wifiManager.setWifiEnabled(true)) {
                                    // Reports granted once the request to enable Wi-Fi is accepted.
                                    if (listener != null) listener.onPermissionGranted();
                                } else {
                                    // The app may not toggle Wi-Fi here, so open the Wi-Fi settings.
                                    activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                                }
                            }
                        });
                break;
        }

    }


    /**
     * Asks Google Play services whether the current settings allow high-accuracy updates every 5
     * seconds, 2.5 seconds at fastest. setAlwaysShow(true) shows the dialog without a never
     * option, and the temporary client is disconnected once the result arrives. SUCCESS only logs,
     * and status codes other than RESOLUTION_REQUIRED are ignored, so the listener is not told
     * anything from here. RESOLUTION_REQUIRED opens the dialog, and the user's answer returns to
     * the activity with code 103.
     */
    public void displayLocationSettingsRequest() {
        final GoogleApiClient googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(LocationServices.API).build();
        googleApiClient.connect();

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000);
        locationRequest.setFastestInterval(2500);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                googleApiClient.disconnect();

                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.i("TAG", "All location settings are satisfied.");
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.i("TAG", "Location settings are not satisfied. Show the user a dialog to" +
                                " upgrade location settings ");

                        try {
                            // Ask the user to change the location settings
                            status.startResolutionForResult(activity, RC_APP_ENABLE_FINE_LOCATION);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            Log.i("TAG", "PendingIntent unable to execute request.");
                        }
                        break;
                }
            }

        });
    }

    /**
     * Reports the current status to the listener first, then shows the prompt for that status when
     * something is missing. onPermissionsDenied therefore fires before the user has had any chance
     * to respond.
     */
    public void init() {
        int status = getPermissionStatus();
        switch (status) {
            case -1:
                if (listener != null)
                    listener.onPermissionGranted();
                break;
            default:
                if (listener != null)
                    listener.onPermissionsDenied();
                showPermissionPrompt(status);
                break;
        }
    }

    /**
     * Checks and requests with the activity passed in, not the field. Without the permission, the
     * system request goes out with code 102 and the result arrives in the activity; with it, the
     * flow continues to the location settings check.
     */
    public void getLocationPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    RC_APP_LOCATION_PERMISSIONS);

        } else {
            if (activity != null) {
                displayLocationSettingsRequest();
            }
        }
    }
}
