/*
 * Retrofit endpoints for finding hubs around a point and for one hub's data, membership and
 * listings. The location searches take lat, lng and radius as strings in the query. getCurrentHub
 * and getInaccurateCurrentHubs share the same parameters and result type and differ only by
 * endpoint. Joining and leaving are form POSTs that return JoinCommunityResponse, and the people
 * and community listings take a from_id parameter.
 */
package com.g.ralvatia.retrofit.api;

import com.ralvatia.items.hubs.HubSearch;
import com.g.ralvatia.retrofit.model.community.JoinCommunityResponse;
import com.g.ralvatia.retrofit.model.hub.HubDataModel;
import com.g.ralvatia.retrofit.model.hub.HubList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetHubsAPI {

    // -------------- GET HUBS  -------------------------
    @GET("get_hubs")
    Call<HubSearch> getCurrentHub(
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("auth_key") String auth_key,
            @Query("radius") String radius,
            @Query("user_id") String user_id
    );

    @GET("get_inaccurate_hubs")
    Call<HubSearch> getInaccurateCurrentHubs(
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("auth_key") String auth_key,
            @Query("radius") String radius,
            @Query("user_id") String user_id
    );


    /**
     * multiple_hubs is sent as text like the other values. All of them are strings, so numbers
     * must be formatted by the caller.
     */
    @GET("hubs_get")
    Call<HubList> getHubList(
            @Query("lat") String lat,
            @Query("lng") String lng,
            @Query("auth_key") String auth_key,
            @Query("radius") String radius,
            @Query("multiple_hubs") String multiple_hubs,
            @Query("user_id") String user_id
    );



    // ------------------------
    // HUB
    // ------------------------
    @GET("hub_data_get")
    Call<HubDataModel> getHubData(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("hub_id") String hub_id
    );

    /**
     * joinHub and leaveHub take identical fields and differ only by endpoint.
     */
    @FormUrlEncoded
    @POST("hub_join")
    Call<JoinCommunityResponse> joinHub(
            @Field("hub_id") String hub_id,
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key
    );


    @FormUrlEncoded
    @POST("hub_leave")
    Call<JoinCommunityResponse> leaveHub(
            @Field("hub_id") String hub_id,
            @Field("user_id") String user_id,
            @Field("auth_key") String auth_key
    );


    /**
     * People and communities both come back as HubSearch, the same type the location searches use.
     */
    @GET("hub_people_get")
    Call<HubSearch> getHubPeople(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("hub_id") String hub_id,
            @Query("from_id") String from_id
    );


    @GET("hub_communities_get")
    Call<HubSearch> getHubCommunities(
            @Query("user_id") String user_id,
            @Query("auth_key") String auth_key,
            @Query("hub_id") String hub_id,
            @Query("from_id") String from_id
    );


}
