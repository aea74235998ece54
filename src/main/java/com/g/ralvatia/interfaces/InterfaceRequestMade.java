/*
 * Delivers a generic success response, or reports a connection error.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.retrofit.model.GenericSuccessModel;

public interface InterfaceRequestMade {
    public void requestMade(GenericSuccessModel response);
    public void connectionError();
}
