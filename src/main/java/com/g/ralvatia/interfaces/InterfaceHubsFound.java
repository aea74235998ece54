/*
 * Delivers hubs in chunks and flags the first chunk, or reports a connection error.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.hub.Hub;

import java.util.List;

public interface InterfaceHubsFound {
    public void hubsFound(List<Hub>hubs, boolean isFirstChunk);
    public void connectionError();
}
