/*
 * Holds the decoded reply of a hotspot lookup: a numeric success code, a message and the list of
 * Hotspot entries, which Gson fills by their JSON keys.
 */
package com.g.ralvatia.retrofit.checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetHotspotsModel {

    /**
     * Primitive int, so a missing success key reads as 0.
     */
    @SerializedName("success")
    @Expose
    public int success;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Starts as an empty list, so the getter returns an empty list rather than null when the reply
     * has no hotspots key.
     */
    @SerializedName("hotspots")
    @Expose
    public List<Hotspot> hotspots = new ArrayList<>();

    public List<Hotspot> getHotspots() {
        return hotspots;
    }

    public String getMessage() {
        return message;
    }

    public int getSuccess() {
        return success;
    }

    public void setHotspots(List<Hotspot> hotspots) {
        this.hotspots = hotspots;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
