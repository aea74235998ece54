/*
 * Callback that receives each newly discovered group tour as a GroupTour.
 */
package com.g.ralvatia.flutterm;

public interface InterfaceNewGroupTourDiscovered {
    void groupTourDiscovered(GroupTour tour);
}
