/*
 * Passes results from a ResultReceiver on to a listener set with setReceiver. Results arrive on
 * the given Handler's thread when one is given, and are dropped while no listener is set.
 */
package com.g.ralvatia.outbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class HubStoryUploadResultReceiver extends ResultReceiver {
    public Receiver receiver;

    public HubStoryUploadResultReceiver(Handler handler) {
        super(handler);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Reading the field once means a listener cleared between the check and the call still
        // receives this result instead of causing a NullPointerException.
        Receiver receiver = this.receiver;
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }
}
