package com.g.ralvatia.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.LoginActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.g.ralvatia.utils.ToolsAndFunctions;

/**
 * Intro slide that asks for the location permission and for GPS to be on, then starts a GPS fix
 * and moves on. The 'not now' link is hidden when location is required.
 */
public class EnableLocationFragment extends IntroFragment implements View.OnClickListener {

    private static final String LOCATION_IS_REQUIRED = "location_required";
    // RegistrationMainActivity forwards results with this code to the location slide
    public static final int RC_LOCATION_SETTINGS = 1;
    public static final int RC_LOCATION_PERMISSION = 202;

    public long lastClickTime = 0;
    public Context attachedContext;
    public boolean locationRequired;
    // a background location slide follows this one
    public boolean isBgLocPresent;
    public Button enableButton;
    public TextView notNowView, learnMoreView, titleView, subtitleView;
    public View dummyView;
    public SlideToNextListener slideListener;
    public String[] titles;
    // set once this slide has moved on, so resume and activity result don't both advance
    public boolean advanced;

    public EnableLocationFragment() {
    }

    public static EnableLocationFragment newInstance(boolean locationRequired, SlideToNextListener slideToNextListener) {
        EnableLocationFragment fragment = new EnableLocationFragment();
        Bundle args = new Bundle();
        args.putBoolean(LOCATION_IS_REQUIRED, locationRequired);
        fragment.setArguments(args);
        fragment.slideListener = slideToNextListener;
        return fragment;
    }

    public void setIsBgLocPresent(boolean isBgLocPresent) {
        this.isBgLocPresent = isBgLocPresent;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            locationRequired = getArguments().getBoolean(LOCATION_IS_REQUIRED, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enable_location_permission, container, false);
        enableButton = root.findViewById(R.id.btnTick);
        notNowView = root.findViewById(R.id.notNow);
        learnMoreView = root.findViewById(R.id.learnMore);
        titleView = root.findViewById(R.id.tvTitle);
        subtitleView = root.findViewById(R.id.tvSubtitle);
        dummyView = root.findViewById(R.id.dummyView);

        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setCornerRadius((int) getResources().getDimension(R.dimen.single_sign_on_btn_radius));
        AppConfigController.getInstance(attachedContext);
        buttonDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        enableButton.setBackground(buttonDrawable);
        enableButton.setOnClickListener(this);

        if (locationRequired) {
            notNowView.setVisibility(View.GONE);
            dummyView.setVisibility(View.VISIBLE);
        } else {
            notNowView.setOnClickListener(this);
            notNowView.setTextColor(getResources().getColor(R.color.disabled_text_color));
        }
        learnMoreView.setTextColor(getResources().getColor(R.color.disabled_text_color));
        learnMoreView.setOnClickListener(this);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also catches the return from system settings with everything granted.
        if (hasPermission() && isGpsEnabled()) {
            locationGranted();
            return;
        }
        titles = AppConfigController.getEnableLocationTitles(getActivity());
        if (titles[0] != null && titles[0].length() > 0) titleView.setText(titles[0]);
        if (titles[1] != null && titles[1].length() > 0) subtitleView.setText(titles[1]);
        learnMoreView.setVisibility(titles[2] != null && titles[2].length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        // drop taps within a second of the last one
        if (System.currentTimeMillis() < lastClickTime + 1000) return;
        lastClickTime = System.currentTimeMillis();

        int id = view.getId();
        if (id == R.id.btnTick) {
            requestLocation();
        } else if (id == R.id.notNow) {
            locationDeclined();
        } else if (id == R.id.learnMore && titles != null && titles[2] != null && titles[2].length() > 0) {
            ToolsAndFunctions.showInfoPopup(attachedContext, ToolsAndFunctions.getHexColourGeoNetworkListNormal(), SweetAlertDialog.NORMAL_TYPE, titles[2]);
        }
    }

    public final boolean hasPermission() {
        return attachedContext != null && ContextCompat.checkSelfPermission(attachedContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) attachedContext.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Asks for the permission first, then for GPS to be switched on. */
    public final void requestLocation() {
        if (!hasPermission()) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, RC_LOCATION_PERMISSION);
        } else if (!isGpsEnabled()) {
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), RC_LOCATION_SETTINGS);
        } else {
            locationGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_LOCATION_PERMISSION) return;
        if (hasPermission()) {
            requestLocation();
        } else if (!locationRequired) {
            locationDeclined();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_LOCATION_SETTINGS || attachedContext == null) return;
        if (hasPermission() && isGpsEnabled()) {
            locationGranted();
        } else if (!locationRequired) {
            locationDeclined();
        }
    }

    public final void locationGranted() {
        LoginActivity.registerGPS(getActivity());
        goToNextSlide(1);
    }

    /** Without location there is nothing to ask background access for, so that slide is skipped too. */
    public final void locationDeclined() {
        goToNextSlide(isBgLocPresent ? 2 : 1);
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();
        advanced = false;
    }

    public final void goToNextSlide(final int steps) {
        if (advanced) return;
        advanced = true;
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                SlideToNextListener listener = slideListener;
                if (listener == null && getActivity() instanceof SlideToNextListener) {
                    listener = (SlideToNextListener) getActivity();
                }
                for (int i = 0; listener != null && i < steps; i++) {
                    listener.goToNextSlide();
                }
            }
        });
    }
}
