/*
 * Finds, off the main thread, the named road nearest to a location, using a JSON response whose
 * "elements" array mixes nodes and ways. The constructor stores its inputs and starts the task at
 * once. doInBackground first collects every node by id and every way that has a name or ref tag.
 * It then measures the location's distance to each segment between consecutive nodes of each way.
 * onPostExecute passes the winning Highway, or null when none was found, to the callback on the
 * main thread.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;

import com.g.ralvatia.interfaces.HighwayReturnedController;
import com.g.ralvatia.items.Highway;
import com.g.ralvatia.items.Node;
import com.g.ralvatia.items.Tuple;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNearestHighwayFromJSON extends AsyncTask<Void, Void, Highway> {
	
	public Location location;
	public JSONObject json;
	public HighwayReturnedController callback;
	
	 @SuppressLint("NewApi")
	public GetNearestHighwayFromJSON(HighwayReturnedController callback, Location location, JSONObject json){
		 this.callback = callback;
		 this.location = location;
		 this.json = json;

		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	         this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		 else
			 this.execute();
	 }

	@Override
	public void onPreExecute() {

	}
	 
	@Override
	public Highway doInBackground(Void... params) {
		 Highway closestHighway = null;
		 try {
			 // Without "elements", the callback receives null.
			 if(!json.has("elements")) return null;

			 JSONArray je = json.getJSONArray("elements");

			 ArrayList<Tuple> tuples = new ArrayList<>();
			 ArrayList<Highway> highways = new ArrayList<>();
			 HashMap<Long, Long> reference = new HashMap<>();
			 HashMap<Long, Node> nodes = new HashMap<>();

			 for(int i = 0; i < je.length(); i ++){
				 JSONObject jo = je.getJSONObject(i);
				 if(jo.has("type")){
					 if(jo.getString("type").equals("node")) {
						 long id = -1;
						 // A node without an id is stored under -1, and a later node with the same
						 // id replaces the earlier one in the map.
						 if(jo.has("id")) id = jo.getLong("id");

						 // Missing coordinates default to -1.
						 double lat = -1, lon = -1;
						 if(jo.has("lat")) lat = jo.getDouble("lat");
						 if(jo.has("lon")) lon = jo.getDouble("lon");

						 Node n = new Node(id, null, null, lat, lon);
						 nodes.put(id, n);

						 double distance = ToolsAndFunctions.distance(location.getLatitude(), location.getLongitude(),
								 lat, lon, 0,0);

						 Tuple t = new Tuple(n, distance);
						 tuples.add(t);

					 } else if (jo.getString("type").equals("way")) {
						 if(jo.has("id") && jo.has("tags") && jo.has("nodes")){
							 JSONObject tags = jo.getJSONObject("tags");
							 // Ways with neither a name nor a ref are dropped, so unnamed roads
							 // are never returned.
							 if(tags.has("name") || tags.has("ref")){
								 long id = jo.getLong("id");
								 String name = null, ref = null, type = null;
								 if(tags.has("name")) name = tags.getString("name");
								 if(tags.has("ref")) ref = tags.getString("ref");
								 if(tags.has("highway")) type = tags.getString("highway");

								 JSONArray ja = jo.getJSONArray("nodes");
								 for(int j = 0; j < ja.length(); j ++){
									 reference.put(ja.getLong(j), id);
								 }

								 Highway highway = new Highway(name, ref, type, id,-1, -1);
								 highways.add(highway);

								 if(jo.has("nodes")) {
									 ArrayList<Long> nodeArray = new ArrayList<>();
									 for(int j = 0; j < jo.getJSONArray("nodes").length(); j ++){
										 nodeArray.add(jo.getJSONArray("nodes").getLong(j));
									 }
									 highway.setNodeArray(nodeArray);
								 }
							 }
						 }
					 }
				 }
			 }
			 
			 // Distances are measured only after all elements are read, so a way may list nodes
			 // that appear later in the array. A segment must come closer than this starting value
			 // to be chosen, and the strict comparison keeps the first way on a tie.
			 double closestDistance = 100000;
			 for(Highway h : highways) {
				 if (h.getNodeArray() != null) {
					 ArrayList<Long> nodeArray = h.getNodeArray();
					 if (nodeArray.size() > 1) {
						 // For n node ids, n-1 segments are checked; for example, ids a, b, c give
						 // the segments a-b and b-c.
						 for (int i = 0; i < nodeArray.size() - 1; i++) {
							 // A node id absent from the elements makes the lookup throw, and only
							 // that segment is skipped.
							 try {
								 double micd = ToolsAndFunctions.getDistanceFromLine(nodes.get(nodeArray.get(i)).getLat(), nodes.get(nodeArray.get(i)).getLng(),
										 nodes.get(nodeArray.get(i + 1)).getLat(), nodes.get(nodeArray.get(i + 1)).getLng(),
										 location.getLatitude(), location.getLongitude());
								 if (micd < closestDistance) {
									 closestDistance = micd;
									 closestHighway = h;
								 }
							 } catch (Exception e) {
							 }
						 }
					 }
				 }

           }
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }
		 return closestHighway;
	}
	 
	@Override
	public void onPostExecute(Highway closestHighway) {
		// closestHighway may be null here, so the callback must handle null.
		callback.highwayReturned(closestHighway);
	}
	 
	@Override
	public void onProgressUpdate(Void... values) {

	}

}
