/*
 * Turns one place's outline into map shapes off the main thread and hands them to a listener. The
 * outline arrives either as a JSON object with a "results" entry or as a parsed OSMDimensions.
 * Each constructor stores its input and starts the task at once, so callers never call execute
 * themselves. doInBackground picks the JSON input when it is non-null and the OSMDimensions input
 * otherwise. Either processing method fills the shared polygons, polylines, bounds and nodes
 * fields, and onPostExecute reports each one to the listener only if it holds something.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.g.ralvatia.JSONHelper;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceGetDimensions;
import com.g.ralvatia.retrofit.storage.Bounds;
import com.g.ralvatia.retrofit.storage.Geometry;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.retrofit.storage.OSMDimensions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDimensionsFromJSON extends AsyncTask<Void, Void, String> {

    /**
     * Results shared between the background step and onPostExecute; each processing method
     * replaces polygons, polylines and bounds, while nodes is created once and only appended to.
     */
    public ArrayList<PolygonOptions> polygons = new ArrayList<>();
    public ArrayList<PolylineOptions> polylines = new ArrayList<>();
    public LatLngBounds bounds = null;
    /**
     * Stays null until a centre point with non-zero lat and lon is read, and while null the
     * listener's nodeFound is not called.
     */
    public ArrayList<LatLng> nodes = null;
    public InterfaceGetDimensions listener;
    public JSONObject jsonObject;
    public OSMDimensions osmDimensions;
    public Context context;
    public static String TAG = "GetDimensionsFromJSON";

    /**
     * Used for the OSMDimensions input; jsonObject is set to null so doInBackground takes that
     * branch.
     */
    @SuppressLint("NewApi")
    public GetDimensionsFromJSON(Context context, InterfaceGetDimensions listener, OSMDimensions osmDimensions) {
        this.listener = listener;
        this.osmDimensions = osmDimensions;
        jsonObject = null;
        this.context = context;

        // From API 11 on, executeOnExecutor with the thread pool lets several of these tasks run
        // side by side, where plain execute would queue them one after another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            this.execute();
    }

    /**
     * Used for the raw JSON input; doInBackground prefers a non-null JSON object in any case.
     */
    @SuppressLint("NewApi")
    public GetDimensionsFromJSON(Context context, InterfaceGetDimensions listener, JSONObject json) {
        this.listener = listener;
        jsonObject = json;
        this.context = context;
        osmDimensions = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            this.execute();
    }

    /**
     * A missing "results" entry, or any other JSONException outside the per-point loop, prints the
     * stack trace and leaves the fields as they were at the moment of failure.
     */
    public final void processJsonDimensions(JSONObject jo)
    {
        try {
            polygons = new ArrayList<>();
            polylines = new ArrayList<>();
            bounds = null;
            boolean isPolygon;

            Log.d("dimensions","Getting dimensions");
            JSONObject j = jo.getJSONObject("results");

            // An empty results object stops here with both lists empty and bounds null, so the
            // listener gets no shapes.
            if (j.length() <= 0) return;

            // Anything that is not a relation starts out drawn as a polygon.
            isPolygon = !JSONHelper.getString(j, "osm_type").equals("relation");
            if(j.has("tags")) {
                JSONObject t = j.getJSONObject("tags");
                String h = JSONHelper.getString(t, "highway");
                // Any highway value longer than two characters turns the shape into a polyline, so
                // a way tagged "residential" is drawn as a line.
                if(h.length()>2) isPolygon = false;
            }

            //Check if outer or subarea
            if(JSONHelper.getString(j, "role").length() > 0) {
                String s = JSONHelper.getString(j, "role");
                // This runs after the highway check, so an outer or subarea role wins: a relation
                // member with role "outer" and a highway tag still becomes a polygon.
                if(s.equals("subarea") || s.equals("outer")) isPolygon = true;
            }

            double lat = JSONHelper.getDouble(j, "lat");
            double lon = JSONHelper.getDouble(j, "lon");
            // A point with either coordinate exactly 0 is not added, which also drops a real point
            // on the equator or the prime meridian.
            if(lat!=0 && lon!=0) {
                if(nodes == null) nodes = new ArrayList<>();
                nodes.add(new LatLng(lat, lon));
            }

            JSONArray ja = j.optJSONArray("geometry");
            if (ja == null) ja = new JSONArray();
            int v = 1;
            if(ja.length()>100) v = ja.length()/100;
            Log.d("geometry","Max : " + ja.length() + " : " + v );
            for (int i = 0; i < ja.length(); i ++) {
                // Each element of "geometry" is itself an array of points and yields one shape; a
                // point that fails to parse is skipped, and the rest of that shape is kept.
                JSONArray jo1 = (ja.getJSONArray(i));
                ArrayList<LatLng> points = new ArrayList<>();
                for (int j1 = 0; j1 < jo1.length(); j1++) {
                    try{
                        JSONObject jsonMatch = jo1.getJSONObject(j1);
                        double lati = JSONHelper.getDouble(jsonMatch, "lat");
                        double longi = JSONHelper.getDouble(jsonMatch, "lon");
                        points.add(new LatLng(lati,longi));
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if(!isPolygon){
                    PolylineOptions op = new PolylineOptions();
                    op.addAll(points);
                    polylines.add(op);
                } else {
                    PolygonOptions op = new PolygonOptions();
                    op.addAll(points);
                    polygons.add(op);
                }
            }
            if(j.has("bounds")){
                JSONObject b = j.getJSONObject("bounds");
                // Only an object with at least four entries is read; with fewer, bounds stays null
                // and boundsFound is not called.
                if(b.length()>3){
                    double minlat = JSONHelper.getDouble(b, "minlat");
                    double minlon = JSONHelper.getDouble(b, "minlon");
                    LatLng southWest = new LatLng(minlat, minlon);
                    double maxlat = JSONHelper.getDouble(b, "maxlat");
                    double maxlon = JSONHelper.getDouble(b, "maxlon");
                    LatLng northEast = new LatLng(maxlat, maxlon);
                    bounds = new LatLngBounds(southWest, northEast);
                }
            }


        } catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Follows the same steps as processJsonDimensions on the typed model, but any exception, not
     * only a JSON one, is caught and ends processing.
     */
    public final void processHubGeometry(OSMDimensions osmDimensions)
    {
        try
        {
            polygons = new ArrayList<>();
            polylines = new ArrayList<>();
            bounds = null;
            boolean isPolygon;
            Log.d("dimensions", "Processing dimensions from osmDimensions");
            HubGeometry hubGeometry = osmDimensions.getHubGeometry();

            // With no hub geometry, the lists stay empty and bounds stays null.
            if (hubGeometry != null)
            {
                isPolygon = !hubGeometry.getOsmType().equals("relation");
                if (hubGeometry.getTags() != null)
                {
                    Log.d(TAG, "Tags found: " + hubGeometry.getTags().toString());
                    String h = hubGeometry.getTags().getHighway();
                    // Any non-null highway value makes a polyline here, including short values
                    // that the JSON path would ignore.
                    if (h != null)
                        isPolygon = false;
                }

                //Check if outer or subarea
                if (hubGeometry.getRole() != null && hubGeometry.getRole().length() > 0)
                {
                    String s = hubGeometry.getRole();
                    if (s.equals("subarea") || s.equals("outer"))
                        isPolygon = true;
                }

                double lat = hubGeometry.getLat();
                double lon = hubGeometry.getLon();
                if (lat != 0 && lon != 0)
                {
                    if (nodes == null) nodes = new ArrayList<>();
                    nodes.add(new LatLng(lat, lon));
                }

                List<List<Geometry>> geometryList = hubGeometry.getGeometry();
                if (geometryList == null) geometryList = new ArrayList<>();
                int v = 1;
                // A missing geometry list is treated as empty, so bounds are still read below.
                if (geometryList != null && geometryList.size() > 100)
                    v = geometryList.size() / 100;
                Log.d("geometry", "Max : " + geometryList.size() + " : " + v);
                for (int i = 0; i < geometryList.size(); i++)
                {
                    // One shape per inner list, as in the JSON path.
                    List<Geometry> jo1 = (geometryList.get(i));
                    ArrayList<LatLng> points = new ArrayList<>();
                    for (int j1 = 0; j1 < jo1.size(); j1++)
                    {
                        try
                        {
                            Geometry jsonMatch = jo1.get(j1);
                            double lati = jsonMatch.getLat();
                            double longi = jsonMatch.getLon();
                            points.add(new LatLng(lati, longi));
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (!isPolygon)
                    {
                        PolylineOptions op = new PolylineOptions();
                        op.addAll(points);
                        polylines.add(op);
                    }
                    else
                    {
                        PolygonOptions op = new PolygonOptions();
                        op.addAll(points);
                        polygons.add(op);
                    }
                }
                // Unlike the JSON path, bounds are built whenever the object exists, with no count
                // of its entries.
                if (hubGeometry.getBounds() != null)
                {
                    Bounds b = hubGeometry.getBounds();
                    double minlat = b.getMinlat();
                    double minlon = b.getMinlon();
                    LatLng southWest = new LatLng(minlat, minlon);
                    double maxlat = b.getMaxlat();
                    double maxlon = b.getMaxlon();
                    LatLng northEast = new LatLng(maxlat, maxlon);
                    bounds = new LatLngBounds(southWest, northEast);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreExecute() {

    }

    @Override
    public String doInBackground(Void... params) {
        // The JSON input takes precedence, and the other branch runs only when no JSON object was
        // given.
        if(jsonObject!=null) {
            processJsonDimensions(jsonObject);
        } else if (osmDimensions != null) {
            if(osmDimensions.getHubGeometry() != null) {
                // Save this for reference
                String id = ""+osmDimensions.getHubGeometry().getId();
                SettingsController.saveHubDimensions(context, osmDimensions, id);
            }
            processHubGeometry(osmDimensions);
        }
        // onPostExecute works from the fields, not from this value.
        return "";
    }

    @Override
    public void onPostExecute(String result) {
        // Runs on the main thread, so the listener may touch the map; each callback fires only for
        // a non-empty result, and an empty run calls none of them.
        Log.d(TAG, "Post Dimens execute ");
        if(polygons.size() > 0) listener.polygonsFound(polygons);
        if(polylines.size() > 0) listener.polyLinesFound(polylines);
        if(bounds != null) listener.boundsFound(bounds);
        if(nodes!=null) listener.nodeFound(nodes);
    }

    @Override
    public void onProgressUpdate(Void... values) {

    }
}
