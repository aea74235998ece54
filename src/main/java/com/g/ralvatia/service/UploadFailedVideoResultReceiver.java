package com.g.ralvatia.service;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.os.ResultReceiver;

/*
 * Result receiver that forwards results about failed video uploads to a listener.
 * */

public class UploadFailedVideoResultReceiver extends ResultReceiver {

    private Listener listener;

    /**
     * Forwards results to an optional listener; results that arrive while no listener is set are
     * dropped.
     */
    @SuppressLint("RestrictedApi")
    public UploadFailedVideoResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if(listener != null) {
            listener.onReceiveResult(resultCode, resultData);
        }
    }

    /*
     * Sets the listener that receives the forwarded results.
     * */


    public void setListener(Listener listener){
        // Replaces any earlier listener. Passing null stops forwarding.
        this.listener = listener;
    }

    public interface Listener{
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
