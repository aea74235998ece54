/*
 * Delivers partnered-hub storage dimensions, or a connection error naming the geo id concerned.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.storage.PartneredHubStorageDimensions;

public interface InterfaceGetPartneredHubDimensions {
    void hubDimensionsFound(PartneredHubStorageDimensions partneredHubStorageDimensions);
    void connectionError(String geoId);
}
