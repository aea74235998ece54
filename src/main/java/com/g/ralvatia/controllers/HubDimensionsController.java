/*
 * Fetches dimension data for an OSM id as soon as an instance is constructed and hands the parsed
 * result to GetDimensionsFromJSON together with the listener. The Retrofit reply is turned into
 * text, parsed again with Gson as OSMDimensions and passed on. A transport failure or any
 * exception during that conversion calls nothingFound. jsonDocReturned is a second entry point
 * that takes an already parsed JSON object.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.util.Log;

import com.g.ralvatia.JSONHelper;
import com.g.ralvatia.interfaces.InterfaceGetDimensions;
import com.g.ralvatia.location.JSONReturnedController;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetHubDimensionsAPI;
import com.g.ralvatia.retrofit.model.hub_dimensions.HubDimensionModel;
import com.g.ralvatia.retrofit.storage.OSMDimensions;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.GetDimensionsFromJSON;
import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubDimensionsController implements JSONReturnedController {
	public static String TAG = "HubDimensionsController";
	public InterfaceGetDimensions listener;
	public Context context;

	public HubDimensionsController(Context context, InterfaceGetDimensions listener, String OSM_ID){

		this.listener = listener;
		this.context = context;

		String userId =  SettingsController.getUserID(context);

		// The second argument is a fresh nonce from ToolsAndFunctions, whereas HubListController
		// passes the auth key to the same API method.
		RetrofitHelper.getRetrofit().create(GetHubDimensionsAPI.class).call_hub_dimension_Api(userId, ToolsAndFunctions.getNonce(),OSM_ID).enqueue(new Callback<HubDimensionModel>() {
			@Override
			public void onFailure(Call<HubDimensionModel> call, Throwable t) {
				Log.d(TAG, "Failed to get Hub Dimensions - OnFailure");
				t.printStackTrace();
				listener.nothingFound();
			}

			@Override
			public void onResponse(Call<HubDimensionModel> call, Response<HubDimensionModel> response) {
				Log.d(TAG, "Found dimensions: " + response.raw().request().url());
				try {
					// The body is converted with String.valueOf, so the Gson parse only succeeds
					// when the model's string form is JSON matching OSMDimensions.
					String string_JSON = String.valueOf(response.body());
					OSMDimensions APIDimensions = new Gson().fromJson(string_JSON, OSMDimensions.class);
					Log.d(TAG, string_JSON);
					new GetDimensionsFromJSON(context, listener, APIDimensions);
				} catch (Exception e){
					e.printStackTrace();
					listener.nothingFound();
				}
			}
		});
	}


	@Override
	public void jsonDocReturned(JSONObject _json, String returnValue) {

		// A success value of 1 starts dimension extraction from the given object; anything else
		// calls nothingFound.
		if(JSONHelper.getInt(_json, "success") == 1){
			new GetDimensionsFromJSON(context, listener, _json);
		}
		else{
			listener.nothingFound();
		}
	}

}
