/*
 * Lets the current user host a group tour. createTour builds a tour from the current Wi-Fi model,
 * the user's name and profile picture from the bridge, and the given location. It then hands the
 * bridge's executor a task that caches the tour and afterwards notifies the listener, and returns
 * the tour at once. The other methods forward connected Wi-Fi details to Flutter as
 * onWifiConnected and end the tour through the bridge.
 */
package com.g.ralvatia.flutter;

import android.content.Context;

import com.g.ralvatia.flutterm.FlutterBridge;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.flutterm.InterfaceNewDeviceStatus;
import com.g.ralvatia.flutterm.WiFiModel;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

public class GroupTourLeaderController {

    //region Members
    public Context context;
    public MethodChannel channel;
    public WifiController wifiController;
    public FlutterBridge bridge;
    //endregion Members

    //region Constructors
    public GroupTourLeaderController(MethodChannel channel, Context context, FlutterBridge flutterBridge) {
        this.channel = channel;
        this.context = context;
        this.bridge = flutterBridge;
        wifiController = new WifiController(context);
        // Every new leader controller asks the bridge to clear discovered tours during
        // construction.
        bridge.clearDiscoverTourGroup(context);
    }
    //endregion Constructors

    //region Public Methods
    public GroupTour createTour(String location, final String name, final InterfaceNewDeviceStatus deviceStatusListener) {
        final WiFiModel wiFiModel = wifiController.getCurrentWifiModel();
        final GroupTour tour = new GroupTour("", wiFiModel, bridge.getProfilePicURL(context), location, wiFiModel.getMyLocalIP(), bridge.getUserName(context));
        bridge.runOnDefaultExecutorSupplier(new Runnable() {
            @Override
            public void run() {
                cacheGroupTour(tour);
                deviceStatusListener.newDeviceStatusFound();
            }
        });

        // The caching task may not have run yet when the tour comes back to the caller.
        return tour;
    }

    public void onConnectedWiFiInfoFound(Map<String, Object> connectedWiFiHashMap) {
        channel.invokeMethod("onWifiConnected", connectedWiFiHashMap);
    }

    public void cacheGroupTour(GroupTour tour) {
        bridge.cacheGroupTour(context, tour);
    }

    public void endGroupTour() {
        bridge.endGroupTour(context);
    }
    //endregion Public Methods
}
