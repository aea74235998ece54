package com.g.ralvatia.location;

import org.json.JSONObject;

/**
 * Callback for a controller whose request returns a JSON document.
 */
public interface JSONReturnedController {
    void jsonDocReturned(JSONObject json, String returnValue);
}
