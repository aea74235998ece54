/*
 * Reports a liked HubPerson and returns a boolean result.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.hub.HubPerson;

public interface InterfaceUserLiked {
    public boolean userLiked(HubPerson hubPerson);
}
