/*
 * Single callback signalling that an action was triggered.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceTriggerAction {
    public void actionTriggered();
}
