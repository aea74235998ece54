package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The network (partner app) the user picked; its package and name replace the app's own.
 */
public class NetworkSelectionModel {

    @SerializedName("network_id")
    @Expose
    public String networkId;
    @SerializedName("network_name")
    @Expose
    public String networkName;
    @SerializedName("network_package")
    @Expose
    public String networkPackage;

    public String getNetworkId() {
        return networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getNetworkPackage() {
        return networkPackage;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkPackage(String networkPackage) {
        this.networkPackage = networkPackage;
    }
}
