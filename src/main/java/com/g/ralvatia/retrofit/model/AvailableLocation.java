/*
 * Pairs a location id with its name; code builds one through the two-argument constructor or lets
 * Gson fill it from location_id and location_name.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableLocation {
    @SerializedName("location_id")
    @Expose
    public String locationId;
    @SerializedName("location_name")
    @Expose
    public String locationName;

    public AvailableLocation(String locationId, String locationName) {
        this.locationId = locationId;
        this.locationName = locationName;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    /**
     * Returns only the name, so anything that shows this object through toString displays the
     * location name, or null when it is unset.
     */
    @Override
    public String toString(){
        return  locationName;
    }
}
