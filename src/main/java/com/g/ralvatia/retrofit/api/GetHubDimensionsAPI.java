/*
 * Requests hub dimensions for an osm_id with the user's credentials through a GET and maps the
 * reply to HubDimensionModel.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.hub_dimensions.HubDimensionModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetHubDimensionsAPI {
    @GET("hub_dimensions_get")
    Call<HubDimensionModel> call_hub_dimension_Api(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("osm_id") String osm_id
    );

}
