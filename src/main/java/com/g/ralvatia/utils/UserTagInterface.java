package com.g.ralvatia.utils;

import com.g.ralvatia.retrofit.model.hub.HubPerson;

/**
 * Told which user was picked from the tag (mention) list.
 */
public interface UserTagInterface {
    void userSelected(HubPerson person);
}
