package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The network the user belongs to, as sent with the registration response under "network".
 */
public class Network {

    @SerializedName("network_id")
    @Expose
    public String networkId;
    @SerializedName("network_name")
    @Expose
    public String networkName;

    public String getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }
}
