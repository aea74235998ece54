/*
 * Describes one hotspot entry: the values under the BSSID and SSID keys, a latitude and longitude
 * pair, and the space_id string, all filled by Gson and passed through the accessors unchanged.
 */
package com.g.ralvatia.retrofit.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Hotspot {

    @SerializedName("BSSID")
    @Expose
    public String bssid;
    @SerializedName("SSID")
    @Expose
    public String ssid;
    /**
     * Both coordinates are primitive doubles, so missing lat or lng keys leave 0.0, and a point at
     * 0,0 can't be told apart from one with no coordinates.
     */
    @SerializedName("lat")
    @Expose
    public double lat;
    @SerializedName("lng")
    @Expose
    public double lng;

    @SerializedName("space_id")
    @Expose
    public String spaceID;

    public String getBSSID() {
        return bssid;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getSSID() {
        return ssid;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public void setBSSID(String bssid) {
        this.bssid = bssid;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setSSID(String ssid) {
        this.ssid = ssid;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }
}
