/*
 * Deprecated holder that builds hub-in-range request parameters from the current location, and
 * reports a match through the listener when jsonDocReturned receives success 1.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.location.Location;

import com.g.ralvatia.JSONHelper;
import com.g.ralvatia.interfaces.InterfaceHubInRange;
import com.g.ralvatia.location.JSONReturnedController;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

@Deprecated
public class HubInRangeController implements JSONReturnedController {
	public InterfaceHubInRange listener;

	public HubInRangeController(Context context, InterfaceHubInRange listener, Location myCurrentLocation, String OSM_ID, String typeString){
		this.listener = listener;
		// The radius is the location's accuracy in metres, truncated to an int and floored at 20:
		// an accuracy of 12.7 gives 20, and one of 35.9 gives 35.
		int radius = (int) myCurrentLocation.getAccuracy();
		if(radius < 20){
			radius = 20;
		}

		List<NameValuePair> nameValuePairs = new ArrayList<>();
		nameValuePairs.add(new BasicNameValuePair("user_name", SettingsController.getUserName(context)));
		nameValuePairs.add(new BasicNameValuePair("radius", radius+""));
		nameValuePairs.add(new BasicNameValuePair("lat", myCurrentLocation.getLatitude()+""));
		nameValuePairs.add(new BasicNameValuePair("lng", myCurrentLocation.getLongitude()+""));
		// Concatenating with an empty string turns a null id or type into the text "null".
		nameValuePairs.add(new BasicNameValuePair("osm_id", OSM_ID+""));
		nameValuePairs.add(new BasicNameValuePair("type_string", typeString+""));
	}


	@Override
	public void jsonDocReturned(JSONObject _json, String returnValue) {

		// Any other success value leaves the listener uncalled.
		if(JSONHelper.getInt(_json, "success") == 1){
				listener.hubInRange();
		}

	}
}
