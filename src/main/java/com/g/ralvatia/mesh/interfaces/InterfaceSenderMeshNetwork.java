/*
 * Sends a Message either to one device named by a string or as a broadcast, in both cases within a
 * given mesh group.
 */
package com.g.ralvatia.mesh.interfaces;

import com.g.ralvatia.mesh.HeyHubClasses.Message;

public interface InterfaceSenderMeshNetwork {

   void  sendMessageToDevice(Message message, String deviceName, int meshGroup);

   void  sendBroadcastMessage(Message message, int meshGroup);
}
