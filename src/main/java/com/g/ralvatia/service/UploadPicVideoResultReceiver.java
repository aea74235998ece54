/*
 * Carries upload results from a background service to a listener on the given Handler's thread;
 * results that arrive while no listener is set are dropped.
 */
package com.g.ralvatia.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

public class UploadPicVideoResultReceiver extends ResultReceiver {


    public Listener listener;

    @SuppressLint("RestrictedApi")
    public UploadPicVideoResultReceiver(Handler handler) {
        super(handler);
    }

    public interface Listener {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if (listener != null)
            listener.onReceiveResult(resultCode, resultData);
    }
}
