/*
 * Builds and holds the controllers behind group tours: one for leading a tour, one for visiting a
 * tour, and one for Wi-Fi. All three are created as soon as this object is built, from the same
 * channel, context and bridge. Building it therefore also runs the leader controller's
 * constructor, which asks the bridge to clear discovered tours.
 */
package com.g.ralvatia.flutter;

import android.content.Context;

import com.g.ralvatia.flutterm.FlutterBridge;

import io.flutter.plugin.common.MethodChannel;

public class GroupTourController {

    //region Members
    public GroupTourLeaderController leaderController;
    public GroupTourVisitorController visitorController;
    public WifiController wifiController;
    //endregion Members

    //region Constructors
    public GroupTourController(MethodChannel channel, Context context, FlutterBridge flutterBridge) {
        leaderController = new GroupTourLeaderController(channel, context, flutterBridge);
        // The visitor constructor takes the context before the channel, while the leader
        // constructor takes the channel first.
        visitorController = new GroupTourVisitorController(context, channel, flutterBridge);
        // This is a separate instance from the Wi-Fi controller that the leader controller creates
        // for itself.
        wifiController = new WifiController(context);
    }
    //endregion Constructors

    //region Public Methods
    public GroupTourLeaderController getGroupTourLeaderController() {
        return leaderController;
    }

    public GroupTourVisitorController getGroupTourVisitorController() {
        return visitorController;
    }

    public WifiController getWifiController() {
        return wifiController;
    }
    //endregion Public Methods
}
