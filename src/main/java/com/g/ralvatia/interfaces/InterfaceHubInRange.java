/*
 * Single callback signalling that a hub is in range.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceHubInRange {
    public void hubInRange();
}
