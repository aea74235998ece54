/*
 * Callbacks for map geometry results, each method taking one Google Maps model type: bounds,
 * polygon options, polyline options or a list of points. A separate no-argument method signals
 * that nothing was found.
 */
package com.g.ralvatia.interfaces;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public interface InterfaceGetDimensions {
    public void boundsFound(LatLngBounds bounds);
    public void nothingFound();
    public void polygonsFound(ArrayList<PolygonOptions> geoJsonPolygons);
    public void polyLinesFound(ArrayList<PolylineOptions> geoJsonLines);
    public void nodeFound(ArrayList<LatLng> nodes);
}
