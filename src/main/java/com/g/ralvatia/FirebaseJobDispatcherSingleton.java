/*
 * Hands out a single shared FirebaseJobDispatcher that uses GooglePlayDriver. It is created on the
 * first request with that caller's context, and later calls reuse it.
 */
package com.g.ralvatia;

import android.content.Context;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;

public class FirebaseJobDispatcherSingleton {

    public static final String TAG = "LaunchOutboxSample";

    public static FirebaseJobDispatcher dispatcher = null;

    public static FirebaseJobDispatcher getDispatcher(Context context) {
        if (dispatcher == null) {
            // Only the context of the first caller is used to build the driver. Contexts passed on
            // later calls are ignored.
            dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(context));
        }
        return dispatcher;
    }
}
