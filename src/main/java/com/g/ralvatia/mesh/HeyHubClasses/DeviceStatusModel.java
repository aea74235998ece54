/*
 * Wraps a single DeviceStatus under the device_status key; it is the object CacheHelper builds and
 * the form in which a nearby device's status is handled.
 */
package com.g.ralvatia.mesh.HeyHubClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceStatusModel {

    @SerializedName("device_status")
    @Expose
    public DeviceStatus deviceStatus;

    /**
     * 
     * @return
     *     The deviceStatus
     */
    public DeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * 
     * @param deviceStatus
     *     The device_status
     */
    public void setDeviceStatus(DeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }


}
