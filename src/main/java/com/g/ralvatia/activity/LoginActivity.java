package com.g.ralvatia.activity;

import android.app.Activity;

import com.g.ralvatia.controllers.PermissionVerificationController;
import com.g.ralvatia.utils.ToolsAndFunctions;

/**
 * Login helpers shared by the registration screens.
 */
public class LoginActivity {

    /**
     * Starts a GPS fix, which is stored as the last location, when location permission is granted
     * and GPS is on; otherwise does nothing (the location slide asks for it later).
     */
    public static void registerGPS(Activity activity) {
        if (activity != null && !PermissionVerificationController.locationPermissionNotGrantedOrGpsDisabled(activity)) {
            ToolsAndFunctions.getNewLocation(activity);
        }
    }
}
