/*
 * Hosts a Google map inside a fragment and draws one hub onto it. Once the map is ready, it locks
 * the map's gestures and controls, pans to the last known location, then starts a background
 * lookup keyed by osmID. That lookup's callbacks add markers, polylines and polygons tinted from
 * color, and fit the camera to the hub's bounds. The GoogleMap is kept in a static field, so every
 * instance and every lookup callback share the map that was made ready last. Set osmID and color
 * before the map becomes ready, or call printHubDimensions again afterwards, because the lookup
 * only runs when osmID is non-empty.
 */
package com.g.ralvatia.utils;

import android.app.Fragment;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceGetDimensions;
import com.g.ralvatia.workerAsyncTasks.GetBackgroundHubDimensions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;

public class GoogleMapHelper extends Fragment implements OnMapReadyCallback{

    /**
     * Shared instance handed out by newInstance; created on the first call and reused afterwards.
     */
    public static GoogleMapHelper googleMapHelper;

    public static String TAG = "GMHelper";

    /**
     * Set in onMapReady and read by every drawing method; it is null until the map has loaded, and
     * each method checks it or catches the failure before use.
     */
    public static GoogleMap googleMap;

    /**
     * Key passed to the background lookup; null or empty means printHubDimensions does nothing.
     */
    public String osmID;
    /**
     * ARGB color used for the marker hue and, with alpha applied, for polyline and polygon strokes
     * and fills.
     */
    public int color;
    public boolean shouldClear;
    /**
     * The lookup in flight, kept so that a new lookup can cancel it.
     */
    public GetBackgroundHubDimensions hubDimensionsTask;

    public static GoogleMapHelper newInstance(){
        if(googleMapHelper == null) googleMapHelper = new GoogleMapHelper();

        return googleMapHelper;
    }

    /**
     * Default markers can only be tinted by hue, so the color is converted to HSV and its
     * saturation and value are dropped; for example, opaque pure blue gives hue 240 and a blue
     * pin, and a dark blue also gives hue 240 and the same pin.
     */
    public BitmapDescriptor getMarkerIcon(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }


    /**
     * Adds a pin at latLng and animates to zoom 19; the camera listener set in onMapReady caps
     * zoom at 18, so reaching 19 triggers a further animation back to 18. Does nothing before the
     * map is ready.
     */
    public void markAndZoomLocation(LatLng latLng) {
        if (googleMap != null) {
            googleMap.addMarker(new MarkerOptions().position(latLng).icon(getMarkerIcon(color)));
            getMarkerIcon(color);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 19);
            googleMap.animateCamera(cameraUpdate);
        }
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map fragment is looked up by id in the fragment manager, so it has to be present by
        // the time the activity is created; getMapAsync later calls onMapReady on the main thread.
        MapFragment mapFragment =  (MapFragment) getFragmentManager().findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Log.d("GoogleMapHelper", "OnCreateView");
        View view = inflater.inflate(R.layout.fragment_map_helper, container, false);
        ImageView ivBlur = view.findViewById(R.id.ivBlur);

        return view;

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Publishing the map statically first lets the calls below and later callbacks reach it.
        GoogleMapHelper.googleMap = googleMap;
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        // All user interaction is switched off, so the camera moves only through the animations
        // this class starts.
        googleMap.setMyLocationEnabled(false);

        googleMap.getUiSettings().setScrollGesturesEnabled(false);

        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setMyLocationButtonEnabled(false);

        googleMap.getUiSettings().setCompassEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);

        googleMap.getUiSettings().setZoomGesturesEnabled(false);
        // Pans to the last known location first; printHubDimensions then replaces this view with
        // the hub's bounds once the lookup answers.
        zoomGoogleMapToMyLocation();

        googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

                // Any camera position past zoom 18, including the 19 used by markAndZoomLocation,
                // is animated back to 18.
                if(cameraPosition.zoom > 18){
                    GoogleMapHelper.googleMap.animateCamera(CameraUpdateFactory.zoomTo(18));
                }


            }
        });
        Log.d("MainActivity", "Map Loaded!");


        printHubDimensions();
    }

    public void printHubDimensions(){
        if (osmID != null && osmID.length() > 0) {
            // Cancels any earlier lookup so that repeated calls do not leave several lookups
            // running.
            if (hubDimensionsTask != null) hubDimensionsTask.cancel(true);


            // Each callback rechecks the static map, because a result may arrive after the map was
            // replaced or before one is ready.
            hubDimensionsTask = new GetBackgroundHubDimensions(getActivity(), new InterfaceGetDimensions() {
                @Override
                public void boundsFound(LatLngBounds bounds) {
                    Log.d("MapView", "Bounds found "+ bounds.northeast);
                    if (googleMap != null) {
                        CameraUpdate wholeHub = null;
                        try {
                            // Fits the whole hub on screen with 10 dp of padding converted to
                            // pixels; the Maps API rejects this kind of update when the map has
                            // not been laid out yet, and the catch absorbs that.
                            wholeHub = CameraUpdateFactory.newLatLngBounds(bounds, Utils.dpToPx(10,getActivity()));
                            googleMap.animateCamera(wholeHub);

                            Log.d("MapView", "Zoom : " + googleMap.getCameraPosition().zoom);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void nodeFound(ArrayList<LatLng> coordinate) {
                    if (googleMap != null) {
                        for (LatLng point : coordinate) {
                            // Each node gets its own pin and camera move, so with several nodes
                            // the camera ends on the last one.
                            markAndZoomLocation(point);
                        }

                    }
                }

                @Override
                public void nothingFound() {
                    Log.d(TAG, "Nothing found to add to the map!");
                }

                @Override
                public void polyLinesFound(ArrayList<PolylineOptions> polylineOptions) {
                    Log.d("MapView", "polylines found " + polylineOptions.size());
                    if (googleMap != null) {
                        for (PolylineOptions item : polylineOptions) {
                            // Lines are drawn 10 px wide, using color with an alpha factor of 0.9.
                            item.color(ToolsAndFunctions.getColorWithAlpha(color, 0.9f));
                            item.width(10);

                            try {
                                googleMap.addPolyline(item);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }

                @Override
                public void polygonsFound(ArrayList<PolygonOptions> polygonsOptions) {
                    Log.d("MapView", "Polygons found " + polygonsOptions.size());
                    if (googleMap != null) {
                        for (PolygonOptions item : polygonsOptions) {
                            // The fill uses a lower alpha factor (0.5) than the outline (0.9), so
                            // the map stays visible inside the area.
                            item.fillColor(ToolsAndFunctions.getColorWithAlpha(color, 0.5f));
                            item.strokeColor(ToolsAndFunctions.getColorWithAlpha(color, 0.9f));
                            item.strokeWidth(10);
                            try {
                                googleMap.addPolygon(item);
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                    }
                }
            }, osmID);
        }

    }

    /**
     * Animates to zoom 15 on the last stored location; a latitude or longitude of exactly 0.0 is
     * treated as unset and ignored. Any exception while reading the location or moving the camera,
     * for example before the map is ready, is printed and the camera stays where it is.
     */
    public void zoomGoogleMapToMyLocation(){
        try{
            Location location = SettingsController.getLastLocation(getActivity());
            if(location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(location.getLatitude(), location.getLongitude())).zoom(15).build();
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
