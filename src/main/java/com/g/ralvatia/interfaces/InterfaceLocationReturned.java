/*
 * Reports a Location, an inaccurate fix or a search timeout; the latter two flag whether a cached
 * location was involved.
 */
package com.g.ralvatia.interfaces;

import android.location.Location;

public interface InterfaceLocationReturned {
    public void locationReturned(Location userLocation);
    public void locationSearchTimeout(boolean isCachedLocation);
    public void inaccurateLocationFound(Location userLocation,boolean isCachedLocation);
}
