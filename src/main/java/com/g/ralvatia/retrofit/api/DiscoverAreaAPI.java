/*
 * Two overloads of discover_area hit the same endpoint: one asks by network id, the other by
 * latitude, longitude and radius. Retrofit treats each overload as its own request, so only that
 * overload's parameters are sent.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.discover.DiscoverData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DiscoverAreaAPI {
    @GET("discover_area.php")
    Call<DiscoverData> discover_area(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("network_id") String network_id
    );


    @GET("discover_area.php")
    Call<DiscoverData> discover_area(
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("auth_key") String auth_key,
            @Query("user_id") String user_id,
            @Query("radius") String radius
    );

}
