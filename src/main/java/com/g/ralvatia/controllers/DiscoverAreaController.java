/*
 * Fetches discover-area data for the current user, keeps the last good reply in a static cache and
 * in SettingsController, and hands it to listeners queued on the shared instance. discover_area
 * queues the caller. It then either answers from the cache, when the cache holds discover content,
 * or sends a request. A successful reply fills the cache, notifies the queue and schedules the
 * cache to be cleared five minutes later. Both notify paths empty the queue, so a caller must
 * queue again for each later result.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.os.Handler;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.DiscoverAreaAPI;
import com.g.ralvatia.retrofit.model.discover.DiscoverData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiscoverAreaController {
    /**
     * Callers waiting for the next result; filled by discover_area and emptied by each notify.
     */
    public ArrayList<onDiscoverAreaListener> listeners;
    /**
     * The handler and runnable of the pending expiry are kept so the next schedule can cancel it
     * before posting a new one.
     */
    private Handler expiryHandler;
    private Runnable pendingExpiry;
    public static DiscoverAreaController instance;
    /**
     * Static, so the cache is shared across instances and read through getDiscoverData; null means
     * nothing is cached.
     */
    public static DiscoverData cachedData;

    public interface onDiscoverAreaListener{
        public void onSuccess(DiscoverData discoverData);
        public void onError();

    }

    public static DiscoverAreaController getInstance(){
        if (instance == null) instance = new DiscoverAreaController();
        return instance;
    }

    public DiscoverAreaController() {
        this.listeners = new ArrayList<>();
    }

    public static DiscoverData getDiscoverData() {
        return cachedData;
    }

    public static DiscoverData setDiscoverData(DiscoverData data){
        cachedData = data;
        return data;
    }

    /**
     * Registers the listener before any check, so a cached hit or a successful reply reaches every
     * listener queued since the last notify. On error every queued listener is told, and the queue
     * is emptied.
     */
    public void discover_area(Context context, onDiscoverAreaListener listener, boolean forceReload){

        listeners.add(listener);

        // A forced reload drops the cache, so the check below falls through to a network request.
        if (forceReload) cachedData = null;

        // check if data is available, to prevent unnecessary calls
        if (cachedData != null && cachedData.getDiscover() != null) {
            notifyListeners(cachedData);
            return;
        }

        // While a request is in flight, further calls send their own request, and whichever reply
        // arrives first notifies every listener queued so far.
        RetrofitHelper.getRetrofit().create(DiscoverAreaAPI.class).discover_area(SettingsController.getUserID(context),SettingsController.getAuthKey(context),SettingsController.getNetworkId(context)).enqueue(new Callback<DiscoverData>() {
            @Override
            public void onResponse(Call<DiscoverData> call, Response<DiscoverData> response) {
                // A missing body, a missing success flag or any value other than 1 is treated as a
                // failure.
                if(response == null || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equals(1)) {
                    notifyError();
                    return;
                }

                setDiscoverData(response.body());
                SettingsController.setDiscoverData(context, DiscoverAreaController.getDiscoverData());
                notifyListenersOf(DiscoverAreaController.this, DiscoverAreaController.getDiscoverData());
                // Each successful fetch replaces any pending expiry with a new one.
                scheduleCacheExpiry(DiscoverAreaController.this);
            }

            @Override
            public void onFailure(Call<DiscoverData> call, Throwable t) {
                t.printStackTrace();
                notifyError();
            }
        });
    }

    public final void notifyListeners(DiscoverData data){
        for (onDiscoverAreaListener listener : listeners) {
            listener.onSuccess(data);
        }
        listeners.clear();
    }

    private void notifyError() {
        // Copying before clearing means a listener that queues itself again from onError stays
        // queued for the next result.
        ArrayList<onDiscoverAreaListener> queued = new ArrayList<>(listeners);
        listeners.clear();
        for (onDiscoverAreaListener queuedListener : queued) {
            queuedListener.onError();
        }
    }

    public final void expireCacheLater(){
        // expire the cache after 5 minutes
        if (expiryHandler != null) expiryHandler.removeCallbacks(pendingExpiry);
        // A Handler built with no arguments posts to the Looper of the thread running this method,
        // which must have one.
        expiryHandler = new Handler();
        pendingExpiry = new Runnable() {
            @Override
            public void run() {
                setDiscoverData(null);
            }
        };
        // delay in ms
        expiryHandler.postDelayed(pendingExpiry, 300000);

    }

    public static void notifyListenersOf(DiscoverAreaController controller, DiscoverData data) {
        controller.notifyListeners(data);
    }

    public static void scheduleCacheExpiry(DiscoverAreaController controller) {
        controller.expireCacheLater();
    }
}
