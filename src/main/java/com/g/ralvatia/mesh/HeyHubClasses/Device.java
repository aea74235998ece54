package com.g.ralvatia.mesh.HeyHubClasses;

public class Device {
    /**
     * The device id argument is not stored.
     */
    public Device(String deviceID) {
        //TODO incoming deviceID should cause this device to attempt a mesh handshake
    }

}
