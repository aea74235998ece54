package com.g.ralvatia.retrofit.storage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Regions of the network's partnered hubs, used to check the user in when inside one.
 */
public class PartneredHubStorageDimensions implements Serializable {

    @SerializedName("success")
    @Expose
    public Integer success;
    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("hub_list")
    @Expose
    public HubList hubList;

    public HubList getHubList() {
        return hubList;
    }

    public static class HubList implements Serializable {
        @SerializedName("osm_dimensions_list")
        @Expose
        public List<HubGeometry> osmDimensionsList = null;

        public List<HubGeometry> getOsmDimensionsList() {
            return osmDimensionsList;
        }
    }
}
