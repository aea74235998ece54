package com.g.ralvatia.retrofit.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bounding box of a hub; missing values read as 0.0.
 */
public class Bounds implements Serializable {

    @SerializedName("minlat")
    @Expose
    public double minlat;
    @SerializedName("minlon")
    @Expose
    public double minlon;
    @SerializedName("maxlat")
    @Expose
    public double maxlat;
    @SerializedName("maxlon")
    @Expose
    public double maxlon;

    public double getMinlat() {
        return minlat;
    }

    public double getMinlon() {
        return minlon;
    }

    public double getMaxlat() {
        return maxlat;
    }

    public double getMaxlon() {
        return maxlon;
    }
}
