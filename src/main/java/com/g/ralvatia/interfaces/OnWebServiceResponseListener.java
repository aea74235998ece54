package com.g.ralvatia.interfaces;

/**
 * Listener for web service response.
 */
public interface OnWebServiceResponseListener {
    /**
     * Reports success or failure of a web service call, without a payload.
     */
    void onSuccess();

    void onError();
}
