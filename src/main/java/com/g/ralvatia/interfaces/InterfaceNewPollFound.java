/*
 * Reports a found Poll and returns a boolean result.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.hub.Poll;

public interface InterfaceNewPollFound {

    public boolean pollFound(Poll poll);
}
