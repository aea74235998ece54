/*
 * Turns a hub's geometry into Google Maps shape options, node points and a bounding box, and
 * passes them to an InterfaceGetDimensions callback. Both constructors start the task on the
 * thread pool: one is given a geometry list to process, the other a hub id whose saved dimensions
 * are read from storage. doInBackground fills the polygons, polylines, nodes and bounds fields
 * when it has a geometry list, and onPostExecute then reports them to the callback. When neither
 * input is available, it asks HubDimensionsController to fetch the data for the hub id.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.g.ralvatia.controllers.HubDimensionsController;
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

public class GetBackgroundHubDimensions extends AsyncTask<Void, Void, String> {

    /**
     * processHubGeometry fills these lists, and onPostExecute reports each list only when it is
     * non-empty.
     */
    public ArrayList<PolygonOptions> polygons = new ArrayList<>();
    public ArrayList<PolylineOptions> polylines = new ArrayList<>();
    public LatLngBounds bounds = null;
    /**
     * Unlike the shape lists, this list is never reset, so node points from every
     * processHubGeometry call on this instance build up here.
     */
    public ArrayList<LatLng> nodes = new ArrayList<>();

    /**
     * Running extremes of the bounding box, first set from the first geometry entry and then
     * widened by each later entry.
     */
    public double minLat;
    public double minLon;
    public double maxLat;
    public double maxLon;

    public static String TAG = "GetDimensionsFromJSON";
    public InterfaceGetDimensions callback;
    public List<HubGeometry> hubGeometries;
    public Context context;
    public String hubId;
    public OSMDimensions osmDimensions;

    /**
     * hubGeometries stays null here, so doInBackground reads saved dimensions for this hub id
     * instead.
     */
    @SuppressLint("NewApi")
    public GetBackgroundHubDimensions(Context context, InterfaceGetDimensions callback, String hubId) {
        this.callback = callback;
        this.hubId = hubId;
        this.context = context;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * hubId is null here, so if data is also null, storage is read with a null id and no server
     * request can follow, which leaves the callback uncalled.
     */
    @SuppressLint("NewApi")
    public GetBackgroundHubDimensions(Context context, InterfaceGetDimensions callback, List<HubGeometry> data) {
        this.callback = callback;
        this.hubId = null;
        this.hubGeometries = data;
        this.context = context;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void onPreExecute() {

    }

    /**
     * Calls getHubGeometry without keeping the result, so on this path the shape fields stay
     * empty. Any exception is printed instead of thrown.
     */
    public final void processOsmDimensions(OSMDimensions osmDimensions){

        try {
            Log.d("dimensions", "Processing dimensions from osmDimensions");
            osmDimensions.getHubGeometry();
        }catch (Exception e){e.printStackTrace();}
    }



    /**
     * Each call rebuilds polygons, polylines and bounds from scratch, while nodes are appended to
     * what is already there. A null list leaves bounds null, so boundsFound is not called.
     */
    public final void processHubGeometry(List<HubGeometry> geometry){


        Log.d(TAG, "Processing Hub Geometry");

        polygons = new ArrayList<>();
        polylines = new ArrayList<>();
        bounds = null;

        if (geometry != null){

            // If any entry is a relation, every shape is built as a polyline.
            boolean shouldMakePolygon = true;
            // Every entry must have a non-null OSM type, because equals is called on it.
            for (HubGeometry g : geometry) {
                // likely truth that this is a polyline
                if (g.getOsmType().equals("relation")) shouldMakePolygon = false;
            }

            for (int k = 0; k < geometry.size(); k++) { // This is for looping through the different geometries

                if (geometry.get(k).getTags() != null){
                    Log.d(TAG, "Tags found: " + geometry.get(k).getTags().toString());
                    geometry.get(k).getTags();
                }

                // A node entry adds its own point. A coordinate of exactly 0 on either axis counts
                // as missing, so a point on the equator or the prime meridian is dropped.
                if (geometry.get(k).getType().equalsIgnoreCase("node")) {

                    // if there is a node then we must have an extra part (i.e. Center, etc.)
                    double lat = geometry.get(k).getLat();
                    double lon = geometry.get(k).getLon();

                    if (lat != 0 && lon != 0) {
                        nodes.add(new LatLng(lat, lon));
                    }
                }

                List<List<Geometry>> lists = geometry.get(k).getGeometry();

                // limit only appears in the log line below. For example, 250 lists give 250 / 100
                // = 2.
                int limit = 1;
                if (lists != null && lists.size() > 100) {
                    limit = lists.size() / 100;
                }
                // Entries without a geometry list have no shapes to add.
                if (lists == null) continue;
                Log.d("geometry", "Max : " + lists.size() + " : " + limit);
                for (int i = 0; i < lists.size(); i++) { // This is for looping through the polygons/lines of a hub
                    List<Geometry> polygon = lists.get(i);
                    ArrayList<LatLng> points = new ArrayList<>();
                    // Null points are skipped, and a point whose read throws is printed and
                    // skipped, so a shape can end up with fewer points than its source list.
                    for (int j = 0; j < polygon.size(); j += 1) { // This is for looping through the individual point in the polygon
                        try {
                            Geometry point = polygon.get(j);
                            if (point != null) {
                                points.add(new LatLng(
                                        point.getLat(),
                                        point.getLon()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Each inner list becomes one shape. For example, an entry with three lists
                    // gives three polygons, or three polylines when any entry is a relation.
                    if (!shouldMakePolygon) { // polyline
                        PolylineOptions poly1 = new PolylineOptions();
                        poly1.addAll(points);
                        polylines.add(poly1);
                    } else { // polygon
                        PolygonOptions poly = new PolygonOptions();
                        poly.addAll(points);
                        polygons.add(poly);
                    }
                }
            }

            // The box starts from the first entry's bounds, or shrinks to that entry's single
            // point when it has no bounds. The list must be non-empty when this line is reached.
            if (geometry.get(0).getBounds() != null){
                Bounds bounds = geometry.get(0).getBounds();
                minLat = bounds.getMinlat();
                minLon = bounds.getMinlon();
                maxLat = bounds.getMaxlat();
                maxLon = bounds.getMaxlon();
            } else {
                minLat = geometry.get(0).getLat();
                minLon = geometry.get(0).getLon();
                maxLat = geometry.get(0).getLat();
                maxLon = geometry.get(0).getLon();
            }

            // Later entries only widen the box. For example, if the first bounds span latitude 10
            // to 11 and the second entry is a point at latitude 12, maxLat becomes 12.
            for (int a = 1; a < geometry.size(); a += 1) {
                if (geometry.get(a).getBounds() != null){
                    Bounds bounds = geometry.get(a).getBounds();
                    if (bounds.getMinlat() < minLat) minLat = bounds.getMinlat();
                    if (bounds.getMinlon() < minLon) minLon = bounds.getMinlon();
                    if (bounds.getMaxlat() > maxLat) maxLat = bounds.getMaxlat();
                    if (bounds.getMaxlon() > maxLon) maxLon = bounds.getMaxlon();
                } else {
                    if (geometry.get(a).getLat() < minLat) minLat = geometry.get(a).getLat();
                    if (geometry.get(a).getLon() < minLon) minLon = geometry.get(a).getLon();
                    if (geometry.get(a).getLat() > maxLat) maxLat = geometry.get(a).getLat();
                    if (geometry.get(a).getLon() > maxLon) maxLon = geometry.get(a).getLon();
                }
            }
            // The southwest corner is (minLat, minLon) and the northeast corner is (maxLat,
            // maxLon).
            bounds = new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
        }

    }

    @Override
    public String doInBackground(Void... voids) {

        Log.d(TAG, "Preparing hub geometry doInBackground");
        // A list given to the constructor takes priority over stored data.
        if (this.hubGeometries != null){

            processHubGeometry(this.hubGeometries);
        } else {
            // Else to pull the data from storage
            this.osmDimensions = SettingsController.getSavedHubDimensions(context, hubId);
            if (this.osmDimensions != null) processOsmDimensions(this.osmDimensions);
        }
        return "";
    }

    @Override
    public void onPostExecute(String s) {
        Log.d(TAG, "Post Dimens execute In Background");
        // This checks only that some input existed, not that shapes were built. nodes is never
        // null, so nodeFound is called on every run that gets here, even with an empty list.
        if (osmDimensions != null || hubGeometries != null){
            if (polygons.size() > 0) {
                Log.d(TAG, "Polygons found: " + polygons.size());
                callback.polygonsFound(polygons);
            }
            if (polylines.size() > 0) {
                Log.d(TAG, "PolLines found: " + polylines.size());
                callback.polyLinesFound(polylines);
            }
            if (bounds != null) {
                Log.d(TAG, "Bounds found");
                callback.boundsFound(bounds);
            }
            if (nodes != null) {
                Log.d(TAG, "Node found");
                callback.nodeFound(nodes);
            }
        } else {
            // Else if dimensions are null
            requestDimensionsFromServer(osmDimensions);
        }

    }


    /**
     * The HubDimensionsController built here receives the same callback and takes over the fetch.
     * Without a hub id nothing is created and the callback is never called.
     */
    private void requestDimensionsFromServer(OSMDimensions dimensions) {

        if (this.hubId != null) new HubDimensionsController(context, callback, this.hubId);

    }


    @Override
    public void onProgressUpdate(Void... values) {}
}
