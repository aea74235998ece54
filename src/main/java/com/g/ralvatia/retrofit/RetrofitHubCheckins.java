/*
 * Sends hub check-in, check-out, storage-dimension and hotspot requests and hands each result to
 * the caller's listener. Every method builds a new client through RetrofitHelper.getRetrofit,
 * creates the HubCheckinAPI service and enqueues the call, so the caller is never blocked and
 * results arrive later on Retrofit's callback thread, which is the main thread on Android.
 * onResponse runs for any HTTP status, so listeners can receive a null body; only transport
 * failures go to connectionError.
 */
package com.g.ralvatia.retrofit;

import android.content.Context;
import android.util.Log;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceGetHotspots;
import com.g.ralvatia.interfaces.InterfaceGetPartneredHubDimensions;
import com.g.ralvatia.interfaces.InterfaceRequestMade;
import com.g.ralvatia.retrofit.api.HubCheckinAPI;
import com.g.ralvatia.retrofit.checkin.GetHotspotsModel;
import com.g.ralvatia.retrofit.model.GenericSuccessModel;
import com.g.ralvatia.retrofit.storage.PartneredHubStorageDimensions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles checkin and checkout requests.
 */
public class RetrofitHubCheckins {

    public static String TAG = "HubCheckins";

    /**
     * The argument order here is userId, hubId, authKey, while checkOutToHub takes userId,
     * authKey, hubId; each caller must match the signature it uses.
     */
    public static void checkinToHub(String userId, String hubId, String authKey, String wifiSsid,
                                    String wifiBssid, final InterfaceRequestMade requestListener) {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        HubCheckinAPI hubCheckinAPI = retrofit.create(HubCheckinAPI.class);

        Call<GenericSuccessModel> checkinCall = hubCheckinAPI.hubCheckin(userId, hubId, authKey, wifiSsid, wifiBssid);
        checkinCall.enqueue(new Callback<GenericSuccessModel>() {
            @Override
            public void onResponse(Call<GenericSuccessModel> call, Response<GenericSuccessModel> response) {
                // This is logged for every HTTP response, including error statuses.
                Log.d(TAG, "Successful call " +call.request().url());
                // The listener must be non-null here, unlike in checkOutToHub. The body is null
                // when the status is an error or the response is empty.
                requestListener.requestMade(response.body());
            }

            @Override
            public void onFailure(Call<GenericSuccessModel> call, Throwable t) {
                Log.d(TAG, "Failed on request: " +call.request().url());
                requestListener.connectionError();
            }
        });
    }

    public static void checkOutToHub(String userId, String authKey, String hubId,
                                     final InterfaceRequestMade requestListener) {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        HubCheckinAPI hubCheckinAPI = retrofit.create(HubCheckinAPI.class);

        // Puts the caller's arguments into the userId, hubId, authKey order that the API method
        // takes.
        Call<GenericSuccessModel> checkinCall = hubCheckinAPI.hubCheckOut(userId, hubId, authKey);
        checkinCall.enqueue(new Callback<GenericSuccessModel>() {
            @Override
            public void onResponse(Call<GenericSuccessModel> call, Response<GenericSuccessModel> response) {
                Log.d(TAG, "Successful call " +call.request().url());
                // A null listener is allowed: the request still runs and its result is discarded.
                if(requestListener != null) {
                    requestListener.requestMade(response.body());
                }

            }

            @Override
            public void onFailure(Call<GenericSuccessModel> call, Throwable t) {
                Log.d(TAG, "Failed on request: " +call.request().url());
                if(requestListener != null) {
                    requestListener.connectionError();
                }
            }
        });
    }

    public static void getPartneredHubStorageDimensions(String userId, String authKey, String networkId,
                                                        final InterfaceGetPartneredHubDimensions dimensionsListener) {
        Retrofit retrofit = RetrofitHelper.getRetrofit();
        HubCheckinAPI hubCheckinAPI = retrofit.create(HubCheckinAPI.class);

        Call<PartneredHubStorageDimensions> storageDimensionsCall =
                hubCheckinAPI.getPartneredHubDimensions(userId, authKey, networkId);
        storageDimensionsCall.enqueue(new Callback<PartneredHubStorageDimensions>() {
            @Override
            public void onResponse(Call<PartneredHubStorageDimensions> call,
                                   Response<PartneredHubStorageDimensions> response) {
                Log.d(TAG, "Request success: " +call.request().url());
                // Receives null when the status is not 2xx or the body is empty.
                dimensionsListener.hubDimensionsFound(response.body());
            }

            @Override
            public void onFailure(Call<PartneredHubStorageDimensions> call, Throwable t) {
                Log.d(TAG, "Failed on request: " +call.request().url());
                // Failures are reported with a fixed text. The Throwable is neither passed on nor
                // logged.
                dimensionsListener.connectionError("Connection Problems");
            }
        });
    }

    public static void getWiFiHotspots(Context con, final InterfaceGetHotspots hotspotsListener) {
        HubCheckinAPI hubCheckinAPI = RetrofitHelper.getRetrofit()
                .create(HubCheckinAPI.class);

        // The user id, auth key and network id are read from SettingsController when this method
        // runs, so later changes to them affect only later calls.
        Call<GetHotspotsModel> hotspotsCall = hubCheckinAPI.getHotspots(SettingsController.getUserID(con),
                SettingsController.getAuthKey(con), SettingsController.getNetworkId(con));

        hotspotsCall.enqueue(new Callback<GetHotspotsModel>() {
            @Override
            public void onResponse(Call<GetHotspotsModel> call, Response<GetHotspotsModel> response) {
                // Unlike the other methods, responses here are not logged. The listener receives a
                // null body for error statuses.
                hotspotsListener.hotspotsFound(response.body());
            }

            @Override
            public void onFailure(Call<GetHotspotsModel> call, Throwable t) {
                Log.d(TAG, "Failed on request: " +call.request().url());
                hotspotsListener.connectionError("Connection Problems");
            }
        });
    }
}
