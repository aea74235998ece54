/*
 * Forwards results from a ResultReceiver to whichever Receiver is currently set.
 */
package com.g.ralvatia.outbox;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class ProfileStoryUploadResultReceiver extends ResultReceiver {

    public Receiver receiver;

    public ProfileStoryUploadResultReceiver(Handler handler) {
        super(handler);
    }

    /**
     * ResultReceiver calls this on the Handler given to the constructor, or on the sender's thread
     * when that Handler is null.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // A result that arrives before setReceiver is called, or after the receiver is set to
        // null, is dropped.
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
