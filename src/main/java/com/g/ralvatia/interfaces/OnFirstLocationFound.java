/*
 * Passes a Location to its single method, callDiscoverArea.
 */
package com.g.ralvatia.interfaces;

import android.location.Location;

public interface OnFirstLocationFound {
    public void callDiscoverArea(Location location);
}
