/*
 * Callback fired when a new device status has been found.
 */
package com.g.ralvatia.flutterm;

public interface InterfaceNewDeviceStatus {
    void newDeviceStatusFound();
}
