package com.g.ralvatia.items;

/**
 * A sync notice handed to InterfaceServiceCallbacks.syncPostFound; no fields are read yet.
 */
public class JoinNotification {
}
