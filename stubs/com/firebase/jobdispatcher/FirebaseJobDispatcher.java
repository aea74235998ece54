// Stand-in for Firebase JobDispatcher (not served by any registry here). The app schedules no
// jobs through it, so cancel has nothing to remove and reports success.
package com.firebase.jobdispatcher;

public final class FirebaseJobDispatcher {
    public static final int CANCEL_RESULT_SUCCESS = 0;

    public FirebaseJobDispatcher(GooglePlayDriver driver) {
    }

    public int cancel(String tag) {
        return CANCEL_RESULT_SUCCESS;
    }
}
