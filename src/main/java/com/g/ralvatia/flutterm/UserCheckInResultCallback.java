/*
 * Callback that receives the hub geometries returned by a user check-in.
 */
package com.g.ralvatia.flutterm;

import com.g.ralvatia.retrofit.storage.HubGeometry;

import java.util.List;

public interface UserCheckInResultCallback{
    void onResult(List<HubGeometry> hubGeometries);
}
