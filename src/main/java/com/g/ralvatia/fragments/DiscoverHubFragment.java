/*
 * Intro step that shows a hybrid Google map, a line of text naming the city, and a bouncing next
 * button that advances the registration intro. The map arrives asynchronously through getMapAsync,
 * and markAndZoomLocation does nothing until onMapReady has stored it. On each resume the step
 * tells the host activity its source is "discover" and refreshes the text and animation.
 */
package com.g.ralvatia.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.RegistrationMainActivity;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.utils.MyBounceInterpolator;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class DiscoverHubFragment extends IntroFragment implements OnMapReadyCallback, View.OnClickListener {

    public GoogleMap googleMap;
    public HubGeometry hubGeometry;
    /**
     * Only the hue of this colour affects the marker, through getMarkerIcon.
     */
    public int markerColor = ToolsAndFunctions.getHexColourGeoNetworkListNormal();
    /**
     * Inserted into the intro text; null selects the fixed fallback sentence.
     */
    public String cityName = "your age";
    public TextView contentText;
    public ImageView nextButton;

    public HubGeometry getHubGeometry() {
        return hubGeometry;
    }

    public void setHubGeometry(HubGeometry hubGeometry) {
        this.hubGeometry = hubGeometry;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_discover_maps, container, false);
        // find and bind all the views in this fragment
        bindViews(view);
        return view;
    }

    /**
     * Requires the layout to hold the map child fragment under R.id.map; getMapAsync later
     * delivers the map to onMapReady.
     */
    public final void bindViews(View view) {
        contentText = view.findViewById(R.id.text_content);
        nextButton = view.findViewById(R.id.btn_discover_next);
        nextButton.setOnClickListener(this);
        SupportMapFragment mapFragment = (SupportMapFragment) this.getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.getUiSettings().setScrollGesturesEnabled(false);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    /**
     * defaultMarker takes only a hue in degrees, so saturation and value are dropped; for example,
     * pure red 0xFFFF0000 gives hue 0.
     */
    public BitmapDescriptor getMarkerIcon(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        return BitmapDescriptorFactory.defaultMarker(hsv[0]);
    }

    /**
     * Ignored until the map is ready. Each call adds another marker, leaving earlier ones in
     * place, and animates to zoom 19 on the point.
     */
    public void markAndZoomLocation(LatLng centreLatLng) {
        if (googleMap != null){
            // Add a marker and move the camera
            googleMap.addMarker(new MarkerOptions()
                    .position(centreLatLng).icon(getMarkerIcon(markerColor)));
            BitmapDescriptor descriptor = getMarkerIcon(markerColor);
            float maxZoom = 19;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(centreLatLng, maxZoom);
            googleMap.animateCamera(cameraUpdate);
        }
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        ((RegistrationMainActivity) getActivity()).setSource("discover");
        if(cityName != null) {
            contentText.setText("Murmur is about \n sharing and \n discovering " + cityName + "\nwith other people here.");
        } else {
            contentText.setText("Murmur is about \n sharing and \n discovering your age\nwith other people here.");
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        animation.setInterpolator(interpolator);
        nextButton.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_discover_next:
                ((RegistrationMainActivity) getActivity()).getIntroMain().nextPressed();
        }
    }
}
