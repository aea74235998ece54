/*
 * Single callback signalling that a swipe on a view completed.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceSwipedDown {
    public void viewSwipeComplete();
}
