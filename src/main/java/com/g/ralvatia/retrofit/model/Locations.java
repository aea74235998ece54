package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One location an agreement covers (AgreementData.locations).
 */
public class Locations {

    @SerializedName("location_id")
    @Expose
    public String locationId;
    @SerializedName("location_name")
    @Expose
    public String locationName;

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
}
