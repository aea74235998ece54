/*
 * Loads hub data with a GET identified by osm_id, hub_id and db_id plus user_id and auth_key, and
 * returns HubDataModel. Any null id is left out of the query.
 */
package com.g.ralvatia.retrofit.api;

import com.g.ralvatia.retrofit.model.hub.HubDataModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetHubDataAPI {
    @GET("get_hub_data")
    Call<HubDataModel> getHubDataFromHubScreen(
            @Query("user_id") String user_id,
            @Query("osm_id") String osm_id,
            @Query("hub_id") String hub_id,
            @Query("db_id") String db_id,
            @Query("auth_key") String auth_key
    );
}
