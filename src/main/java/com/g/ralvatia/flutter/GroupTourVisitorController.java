/*
 * Lets the user join and discover group tours. joinGroupTour reads the network name and passphrase
 * from the Flutter arguments and asks the Wi-Fi controller to connect, passing a connection prompt
 * or a successful connection on to the caller's listener. startListeningForNewTours launches the
 * mesh service through the bridge. Once that service connects, it registers a discovery listener
 * that signals Flutter for each tour found. stopListeningForNewTours unbinds the connection and
 * clears the listener, and serviceBound tracks whether the service is currently connected.
 */
package com.g.ralvatia.flutter;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.g.ralvatia.flutterm.FlutterBridge;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.flutterm.InterfaceNewGroupTourDiscovered;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class GroupTourVisitorController {

    /**
     * joinGroupTour triggers only onWiFiPrompt and onTourJoined from this interface.
     */
    public interface InterfaceOnTourJoined {
        void onWiFiPrompt(String msg);

        void onTourJoined();

        void onWiFiDisconnected();
    }
    //region Members

    public Context _context;
    public ServiceConnection _serviceConnection;
    public MethodChannel channel;
    public FlutterBridge bridge;
    public boolean serviceBound;
    //endregion Members

    public InterfaceOnTourJoined tourJoinedListener;

    //region Constructors
    public GroupTourVisitorController(final Context context, MethodChannel channel, FlutterBridge flutterBridge) {
        _context = context;
        this.channel = channel;
        this.bridge = flutterBridge;
    }
    //endregion Constructors

    //region Public Methods
    public void joinGroupTour(Context context, HashMap<String, Object> myArguments, InterfaceOnTourJoined tourJoinedListener) {
        this.tourJoinedListener = tourJoinedListener;
        // The arguments must hold a "wifi" map with "ssid" and "passphrase" keys; if that map is
        // absent, the next line throws a NullPointerException.
        Map<String, String> wifiDetailsMap = (HashMap<String, String>) myArguments.get("wifi");

        final String SSID = wifiDetailsMap.get("ssid");
        final String PWD = wifiDetailsMap.get("passphrase");

        WifiController wifiController = WifiController.getWifiController(context);
        wifiController.connectToWiFiPointIfNotAlready(SSID, PWD, new WifiController.OnWiFiConnected() {

            @Override
            public void onConnectionPrompt() {
                if (tourJoinedListener != null) {
                    tourJoinedListener.onWiFiPrompt(SSID);
                }
            }

            @Override
            public void onConnected() {
                if (tourJoinedListener != null) {
                    tourJoinedListener.onTourJoined();
                }
            }
        });
    }

    public void startListeningForNewTours() {
        _serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName className, IBinder iBinder) {
                // serviceBound only turns true once the service connects.
                serviceBound = true;
                bridge.initMeshService(iBinder);
                bridge.setMeshNetworkServiceInterfaceGroupTourDiscovered(new InterfaceNewGroupTourDiscovered() {
                    @Override
                    public void groupTourDiscovered(GroupTour groupTour) {
                        // Flutter receives only a signal with an empty string as its argument, not
                        // the tour itself. The signal is sent through the bridge's executor, which
                        // FlutterBridgeImpl maps to forMainThreadTasks.
                        if (channel != null) {
                            bridge.runOnDefaultExecutorSupplier(new Runnable() {
                                @Override
                                public void run() {
                                    channel.invokeMethod("onNewToursDiscovered", "");
                                }
                            });
                        }
                    }
                });
            }

            public void onServiceDisconnected(ComponentName arg0) {
                // Android calls this only when a bound service is lost, not when it is unbound, so
                // stopListeningForNewTours resets the flag itself.
                serviceBound = false;
                bridge.resetMeshService();
            }
        };

        bridge.launchMeshService(_context, _serviceConnection);
    }

    public void stopListeningForNewTours() {
        // Nulling the field makes a second stop, or a stop before any start, do nothing.
        if (_serviceConnection != null) {
            _context.unbindService(_serviceConnection);
            bridge.setMeshNetworkServiceInterfaceGroupTourDiscovered(null);
            _serviceConnection = null;
            serviceBound = false;
        }
    }
    //endregion Public Methods
}
