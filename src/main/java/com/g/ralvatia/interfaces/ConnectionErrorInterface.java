/*
 * Single callback signalling that a connection error happened.
 */
package com.g.ralvatia.interfaces;

public interface ConnectionErrorInterface {
    public void connectionError();
}
