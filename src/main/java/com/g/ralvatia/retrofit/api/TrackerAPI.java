/*
 * Declares Retrofit calls to read tracked users' locations for a network and to report the
 * caller's own location.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.tracker.TrackerModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TrackerAPI {

    @GET("tracked_user_locations_get.php")
    Call<TrackerModel> getTrackedUserLocations(
            @Query("user_id") String userId,
            @Query("auth_key") String auth_key,
           @Query("network_id") String network_id);

    /**
     * Coordinates and accuracy are sent as strings in the lat, lng and accuracy form fields, so
     * callers must convert numbers themselves.
     */
    @FormUrlEncoded
    @POST("user_location_update.php")
    Call<CreatePostModel> updateUserLocation(
            @Field("user_id") String userId,
            @Field("auth_key") String auth_key,
            @Field("lat") String latitiude,
            @Field("lng") String longitude,
            @Field("accuracy") String accuracy);
}
