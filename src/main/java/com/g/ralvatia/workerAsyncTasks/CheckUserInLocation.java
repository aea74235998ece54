/*
 * Tests on a background thread whether the last stored location lies inside any of a list of hub
 * geometries, then reports the answer to a listener on the main thread. doInBackground gets the
 * location from SettingsController through a weakly held context and checks each geometry with
 * CheckinController.isLocationWithinBounds, stopping at the first match. onPostExecute passes the
 * boolean on.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.service.CheckinController;

import java.lang.ref.WeakReference;
import java.util.List;

public class CheckUserInLocation extends AsyncTask<Void, Void, Boolean> {

    /**
     * The weak reference keeps the task from holding the context in memory. If the context has
     * been collected, get returns null, and that null is what gets passed to getLastLocation.
     */
    public WeakReference<Context> contextRef;
    public static final String TAG = CheckUserInLocation.class.getSimpleName();

    public interface CheckUserInLocationEventListener{
        void onSuccess(boolean isUserInLocation);
        void onFailure(boolean errorResponse);
    }

    public CheckUserInLocationEventListener listener;

    public List<HubGeometry> geometries;

    /**
     * Stays false when the geometries list is empty, so an empty list is reported as not in
     * bounds.
     */
    public boolean inBounds;

    public CheckUserInLocation(Context context, List<HubGeometry> geometries, CheckUserInLocationEventListener listener) {
        this.contextRef = new WeakReference<>(context);
        this.geometries = geometries;
        this.listener = listener;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Context context = contextRef.get();

        // The stored location is read again for each geometry. For example, with three geometries
        // where only the second contains the point, the first sets false, the second sets true and
        // breaks, and the third is never checked.
        for (HubGeometry geometry : geometries) {
            if (CheckinController.isLocationWithinBounds(SettingsController.getLastLocation(context), geometry)){
                inBounds = true;
                Log.d(TAG, "User within bounds");
                break;
            } else {
                inBounds = false;
                Log.d(TAG, "User not within bounds");

            }
        }

        return inBounds;
    }

    @Override
    public void onCancelled(Boolean aBoolean) {
        super.onCancelled(aBoolean);
    }

    @Override
    public void onPostExecute(Boolean inBounds) {
        // onSuccess reports both inside and outside results; when no listener was given the
        // result is only logged.
        if (listener != null){
            listener.onSuccess(inBounds);
        } else {
            Log.w(TAG, "No listener given for result: " + inBounds);
        }
    }

    @Override
    public void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }
}
