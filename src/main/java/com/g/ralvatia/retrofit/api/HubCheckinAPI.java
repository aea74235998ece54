/*
 * Retrofit endpoints for checking in to and out of a space, listing hotspots for a network, and
 * fetching partnered hub dimensions. The two getPartneredHubDimensions overloads reach different
 * endpoints, one by network id and one by latitude and longitude, yet both parse into
 * PartneredHubStorageDimensions. Check-in and check-out both return GenericSuccessModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.checkin.GetHotspotsModel;
import com.g.ralvatia.retrofit.model.GenericSuccessModel;
import com.g.ralvatia.retrofit.storage.PartneredHubStorageDimensions;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface HubCheckinAPI {

    /**
     * Check-in also sends the current Wi-Fi SSID and BSSID as form fields, and a null value drops
     * that field from the body.
     */
    @FormUrlEncoded
    @POST("hub_checkin.php")
    Call<GenericSuccessModel> hubCheckin(@Field("user_id") String user_id,
                                         @Field("space_id") String space_id,
                                         @Field("auth_key") String auth_key,
                                         @Field("current_wifi_ssid") String current_wifi_ssid,
                                         @Field("current_wifi_bssid") String current_wifi_bssid);



    /**
     * Check-out takes only the user, the space and the auth key.
     */
    @FormUrlEncoded
    @POST("hub_checkout.php")
    Call<GenericSuccessModel> hubCheckOut(@Field("user_id") String user_id,
                                         @Field("space_id") String space_id,
                                         @Field("auth_key") String auth_key);



    /**
     * Hotspots are requested per network_id with a GET.
     */
    @GET("hotspots_get.php")
    Call<GetHotspotsModel> getHotspots(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("network_id") String network_id
    );


    // ------------------
    // GET DIMENSIONS FOR PARTNERED HUB WITHIN THE NET WORK
    // ------------------
    @GET("hub_dimensions_get_network.php")
    Call<PartneredHubStorageDimensions> getPartneredHubDimensions(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("network_id") String network_id
    );


    // ------------------
    // GET DIMENSIONS FOR PARTNERED HUB AT LAT LON WITHIN THE NET WORK
    // ------------------
    @GET("hub_dimensions_get_checkin.php")
    Call<PartneredHubStorageDimensions> getPartneredHubDimensions(
            @Query("user_id") String user_id,
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("auth_key") String auth_key
    );

}
