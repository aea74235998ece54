/*
 * Delivers a list of hub geometries, or a bare error signal.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.storage.HubGeometry;

import java.util.List;

public interface InterfaceGetOSMDimensions {

    void hubGeometryReturned(List<HubGeometry> hubGeometries);

    void onError();
}
