/*
 * Sends the device's location to the tracker endpoint and fetches the locations of tracked users,
 * both through TrackerAPI on the shared Retrofit instance. Each request carries the user ID and
 * auth key from SettingsController. Calls are enqueued, so listeners are called back later from
 * Retrofit's callback. Success requires flag 1 in the body, and getUserLocations also requires a
 * non-null trackable-users list. Every other outcome, transport failures included, calls onError.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.TrackerAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.tracker.TrackerModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class TrackerController {

    /**
     * Created lazily on the first getInstance call. The controller keeps no other state.
     */
    public static TrackerController instance = null;

    public static TrackerController getInstance() {

        if (instance == null) {
            instance = new TrackerController();
        }
        return instance;
    }

    /**
     * onSuccess receives the whole TrackerModel, not only the user list, so callers can read any
     * other field of the response as well.
     */
    public interface GetTrackedUsersListener {
        void onSuccess(TrackerModel trackerModel);

        void onError();
    }

    public interface TrackerListener {
        void onSuccess();

        void onError();
    }


    /**
     * Coordinates and accuracy are passed through as strings unchanged; no parsing or range
     * check happens here.
     */
    public void updateUserLocation(Context context, String lat, String lng,String accuracy, TrackerListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        TrackerAPI trackerAPI = retrofit.create(TrackerAPI.class);
        // The response is parsed as CreatePostModel, and only its success flag is read.
        Call<CreatePostModel> call = trackerAPI.updateUserLocation(SettingsController.getUserID(context), SettingsController.getAuthKey(context), lat, lng,  accuracy);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // Three nested checks lead to onError in three places: no body at the outermost
                // else, a null flag in the middle one, and a flag other than 1 in the innermost.
                // The callback outcome is the same as with one combined condition.
                if (response != null && response.body() != null) {
                    if (response != null && response.body() != null && response.body().getSuccess() != null) {
                        if (response.body().getSuccess() == 1) {
                            listener.onSuccess();
                        } else {
                            listener.onError();
                        }
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    public void getUserLocations(Context context, GetTrackedUsersListener listener) {

        Retrofit retrofit = RetrofitHelper.getRetrofit();
        TrackerAPI trackerAPI = retrofit.create(TrackerAPI.class);
        // The network ID comes from saved settings.
        Call<TrackerModel> call = trackerAPI.getTrackedUserLocations(SettingsController.getUserID(context), SettingsController.getAuthKey(context), SettingsController.getNetworkId(context));
        call.enqueue(new Callback<TrackerModel>() {
            @Override
            public void onResponse(retrofit2.Call<TrackerModel> call, Response<TrackerModel> response) {
                // A missing body or a null flag takes the outer else and calls onError. Testing
                // the flag for null first keeps the == 1 unboxing from throwing.
                if (response != null && response.body() != null && response.body().getSuccess() != null) {
                    if (response.body().getSuccess() == 1) {
                        // With flag 1 but a null trackable-user list, onError is called, so the
                        // caller still gets one callback for that response.
                        if (response.body().getTrackableUsers() != null) {
                            listener.onSuccess(response.body());
                        } else {
                            listener.onError();
                        }
                    } else {
                        listener.onError();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<TrackerModel> call, Throwable t) {
                // Transport failures report onError, the same as a refused or empty response.
                listener.onError();
            }
        });
    }
}
