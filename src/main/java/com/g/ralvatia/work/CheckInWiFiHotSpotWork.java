/*
 * When the device is on WiFi, passes the current connection to CheckinController so it can check
 * in against that network, and reports success whether or not a connection was found.
 */
package com.g.ralvatia.work;

import android.content.Context;
import android.net.wifi.WifiInfo;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.g.ralvatia.service.CheckinController;

public class CheckInWiFiHotSpotWork extends Worker {
    public Context context;
    public CheckinController checkinController;

    public CheckInWiFiHotSpotWork(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;

    }
    @NonNull
    @Override
    public Result doWork() {
        // A new controller is made on each run, so nothing is kept from one run to the next.
        checkinController = new CheckinController(context);
        // Null when not on WiFi: nothing to check in to.
        WifiInfo connection = checkinController.checkWifiStatus();
        if (connection != null) checkinController.checkConnectedWifi(connection);
        return Result.success();
    }

}
