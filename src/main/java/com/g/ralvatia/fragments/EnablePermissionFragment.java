package com.g.ralvatia.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceLocationReturned;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.utils.ToolsAndFunctions;

/**
 * Asks for what the hub list needs (location permission and services, Bluetooth when mesh is on).
 * Once everything is on it finds the user's location and hands it to the listener.
 */
public class EnablePermissionFragment extends Fragment implements View.OnClickListener {

    public interface EnablePermissionInterface {
        void locationResultReceived(Location location);
    }

    public static final int RC_LOCATION_PERMISSION = 210;
    public static final int RC_LOCATION_SETTINGS = 211;
    public static final int RC_ENABLE_BLUETOOTH = 212;

    public static EnablePermissionFragment instance;

    public EnablePermissionInterface enablePermissionInterface;
    public Context context;
    public Button locationButton, bluetoothButton;
    public TextView titleView, subtitleView;
    public ProgressBar progressBar;
    public LocationHandler locationHandler;
    public boolean searching;

    /** One shared instance, so a request shown again keeps its state. */
    public static EnablePermissionFragment getInstance() {
        if (instance == null) instance = new EnablePermissionFragment();
        return instance;
    }

    public void setEnablePermissionInterface(EnablePermissionInterface enablePermissionInterface) {
        this.enablePermissionInterface = enablePermissionInterface;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enable_permission, container, false);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        locationButton = view.findViewById(R.id.btnEnableLocation);
        bluetoothButton = view.findViewById(R.id.btnEnableBluetooth);
        progressBar = view.findViewById(R.id.progressLocation);
        locationButton.setOnClickListener(this);
        bluetoothButton.setOnClickListener(this);

        Bundle args = getArguments();
        locationButton.setVisibility(args == null || args.getBoolean("showLocation") ? View.VISIBLE : View.GONE);
        bluetoothButton.setVisibility(args != null && args.getBoolean("showBluetooth") ? View.VISIBLE : View.GONE);

        String[] titles = AppConfigController.getEnableLocationTitles(context);
        if (titles[0] != null && titles[0].length() > 0) titleView.setText(titles[0]);
        if (titles[1] != null && titles[1].length() > 0) subtitleView.setText(titles[1]);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateState();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (locationHandler != null) locationHandler.stopAllLocationUpdates();
        searching = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    public final boolean isLocationReady() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && LocationHandler.isLocationEnabled(context);
    }

    public final boolean isBluetoothReady() {
        AppConfigController.getInstance(context);
        return !AppConfigController.isMeshEnabled() || ToolsAndFunctions.isBluetoothEnabled();
    }

    /** Shows a button for each missing piece; with nothing missing it starts the location search. */
    public final void updateState() {
        if (context == null || getView() == null) return;
        boolean location = isLocationReady();
        boolean bluetooth = isBluetoothReady();
        locationButton.setVisibility(location ? View.GONE : View.VISIBLE);
        bluetoothButton.setVisibility(bluetooth ? View.GONE : View.VISIBLE);
        if (location && bluetooth) findLocation();
    }

    public final void findLocation() {
        if (searching || getActivity() == null) return;
        searching = true;
        progressBar.setVisibility(View.VISIBLE);
        locationHandler = LocationHandler.requestCurrentLocation(getActivity(), new InterfaceLocationReturned() {
            @Override
            public void locationReturned(Location userLocation) {
                deliver(userLocation);
            }

            @Override
            public void locationSearchTimeout(boolean isCachedLocation) {
                deliver(SettingsController.getLastLocation(context));
            }

            @Override
            public void inaccurateLocationFound(Location userLocation, boolean isCachedLocation) {
                deliver(userLocation);
            }
        }, false);
    }

    /** Location callbacks can come from a timer thread, so the result is passed on the UI thread. */
    public final void deliver(final Location location) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                searching = false;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (location != null && enablePermissionInterface != null) {
                    enablePermissionInterface.locationResultReceived(location);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEnableLocation) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RC_LOCATION_PERMISSION);
            } else {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RC_LOCATION_SETTINGS);
            }
        } else if (v.getId() == R.id.btnEnableBluetooth && BluetoothAdapter.getDefaultAdapter() != null) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), RC_ENABLE_BLUETOOTH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == RC_LOCATION_PERMISSION) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    && !LocationHandler.isLocationEnabled(context)) {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RC_LOCATION_SETTINGS);
            } else {
                updateState();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_LOCATION_SETTINGS || requestCode == RC_ENABLE_BLUETOOTH) updateState();
    }
}
