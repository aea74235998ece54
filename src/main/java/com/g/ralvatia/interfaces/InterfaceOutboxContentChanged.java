/*
 * Reports the outbox item count after a change or after a failure.
 */
package com.g.ralvatia.interfaces;

public interface InterfaceOutboxContentChanged {
    public void outboxContentChanged(int numOfItems);
    public void onFailure(int numOfItems);

}
