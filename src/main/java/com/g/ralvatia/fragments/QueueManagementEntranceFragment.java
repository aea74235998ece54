/*
 * Shows a map page inside a view pager that guides the user to an entrance. The page reads a
 * parcelable entrance model from its arguments, fills a title and an HH:mm time range, and draws
 * the user's position and the entrance as markers. Each time the page appears, the flags reset and
 * a chain runs: checkLocationPermission, then onRequestPermissionsResult, then
 * requestLocationSettings, whose settings check or resolution dialog (answered in
 * onActivityResult) leads to getNewLocation. A returned fix is saved through SettingsController
 * and, on the UI thread, moveCameraToLocations and drawLocationMarkers frame the user and the
 * entrance. The map loads asynchronously, the first time after a 500 ms delay, and starts from the
 * last saved location.
 */
package com.g.ralvatia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.retrofit.model.HeadToEntranceModel;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * IntroFragment's onFragmentAppearedInViewPager and onFragmentDisappearedInViewPager overrides
 * below decide when location work starts and stops on this page.
 */
public class QueueManagementEntranceFragment extends IntroFragment {

    /**
     * Looked up once in setUpMapIfNeeded from the child fragment manager; map stays null until
     * loadMap runs from the map-ready callback.
     */
    public SupportMapFragment mapFragment;
    public GoogleMap map;

    /**
     * cancelDelayedTasks removes this runnable from handler when the page disappears or pauses.
     * The 500 ms map load in loadMapDelayed posts to a separate Handler, so it is not removed this
     * way.
     */
    public Runnable pendingRunnable;
    public Handler handler;


    /**
     * Screen size and padding feed the four-argument newLatLngBounds call in drawLocationMarkers,
     * which frames both markers.
     */
    public int screenWidth;
    public int screenHeight;
    public int mapPadding;
    /**
     * True only until the first onMapReady. The first ready map is loaded after a delay, and any
     * later one is loaded at once.
     */
    public boolean firstMapLoad = true;
    /**
     * Set on appear and cleared on disappear; getNewLocation's timeout callback retries only while
     * this is true.
     */
    public boolean isFragmentVisible;
    public Button confirmButton;
    /**
     * Null when no "DATA" argument was given. getEntranceLatLng and drawLocationMarkers check for
     * null, but bindEntranceData and getEntranceTimeText read it directly and so require it.
     */
    public HeadToEntranceModel entranceModel;
    public TextView titleText, scheduleText;

    /**
     * The framework recreates fragments through a public no-argument constructor, so the data
     * travels in the arguments bundle instead.
     */
    public QueueManagementEntranceFragment() { }

    /**
     * Stores the model under "DATA", the same key onCreate reads back with getParcelable.
     */
    public static QueueManagementEntranceFragment newInstance(HeadToEntranceModel data) {
        QueueManagementEntranceFragment myFragment = new QueueManagementEntranceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("DATA", data);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    //region Location Models
    
    public boolean locationRequestPending;         //  flag for current pending location request
    public static final String TAG = QueueManagementEntranceFragment.class.getSimpleName();
    /**
     * Request code for the location-settings resolution dialog; onActivityResult compares against
     * this value.
     */
    public static final int REQUEST_TRACKER_CHECK_SETTINGS = 9374;
    /**
     * Once-per-appearance snackbar guards: showTrackerAlert and showGpsNotEnabledAlert set them,
     * and resetFlags clears them when the page appears.
     */
    public boolean trackerAlertShown;
    public boolean gpsAlertShown;
    /**
     * Set in onAttach and used for the permission check, the settings client, the theme color
     * lookup and the last saved location.
     */
    public Context context;
    /**
     * A new client is built and connected on every requestLocationSettings call.
     */
    public GoogleApiClient apiClient;
    
    //endregion

    //region Lifecycle Methods

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the location and map methods can use the attached context without calling
        // getContext each time.
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // If the arguments lack "DATA", entranceModel stays null.
            entranceModel = getArguments().getParcelable("DATA");
        }

        if (entranceModel != null) {
            ToolsAndFunctions.showLogs("Entrance data - " + new Gson().toJson(entranceModel));
        } else {
            ToolsAndFunctions.showLogs("Entrance data - Null");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_queuemanagement_entrance, container, false);
        // initViews binds the entrance data at this point, so entranceModel must already have been
        // read in onCreate.
        initViews(root);
        handler = new Handler(Looper.getMainLooper());  // Ensures execution on the main thread

        return root;
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        Log.e(TAG, "Fragment Appeared");

        // Clearing the flags lets the tracker and GPS alerts show again, and lets a new fetch
        // start, on each appearance.
        resetFlags();
        isFragmentVisible = true;

        if (isFragmentVisible) {
            // Starts the permission, then settings, then location chain on every appearance.
            checkLocationPermission();
        }
    }

    @Override
    public void onFragmentDisappearedInViewPager() {
        super.onFragmentDisappearedInViewPager();
        Log.e(TAG, "Fragment Disappeared");
        isFragmentVisible = false;
        // Visibility is cleared first, so a location timeout arriving later does not start a new
        // search.
        cancelDelayedTasks();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Padding is 40% of the screen width; on a 1080 px wide screen it is 432 px per side,
        // which leaves 1080 - 2 × 432 = 216 px of width for the two markers.
        mapPadding = (int) (screenWidth * .40);
        mapPadding = (int) (screenWidth * .40);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the page's pending runnable whenever the host pauses, not only when the page
        // leaves the pager.
        cancelDelayedTasks();
    }

    //endregion

    //region Location Methods
    public final void onLocationChanged(Location location) {

        // Shows the tracker snackbar at most once per appearance, because showTrackerAlert sets
        // the flag and only resetFlags clears it.
        if (!trackerAlertShown) {
            showTrackerAlert();
        }
        if (location != null && location.getLatitude() != -1.0) {
            location.getLongitude();
        }
    }

    /**
     * Checks the device settings against a high-accuracy request with a 5 s interval and a 2.5 s
     * fastest interval. The callback continues to getNewLocation when the settings are satisfied,
     * or raises the system dialog whose answer returns through onActivityResult.
     */
    public final void requestLocationSettings(final Context context) {
        apiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API).build();
        apiClient.connect();
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(5000L);
        locationRequest.setFastestInterval(2500L);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(apiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();

                // Any status code other than these three falls through with no action, and no
                // location is requested.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        Log.e("TAG", "All location settings are satisfied.");
                        // Settings already satisfy the request, so the search starts without
                        // asking the user.
                        getNewLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        Log.e("TAG", "Location settings are not satisfied. Show the user a dialog to upgrade location settings ");
                        try {
                            // Show the dialog from this fragment, and check the result in onActivityResult().
                            startIntentSenderForResult(status.getResolution().getIntentSender(), REQUEST_TRACKER_CHECK_SETTINGS, null, 0, 0, 0, null);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                            Log.e("TAG", "PendingIntent unable to execute request.");
                        }
                        break;
                    // The settings cannot be changed from a dialog; only a toast is shown and the
                    // chain stops here.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        ToolsAndFunctions.showToast(context, getString(R.string.location_handler_settings_unavailable));
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("TAG", "EnableLocationFragment onActivityResult");
        // Only REQUEST_TRACKER_CHECK_SETTINGS is handled. RESULT_OK continues with getNewLocation,
        // while a cancel only logs, so the map stays at the last saved location until the page
        // appears again.
        switch (requestCode) {
            case REQUEST_TRACKER_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        Log.e("TAG", "User agreed to make required location settings changes.");
                        getNewLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        Log.e("TAG", "User chose not to make required location settings changes.");
                        break;
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // 1310 must match the code used by requestPermissions in checkLocationPermission and
            // in the retry below. Only the first grant result is checked, since exactly one
            // permission is asked for.
            case 1310: {
                // A grant continues the chain with the settings check.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocationSettings(context);
                } else {

                    // When a rationale is due, a popup explains the need and asks again with the
                    // same code, so the answer returns to this method.
                    if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                        ToolsAndFunctions.showInfoPopup(getActivity(), ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE, getString(R.string.tracker_location_request), new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1310);
                            }
                        });

                    } else {

                        //deep link the user to the app settings so they can enable the permission
                        Intent intent = new Intent();
                        // Otherwise the app's details screen is opened so the permission can be
                        // changed there; the data URI is built from this app's package name with
                        // the package scheme.
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                        Uri uri = Uri.fromParts("package", requireContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    //endregion

    //region Main Methods

    public final void initViews(@NonNull View view) {
        // bindViews must run before bindEntranceData, because it assigns titleText and
        // scheduleText, which bindEntranceData writes to.
        bindViews(view);
        setUpMapIfNeeded();
        bindEntranceData();
    }

    public final void bindViews(@NonNull View view) {
        titleText = view.findViewById(R.id.tvTitle);
        TextView subTitleText = view.findViewById(R.id.tvSubtitle);
        scheduleText = view.findViewById(R.id.tvScheduleTime);
        TextView entranceSlot = view.findViewById(R.id.tvEntranceSlot);
        confirmButton = view.findViewById(R.id.btnTick);

        // Styling needs confirmButton, assigned just above, and context, set in onAttach.
        styleConfirmButton();
        setButtonClickListener();
    }

    public final void bindEntranceData() {
        // Fills the queue_head_to_entrance format with the display name and the model's message,
        // prefixed by "head to the entrance:" and a line break.
        titleText.setText(String.format(getString(R.string.queue_head_to_entrance), getUserDisplayName(), "head to the entrance:\n" + entranceModel.getMessage()));
        scheduleText.setText(getEntranceTimeText());
    }

    /**
     * Only the first call looks up the child map fragment with id map. The ready callback then
     * chooses a delayed or a direct load.
     */
    public void setUpMapIfNeeded() {
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            if (mapFragment != null) {

                mapFragment.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The first ready map goes through scheduleMapLoad and waits 500 ms; any
                        // later ready map loads at once.
                        if (firstMapLoad) {
                            scheduleMapLoad(QueueManagementEntranceFragment.this, googleMap);
                        } else {
                            loadMap(googleMap);
                        }

                        // Cleared after either path, so only one delayed load happens per fragment
                        // instance.
                        firstMapLoad = false;
                    }
                });
            }
        }
    }

    /**
     * Posts loadMap 500 ms later on the looper of the calling thread. The map-ready callback runs
     * on the main thread, so the load also runs there.
     */
    public final void loadMapDelayed(final GoogleMap googleMap) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMap(googleMap);
            }
        }, 500);
    }

    /**
     * Keeps the map and limits zoom to the 1 to 17 range. If a last location was saved, the camera
     * frames it with the entrance; otherwise the map keeps its default camera.
     */
    public void loadMap(GoogleMap googleMap) {
        map = googleMap;
        map.setMinZoomPreference(1.0f);
        map.setMaxZoomPreference(17.0f);
        if (map != null) {
            // getNewLocation and fetchUpdatedUserLocation store this value, so a fix from an
            // earlier appearance seeds the map.
            Location lastLocation = SettingsController.getLastLocation(context);
            if (lastLocation != null) {
                moveCameraToLocations(map, lastLocation);
            }
        }
    }

    /**
     * Runs one search through LocationHandler. An inaccurate fix counts as a timeout and retries
     * while the page is visible, and a valid fix is saved and then framed on the map.
     */
    public void getNewLocation() {
        if (getActivity() != null) {
            LocationHandler locationHandler = new LocationHandler(getActivity(), new InterfaceLocationReturned() {
                @Override
                public void inaccurateLocationFound(Location location, boolean isNetworkProvider) {
                    // The inaccurate fix is dropped and treated the same as a timeout, so it leads
                    // to another search while the page is visible.
                    locationSearchTimeout(isNetworkProvider);
                }

                @Override
                public void locationReturned(final Location location) {
                    // A null location, or a coordinate of -1.0, is treated as having no fix.
                    if (location != null && location.getLatitude() != -1.0 && location.getLongitude() != -1.0) {
                        Log.e(TAG, "Location returned :: Latitude :: " + location.getLatitude() + " :: Longitude :: " + location.getLongitude());

                        // The fix is saved first, so a later loadMap starts from it even if the
                        // camera update below does not run.
                        SettingsController.saveLastLocation(getFragmentContext(QueueManagementEntranceFragment.this), location);
                        if (getActivity() != null) {

                            // GoogleMap calls must run on the main thread, so the camera update is
                            // posted there.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // moveCameraToLocations relies on map having been set by
                                    // loadMap.
                                    moveCameraToLocation(QueueManagementEntranceFragment.this, getFragmentMap(QueueManagementEntranceFragment.this), location);
                                }
                            });
                        }
                    }
                }

                @Override
                public void locationSearchTimeout(boolean isNetworkProvider) {
                    // The search starts again only while the page is shown; its next appearance
                    // starts a new one.
                    if (isFragmentVisible) {
                        getNewLocation();
                    }
                }
            }, false);
        }
    }

    /**
     * Redraws from scratch. The user marker is always added, and the entrance marker only when a
     * model exists. With one marker the camera centers on it; with two, the camera fits both using
     * the screen size and mapPadding.
     */
    public final void drawLocationMarkers(LatLng currentLatLng) {
        if (currentLatLng != null) {
            // Clearing the map first keeps repeated fixes from stacking duplicate markers.
            map.clear();

            List<Marker> tempMarkerList = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            // Both markers use the same person_pin image; only the titles "You" and the gate name
            // tell them apart.
            Drawable personIcon = getResources().getDrawable(R.drawable.person_pin);
            BitmapDescriptor myIcon = drawableToBitmapDescriptor(personIcon);
            Marker marker = map.addMarker(new MarkerOptions().position(currentLatLng).title("You").icon(myIcon));
            tempMarkerList.add(marker);

            if (entranceModel != null) {
                Drawable icon = getResources().getDrawable(R.drawable.person_pin);
                BitmapDescriptor entranceIcon = drawableToBitmapDescriptor(icon);
                Marker markerEntrance = map.addMarker(new MarkerOptions()
                        .position(getEntranceLatLng())
                        .title(getGateName())
                        .icon(entranceIcon));
                tempMarkerList.add(markerEntrance);
            }

            // The list always holds the user marker at this point, so it has one entry without a
            // model and two with one.
            if (tempMarkerList.size() > 0) {
                CameraUpdate cu;
                if (tempMarkerList.size() == 1) {
                    cu = CameraUpdateFactory.newLatLng(tempMarkerList.get(0).getPosition());
                    map.animateCamera(cu);

                } else {
                    for (Marker tempMarker : tempMarkerList) {
                        builder.include(tempMarker.getPosition());
                    }
                    // For example, on a 1080 × 2340 screen with 432 px padding, both markers must
                    // fit inside a 216 × 1476 px area.
                    cu = CameraUpdateFactory.newLatLngBounds(builder.build(), screenWidth, screenHeight, mapPadding);
                    map.animateCamera(cu);
                }

                tempMarkerList.clear();
            }
        }
    }

    /**
     * The static forwarders below let the anonymous callbacks reach instance members through
     * QueueManagementEntranceFragment.this.
     */
    public static void scheduleMapLoad(QueueManagementEntranceFragment locationFragment, GoogleMap googleMap) {
        locationFragment.loadMapDelayed(googleMap);
    }

    public static void moveCameraToLocation(QueueManagementEntranceFragment locationFragment, GoogleMap googleMap, Location location) {
        locationFragment.moveCameraToLocations(googleMap, location);
    }

    /**
     * Used by fetchUpdatedUserLocation to pass a saved fix to onLocationChanged on the UI thread.
     */
    public static void handleLocationChanged(QueueManagementEntranceFragment locationFragment, Location location) {
        locationFragment.onLocationChanged(location);
    }

    /**
     * With an entrance, the camera jumps to bounds holding both points with 40 px padding; without
     * one, it centers on the user. drawLocationMarkers then animates the camera again with
     * screen-size padding, and that animation sets the final framing.
     */
    public final void moveCameraToLocations(GoogleMap googleMap, Location location) {

        final LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        LatLng entranceLatLng = getEntranceLatLng();

        if (entranceLatLng != null) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(latLng).include(entranceLatLng);
            // This two-argument form of newLatLngBounds needs the map view to have been laid out
            // already.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 40));

        } else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }

        drawLocationMarkers(latLng);
    }


    /**
     * Rasterizes the drawable at its intrinsic size into an ARGB_8888 bitmap for use as a marker
     * icon. The intrinsic width and height must be positive, or Bitmap.createBitmap throws.
     */
    public final BitmapDescriptor drawableToBitmapDescriptor(Drawable drawable) {
        Canvas canvas = new Canvas();
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );

        canvas.setBitmap(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    //endregion

    //region Helper Methods

    public final void resetFlags() {
        // Clearing the pending flag lets fetchUpdatedUserLocation start a new request after the
        // page reappears.
        locationRequestPending = false;
        trackerAlertShown = false;
        gpsAlertShown = false;
    }

    public final void styleConfirmButton() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(((int) getResources().getDimension(R.dimen.single_sign_on_btn_radius)));
        AppConfigController.getInstance(context);
        // Color.parseColor throws IllegalArgumentException if the configured theme color string
        // cannot be parsed.
        drawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        confirmButton.setBackground(drawable);
    }

    public final void setButtonClickListener() {
        // A tap only shows a snackbar message.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsAndFunctions.showSnackBar(v, "Feature in development...!");
            }
        });
    }

    public final void showGpsNotEnabledAlert() {
        ToolsAndFunctions.showSnackBar(getView(), getResources().getString(R.string.gps_not_enabled_alert), Snackbar.LENGTH_LONG);
        // Setting the flag makes isGpsEnabledOrAlert show this snackbar at most once per
        // appearance.
        gpsAlertShown = true;
    }

    /**
     * Does nothing without an attached context. If the permission is missing, it either explains
     * first or asks at once with code 1310. If the permission is granted, it goes straight to the
     * settings check.
     */
    public final void checkLocationPermission() {
        if (context != null) {
            // Casting context to Activity assumes the fragment is attached to an Activity. If
            // permission is missing and no rationale is due, it is requested at once.
            if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //here we are checking if the user had rejected location permission before

                if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {

                    // Confirming the popup asks with code 1310, so the result arrives in
                    // onRequestPermissionsResult.
                    ToolsAndFunctions.showInfoPopup(getActivity(), ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE, getString(R.string.tracker_location_request), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1310);
                        }
                    });
                } else {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1310);
                }
            } else {
                //if permission is already available
                if (context != null) {
                    // The permission is already held, so the chain skips the request and checks
                    // the location settings.
                    requestLocationSettings(context);
                }
            }
        }
    }

    public final void showTrackerAlert() {
        ToolsAndFunctions.showSnackBar(getView(), getResources().getString(R.string.tracker_alert));
        // Marks the alert as shown so onLocationChanged does not repeat it until resetFlags runs.
        trackerAlertShown = true;
    }

    public final void cancelDelayedTasks() {
        if (handler != null) {
            // removeCallbacks only removes posts of this exact runnable from this handler.
            handler.removeCallbacks(pendingRunnable);
        }
    }

    /**
     * Static accessors used by the anonymous location callbacks.
     */
    public static Context getFragmentContext(QueueManagementEntranceFragment locationFragment) {
        return locationFragment.context;
    }

    public static GoogleMap getFragmentMap(QueueManagementEntranceFragment locationFragment) {
        return locationFragment.map;
    }

    /**
     * Returns null without a model, which makes moveCameraToLocations center on the user alone.
     */
    public final LatLng getEntranceLatLng() {
        if (entranceModel != null) {
            return new LatLng(entranceModel.getEntranceLocation().getLat(), entranceModel.getEntranceLocation().getLng());
        }

        return null;
    }

    /**
     * Formats the start and end millis in 24-hour HH:mm using the device's default time zone; for
     * example, a 09:30 start and a 10:00 end give "09:30-10:00".
     */
    public final String getEntranceTimeText() {
        SimpleDateFormat date = new SimpleDateFormat("HH:mm");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(entranceModel.getEntranceTime().getStart());
        String formattedStart = date.format(cal.getTime());
        cal.setTimeInMillis(entranceModel.getEntranceTime().getEnd());
        String formattedEnd = date.format(cal.getTime());
        return formattedStart + "-" + formattedEnd;
    }

    /**
     * TextUtils.isEmpty covers both null and "", so either gives "Guest". getActivity must be
     * non-null, so the fragment must be attached.
     */
    public final String getUserDisplayName() {
        String currentUserName = SettingsController.getUserName(getActivity().getApplicationContext());
        return TextUtils.isEmpty(currentUserName) ? "Guest" : currentUserName;
    }

    /**
     * Returns a fixed label, used as the title of the entrance marker.
     */
    public final String getGateName() {
        return "Gate 5A";
    }


    /**
     * Returns false while GPS is off and shows the snackbar only once per appearance; it returns
     * true otherwise.
     */
    public final boolean isGpsEnabledOrAlert() {
        if (!ToolsAndFunctions.isGPSEnabled(getActivity().getApplicationContext())) {
            if (!gpsAlertShown) {
                showGpsNotEnabledAlert();
            }
            return false;
        } else {
            return true;
        }
    }
    //endregion

    public void fetchUpdatedUserLocation() {
        //region User Settings Checks
        if (!isGpsEnabledOrAlert()) {
            // Stops here while GPS is off; the alert has already been handled.
            return;
        }

        // The flag allows only one request in flight. Each of the three callbacks below clears it,
        // and so does resetFlags.
        if (locationRequestPending) {
            return;
        } else {
            locationRequestPending = true;
        }
        //endregion

        //get live location
        if (getActivity() != null) {
            LocationHandler locationHandler = new LocationHandler(getActivity(), new InterfaceLocationReturned() {
                @Override
                public void inaccurateLocationFound(Location location, boolean isNetworkProvider) {
                    // An inaccurate fix is dropped, and the flag is released so a later call can
                    // try again.
                    locationRequestPending = false;
                }

                @Override
                public void locationReturned(final Location location) {
                    locationRequestPending = false;
                    if (location != null && location.getLatitude() != -1.0 && location.getLongitude() != -1.0) {
                        // The fix is saved before the UI update, so a later map load starts from
                        // it.
                        SettingsController.saveLastLocation(getActivity(), location);
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Goes through onLocationChanged on the UI thread, which shows
                                    // the tracker alert once per appearance.
                                    handleLocationChanged(QueueManagementEntranceFragment.this, location);
                                }
                            });
                        }
                    }
                }

                @Override
                public void locationSearchTimeout(boolean isNetworkProvider) {
                    // A timeout only releases the flag; unlike getNewLocation, this path does not
                    // retry.
                    locationRequestPending = false;
                }
            }, false);
        }
    }
}
