/*
 * Callbacks for direct and broadcast messages tagged by an integer mesh group, plus notices when a
 * HubPerson is found or lost.
 */
package com.g.ralvatia.mesh.interfaces;

import com.g.ralvatia.mesh.HeyHubClasses.Message;
import com.g.ralvatia.retrofit.model.hub.HubPerson;

public interface InterfaceReceiverMeshNetwork {

    void onMessageReceived(Message message, int meshGroup);

    void onBroadcastMessageReceived(Message message, int meshGroup);

    void onPersonFound(HubPerson newObject);

    void onPersonLost(HubPerson newObject);
}
