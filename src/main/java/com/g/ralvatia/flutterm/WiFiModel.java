/*
 * Holds the Wi-Fi network details attached to a GroupTour, read from and written to JSON by Gson.
 */
package com.g.ralvatia.flutterm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WiFiModel {

    @SerializedName("ssid")
    @Expose
    public String ssid;
    @SerializedName("passphrase")
    @Expose
    public String passphrase;
    /**
     * Gson maps this through the field name, so the getter and setter, spelled with "IP", do not
     * affect the JSON key.
     */
    @SerializedName("my_local_ip")
    @Expose
    public String myLocalIp;

    /**
     * The arguments map by position to ssid, passphrase and local IP. All three are Strings, so a
     * swapped order still compiles.
     */
    public WiFiModel(String ssid, String passphrase, String myLocalIP)
    {
        this.ssid = ssid;
        this.passphrase = passphrase;
        this.myLocalIp =myLocalIP;
    }

    public String getMyLocalIP() {
        return myLocalIp;
    }

    public String getPassphrase() {
        return passphrase;
    }

    public String getSsid() {
        return ssid;
    }

    public void setMyLocalIP(String myLocalIP) {
        this.myLocalIp = myLocalIP;
    }

    public void setPassphrase(String passphrase) {
        this.passphrase = passphrase;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

}
