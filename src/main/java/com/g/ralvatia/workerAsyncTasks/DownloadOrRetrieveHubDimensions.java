/*
 * Gives a hub's geometry to an InterfaceGetOSMDimensions callback, reading it from local storage
 * first and downloading it only when none is saved. The constructor starts the task itself on the
 * thread pool, so callers only need to create it. doInBackground loads any stored geometry.
 * onPostExecute then either returns that geometry directly or sends a Retrofit request, whose
 * result is saved and then delivered, or reported through onError.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceGetOSMDimensions;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetHubDimensionsAPI;
import com.g.ralvatia.retrofit.model.hub_dimensions.HubDimensionModel;
import com.g.ralvatia.retrofit.storage.HubGeometry;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadOrRetrieveHubDimensions extends AsyncTask<Void, Void, String> {

    public InterfaceGetOSMDimensions callback;
    public static String TAG = "GetDimensionsFromJSON";
    public String hubId;
    public Context context;
    public List<HubGeometry> hubGeometry;

    /**
     * Because the task starts in the constructor, each instance runs once. If starting throws, the
     * stack trace is printed and the callback is never called.
     */
    @SuppressLint("NewApi")
    public DownloadOrRetrieveHubDimensions(Context context, InterfaceGetOSMDimensions callback, String hubId, String eventId) {
        this.callback = callback;
        this.hubId = hubId;
        this.context = context;
        // Null means nothing was found in storage, and onPostExecute uses that to choose the
        // network path.
        hubGeometry = null;
        try {
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch(Exception e){e.printStackTrace();}
    }


    @Override
    public void onPreExecute() {

    }


    @Override
    public String doInBackground(Void... voids) {

        Log.d(TAG, "Preparing hub geometry doInBackground");
        // The stored geometry is read off the main thread. A null result leaves hubGeometry null,
        // which sends onPostExecute to the network path.
        List<HubGeometry> geometry = SettingsController.getHubGeometry(context, hubId);
        if (geometry != null){
            this.hubGeometry = geometry;
        }

        // The returned string is not used; the result is passed through the hubGeometry field
        // instead.
        return "";
    }

    @Override
    public void onPostExecute(String s) {
        Log.d(TAG, "Post Dimens execute In Background");

        if (hubGeometry != null){
            callback.hubGeometryReturned(hubGeometry);
        } else {
            GetHubDimensionsAPI hubDimensionsAPI = RetrofitHelper
                    .getRetrofit()
                    .create(GetHubDimensionsAPI.class);

            // The user id and auth key are read from SettingsController when the request is built,
            // not when the task is created.
            String userId =  SettingsController.getUserID(context);
            String authKey =  SettingsController.getAuthKey(context);

            hubDimensionsAPI.call_hub_dimension_Api(
                    userId,
                    authKey,
                    hubId
            ).enqueue(new Callback<HubDimensionModel>(){

                @Override
                public void onFailure(Call<HubDimensionModel> call, Throwable t) {
                    // On a failed request onError is called, so callers get no geometry but still
                    // hear back.
                    Log.d(TAG, "Failed to get Hub Dimensions - OnFailure");
                    t.printStackTrace();
                    callback.onError();
                }

                @Override
                public void onResponse(Call<HubDimensionModel> call, Response<HubDimensionModel> response) {
                    // This logs for any HTTP response, including error statuses. Retrofit gives a
                    // null body for a non-success status, so the read below throws and the run
                    // ends in onError.
                    Log.d(TAG, "Found dimensions: " + response.raw().request().url());

                    List<HubGeometry> geometry;
                    try{
                        // Saving happens before the callback so the next run finds the geometry in
                        // storage; a missing body or result throws and is reported through onError.
                        geometry = response.body().getResults().getHubGeometry();
                        SettingsController.saveHubGeometry(context, geometry, hubId);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        callback.onError();
                        return;
                    }
                    callback.hubGeometryReturned(geometry);
                }
            });


        }
    }

    @Override
    public void onProgressUpdate(Void... values) {}

}
