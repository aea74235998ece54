/*
 * Wraps the hub endpoints: listing hubs near a point, loading one hub's data, loading hub
 * dimensions, and joining or leaving a hub. Each method creates its API from RetrofitHelper,
 * enqueues one call and turns the reply into a listener callback. Transport failures, and any
 * reply whose success flag is missing or not 1, go to onError. The instance holds no state, so the
 * methods can be called in any order.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.util.Log;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetHubDimensionsAPI;
import com.g.ralvatia.retrofit.api.GetHubsAPI;
import com.g.ralvatia.retrofit.model.community.JoinCommunityResponse;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubData;
import com.g.ralvatia.retrofit.model.hub.HubDataModel;
import com.g.ralvatia.retrofit.model.hub.HubList;
import com.g.ralvatia.retrofit.model.hub_dimensions.HubDimensionModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubListController {

    public interface HubListListener {

        void onSuccess(ArrayList<Hub> hubList);
        void onError();
    }

    public interface HubDataListener {

        void onHubDataFound(HubData hubData);
        void onError();
    }

    public interface HubDimensionListener{

        void onHubDimensionFound(HubDimensionModel hubDimensionModel);
        void onError();
    }

    /**
     * Shared instance returned by getInstance; the class has no other fields.
     */
    public static HubListController instance;

    /**
     * Lazily creates the shared instance on first use.
     */
    public static HubListController getInstance(){
        if (instance == null) instance = new HubListController();
        return instance;
    }

    /**
     * Loads one hub's data by id and stamps the caller's hub_id and hub_name onto the returned
     * HubData before handing it over, overwriting whatever the reply held for them.
     */
    public void getHubData(Context context, String user_id, String auth_key, String hub_id, String hub_name, HubDataListener listener){

        RetrofitHelper.getRetrofit().create(GetHubsAPI.class).getHubData(user_id, auth_key, hub_id).enqueue(new Callback<HubDataModel>() {
            @Override
            public void onResponse(Call<HubDataModel> call, Response<HubDataModel> response) {
                Log.d("TAG", "Request ::  " + response.raw().request().url());


                if(response == null || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equals(1)){
                    listener.onError();
                    return;
                }

                // A successful reply without hub data is still reported as an error.
                if(response.body().getHubData() != null) {
                    HubData hubData = response.body().getHubData();
                    // Stamping changes the HubData object taken from the reply body itself.
                    hubData.setHubId(hub_id);
                    hubData.setHubName(hub_name);

                    listener.onHubDataFound(hubData);
                } else {
                    listener.onError();
                }

            }
            @Override
            public void onFailure(Call<HubDataModel> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }

    /**
     * Fetches the dimension model for an OSM id, authenticating with the caller's auth key.
     */
    public void getHubDimensions(String user_id, String auth_key, String OSM_ID, HubDimensionListener listener){

        RetrofitHelper.getRetrofit().create(GetHubDimensionsAPI.class).call_hub_dimension_Api(user_id, auth_key,OSM_ID).enqueue(new Callback<HubDimensionModel>() {
            @Override
            public void onFailure(Call<HubDimensionModel> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }

            @Override
            public void onResponse(Call<HubDimensionModel> call, Response<HubDimensionModel> response) {

                Log.d("TAG", "Request ::  " + response.raw().request().url());

                // Here success is a string, compared case-insensitively with "1", unlike the
                // integer checks in the other methods.
                if(response == null || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equalsIgnoreCase("1")){
                    listener.onError();
                    return;
                }

                listener.onHubDimensionFound(response.body());
            }
        });

    }

    /**
     * Lists hubs within a radius of a point; every value, including the coordinates and the
     * radius, travels as a string.
     */
    public void getHubList(Context context, String user_id, String auth_key, String radius, String lat, String lng, HubListListener listener){

        // The argument order follows the API method: lat, lng, auth key, radius, an empty fifth
        // value, then the user id.
        RetrofitHelper.getRetrofit().create(GetHubsAPI.class)
                .getHubList(lat, lng, auth_key, radius, "", user_id)
                .enqueue(new Callback<HubList>() {
            @Override
            public void onFailure(Call<HubList> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }

            @Override
            public void onResponse(Call<HubList> call, Response<HubList> response) {
                Log.d("TAG", "Request ::  " + response.raw().request().url());

                if(response == null || response.body() == null || response.body().getSuccess() == null || !response.body().getSuccess().equals(1)){
                    listener.onError();
                    return;
                }
                // The list is passed on as the body holds it, with no null or empty check.
                listener.onSuccess(response.body().getHubList());
            }
        });
    }

    /**
     * Only a success of exactly 1 produces onSuccess; a missing body or any other value
     * is reported through onError.
     */
    public void joinHub(String hub_id, String user_id, String auth_key, JoinLeaveHubListener listener){
        RetrofitHelper.getRetrofit().create(GetHubsAPI.class).joinHub(hub_id, user_id, auth_key).enqueue(new Callback<JoinCommunityResponse>() {
            @Override
            public void onFailure(Call<JoinCommunityResponse> call, Throwable t) {
                listener.onError();
            }

            @Override
            public void onResponse(Call<JoinCommunityResponse> call, Response<JoinCommunityResponse> response) {


                if(response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)){
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Mirrors joinHub against the leave endpoint, with the same success rule.
     */
    public void leaveHub(String hub_id, String user_id, String auth_key, JoinLeaveHubListener listener){
        RetrofitHelper.getRetrofit().create(GetHubsAPI.class).leaveHub(hub_id, user_id, auth_key).enqueue(new Callback<JoinCommunityResponse>() {
            @Override
            public void onFailure(Call<JoinCommunityResponse> call, Throwable t) {
                listener.onError();
            }

            @Override
            public void onResponse(Call<JoinCommunityResponse> call, Response<JoinCommunityResponse> response) {

                if(response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)){
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
        });
    }

    /**
     * Shared by joinHub and leaveHub; onSuccess carries no data because only the success flag is
     * read.
     */
    public interface JoinLeaveHubListener{

        void onSuccess();
        void onError();
    }

}
