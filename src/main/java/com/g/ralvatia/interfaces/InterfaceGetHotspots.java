/*
 * Delivers hotspot results, or a connection error tagged with its geo id.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.checkin.GetHotspotsModel;

public interface InterfaceGetHotspots {
    void hotspotsFound(GetHotspotsModel getHotspotsModel);
    void connectionError(String fromGeoId);
}
