/*
 * Single callback signalling that an alert was closed.
 */
package com.g.ralvatia.interfaces;

public interface IAlertClosed {
    public void alertClosed();

}
