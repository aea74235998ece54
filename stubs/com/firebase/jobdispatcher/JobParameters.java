// Stand-in for Firebase JobDispatcher's JobParameters (not served by any registry here).
package com.firebase.jobdispatcher;

public interface JobParameters {
}
