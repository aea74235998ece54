/*
 * Text for a Bluetooth prompt: a title, a message and a disclaimer, each a string-to-string map
 * read from its own JSON key. A missing key leaves that map null, and a map without the key looked
 * up returns null, so callers need a fallback in both cases. The getters return the stored maps,
 * not copies.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EnableBluetooth {

    @SerializedName("enable_bluetooth_title")
    @Expose
    public Map<String, String> enableBluetoothTitle;

    @SerializedName("enable_bluetooth_message")
    @Expose
    public Map<String, String> enableBluetoothMessage;

    /**
     * The JSON key puts disclaimer first while the Java name differs, so search by the key string
     * when tracing config.
     */
    @SerializedName("disclaimer_bluetooth_message")
    @Expose
    public Map<String, String> disclaimerBluetoothMessage;

    public Map<String, String> getEnableBluetoothTitle() {
        return enableBluetoothTitle;
    }

    public void setEnableBluetoothTitle(Map<String, String> enableBluetoothTitle) {
        this.enableBluetoothTitle = enableBluetoothTitle;
    }

    public Map<String, String> getEnableBluetoothMessage() {
        return enableBluetoothMessage;
    }

    public void setEnableBluetoothMessage(Map<String, String> enableBluetoothMessage) {
        this.enableBluetoothMessage = enableBluetoothMessage;
    }

    public Map<String, String> getDisclaimerBluetoothMessage() {
        return disclaimerBluetoothMessage;
    }

    public void setDisclaimerBluetoothMessage(Map<String, String> disclaimerBluetoothMessage) {
        this.disclaimerBluetoothMessage = disclaimerBluetoothMessage;
    }

}
