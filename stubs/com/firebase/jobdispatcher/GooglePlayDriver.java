// Stand-in for Firebase JobDispatcher's GooglePlayDriver (not served by any registry here).
package com.firebase.jobdispatcher;

import android.content.Context;

public class GooglePlayDriver {
    public GooglePlayDriver(Context context) {
    }
}
