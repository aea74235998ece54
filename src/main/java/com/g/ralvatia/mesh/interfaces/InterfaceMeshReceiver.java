/*
 * Callbacks a listener implements to hear about devices joining or leaving the mesh and about
 * direct or broadcast messages, each paired with the sending Device.
 */
package com.g.ralvatia.mesh.interfaces;

import com.g.ralvatia.mesh.HeyHubClasses.Device;
import com.g.ralvatia.mesh.HeyHubClasses.Message;

public interface InterfaceMeshReceiver {

    public void onDeviceConnected(Device device);

    public void onDeviceLost(Device device);

    public void onMessageReceived(Message message, Device sendingDevice);

    public void onBroadcastMessageReceived(Message message, Device sendingDevice);
}
