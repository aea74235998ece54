package com.g.ralvatia.retrofit.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Stored dimensions reply for one hub: the geometry sits under "results".
 */
public class OSMDimensions implements Serializable {

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("results")
    @Expose
    public HubGeometry hubGeometry;

    public HubGeometry getHubGeometry() {
        return hubGeometry;
    }
}
