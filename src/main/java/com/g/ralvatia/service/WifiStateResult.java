/*
 * EventBus event that WifiStateChangeReceiver posts, always with connectedToWifi set to true, when
 * a Wi-Fi connection is reported.
 */
package com.g.ralvatia.service;

public class WifiStateResult {

    public boolean connectedToWifi;

    public WifiStateResult(boolean connectedToWifi) {
        this.connectedToWifi = connectedToWifi;
    }

    public boolean isConnectedToWifi() {
        return connectedToWifi;
    }

    public void setConnectedToWifi(boolean connectedToWifi) {
        this.connectedToWifi = connectedToWifi;
    }
}
