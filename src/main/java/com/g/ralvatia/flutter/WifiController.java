package com.g.ralvatia.flutter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.provider.Settings;

import com.g.ralvatia.flutterm.WiFiModel;

/**
 * Wi-Fi helper for group tours: reads the connected network, joins a tour's network and opens
 * the system Wi-Fi picker.
 */
public class WifiController {

    public interface OnWiFiConnected {
        // The system asks the user to approve the connection.
        void onConnectionPrompt();

        void onConnected();
    }

    public static WifiController instance;

    public Context context;
    public WifiManager wifiManager;

    private ConnectivityManager.NetworkCallback networkCallback;
    private BroadcastReceiver connectReceiver;

    public WifiController(Context context) {
        this.context = context.getApplicationContext();
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiController getWifiController(Context context) {
        if (instance == null) {
            instance = new WifiController(context);
        }
        return instance;
    }

    /**
     * The connected network's SSID and this device's IP on it. The system does not reveal the
     * passphrase, so it is left empty.
     */
    public WiFiModel getCurrentWifiModel() {
        WifiInfo info = wifiManager.getConnectionInfo();
        return new WiFiModel(getCurrentSsid(), "", info == null ? "" : formatIp(info.getIpAddress()));
    }

    public final String getCurrentSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null) return "";
        // The system quotes UTF-8 SSIDs.
        return info.getSSID().replace("\"", "");
    }

    public static String formatIp(int ip) {
        return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
    }

    /**
     * Calls onConnected at once when already on the network; otherwise requests it, from Android
     * 10 through a network request the user approves, before that by adding the configuration.
     */
    public void connectToWiFiPointIfNotAlready(final String ssid, String passphrase, final OnWiFiConnected listener) {
        if (ssid == null) return;
        if (ssid.equals(getCurrentSsid())) {
            listener.onConnected();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
            if (passphrase != null && passphrase.length() > 0) specifier.setWpa2Passphrase(passphrase);
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .setNetworkSpecifier(specifier.build())
                    .build();
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            listener.onConnectionPrompt();
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    // Route this app's traffic over the tour network.
                    connectivityManager.bindProcessToNetwork(network);
                    listener.onConnected();
                }
            };
            connectivityManager.requestNetwork(request, networkCallback);
        } else {
            WifiConfiguration config = new WifiConfiguration();
            config.SSID = "\"" + ssid + "\"";
            if (passphrase != null && passphrase.length() > 0) {
                config.preSharedKey = "\"" + passphrase + "\"";
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            }
            wifiManager.setWifiEnabled(true);
            int networkId = wifiManager.addNetwork(config);
            if (networkId != -1 && wifiManager.enableNetwork(networkId, true)) {
                if (connectReceiver != null) {
                    context.unregisterReceiver(connectReceiver);
                }
                connectReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        if (networkInfo != null && networkInfo.isConnected() && ssid.equals(getCurrentSsid())) {
                            context.unregisterReceiver(this);
                            if (connectReceiver == this) connectReceiver = null;
                            listener.onConnected();
                        }
                    }
                };
                context.registerReceiver(connectReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
                wifiManager.reconnect();
            } else {
                listener.onConnectionPrompt();
                pickWiFiNetwork(context);
            }
        }
    }

    /**
     * Opens the system Wi-Fi settings so the user can pick a network.
     */
    public void pickWiFiNetwork(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
