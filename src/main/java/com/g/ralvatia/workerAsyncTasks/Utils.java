/*
 * Static helpers for converting sizes and for the location warning dialog, sharing state through
 * three static fields. MakeDialog builds, shows and returns a full-screen tinted dialog.
 * showLocationSettingsWarningPopup uses it to build the warning, keeps the result in
 * dialogWarningPopup, and sets popupOpen, which the dialog's dismiss and cancel listeners clear
 * again. updateContinue reads that field, so it runs only after MakeDialog returns.
 * shouldShowLocationWarningPopup lets callers decide whether to show the warning at all.
 */
package com.g.ralvatia.workerAsyncTasks;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class Utils {
    /**
     * When true, shouldShowLocationWarningPopup returns false whatever the provider state.
     */
    public static boolean ignoreLocationWarning = false;
    /**
     * True from the moment a warning popup is built until it is dismissed or cancelled.
     */
    public static boolean popupOpen = false;

    /**
     * Returns the value it stores, so a call can sit inside a condition.
     */
    public static boolean setPopupOpen(boolean popupOpen) {
        Utils.popupOpen = popupOpen;
        return popupOpen;
    }

    /**
     * The warning dialog currently held; building a new popup dismisses and replaces it.
     */
    public static Dialog dialogWarningPopup;


    /**
     * Tints the solid background drawable with color at 70% alpha, fills the screen and shows the
     * dialog before returning. On any exception the stack trace is printed and the dialog is
     * returned as far as it got, possibly not shown.
     */
    public static Dialog MakeDialog(View layout, Integer height, Integer width, boolean
            centerTitle, Context context, int color) {
        Dialog dialog = new Dialog(context);
        try {
            dialog.setContentView(layout);
            // Touches outside do not close it at first; updateContinue may change this for the
            // warning dialog.
            dialog.setCanceledOnTouchOutside(false);

            Drawable background = ContextCompat.getDrawable(layout.getContext(), R.drawable.background_solid);

            background.setColorFilter(ToolsAndFunctions.getColorWithAlpha(color, 0.7f), PorterDuff.Mode.SRC_ATOP);
            dialog.getWindow().setBackgroundDrawable(background);

            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            wlp.copyFrom(window.getAttributes());

            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

            window.setAttributes(wlp);

            // Colouring the status bar needs API 21, so older versions skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                dialog.getWindow().setStatusBarColor(color);
            }

            dialog.show();
            // The full-screen attributes are applied again to the window now that it is shown.
            dialog.getWindow().setAttributes(wlp);
        } catch (Exception e){
            e.printStackTrace();
        }

        return dialog;
    }


    public static int dpToPx(int dp, Context context) {
        // A null context gives 0 instead of throwing.
        if(context!=null){
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Uses the logical density, as in the standard conversion. For 10 dp at density 2,
            // 10 × 2 = 20 px.
            return Math.round(dp * displayMetrics.density);
        } else return 0;

    }

    public static float spToPx(float sp, Context context) {
        // A null context returns the sp value unchanged; otherwise the font scale applies, so 14
        // sp at a scaled density of 2 gives 28 px.
        if(context==null) return sp;
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }

    public static boolean canShowContinue(final Context context, LocationHandler locationHandler) {
        boolean isLocationProviderNetworkEnabled = locationHandler.getLocationManagerNetwork().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isLocationProviderGPSEnabled = locationHandler.getLocationManagerGPS().isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isWiFiEnabled = locationHandler.isWifiEnabled();
        // True when either the network or the GPS provider is on; Wi-Fi does not affect the
        // result.
        return isLocationProviderNetworkEnabled || isLocationProviderGPSEnabled;
    }

    /**
     * Assumes the decor view's first child has FrameLayout parameters, and any other type fails
     * the cast; gravity CENTER then centres the content in the window.
     */
    public static void centerDialogContent(Dialog dialog) {
        // Get contentView root
        ViewGroup root = (ViewGroup) dialog.getWindow().getDecorView();
        View contentView = root.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        params.gravity = Gravity.CENTER;
        contentView.setLayoutParams(params);
    }

    public static boolean shouldShowLocationWarningPopup(final Context context, LocationHandler locationHandler) {
        boolean isLocationProviderNetworkEnabled = locationHandler.getLocationManagerNetwork().isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean isLocationProviderGPSEnabled = locationHandler.getLocationManagerGPS().isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isWiFiEnabled = locationHandler.isWifiEnabled();
        // True unless network, GPS and Wi-Fi are all on. For example, GPS and network on with
        // Wi-Fi off gives true, and a true ignoreLocationWarning turns any result into false.
        return !(isLocationProviderNetworkEnabled && isLocationProviderGPSEnabled && isWiFiEnabled) && !ignoreLocationWarning;
    }

    /**
     * Shows Continue, and lets a touch outside close the warning dialog, only while a location
     * provider can be used.
     */
    private static void updateContinue(Context context, LocationHandler locationHandler, View bContinue) {
        // dialogWarningPopup is used without a null check, so this must run after it is assigned.
        boolean canContinue = Utils.canShowContinue(context, locationHandler);
        bContinue.setVisibility(canContinue ? View.VISIBLE : View.GONE);
        dialogWarningPopup.setCanceledOnTouchOutside(canContinue);
    }

    public static void showLocationSettingsWarningPopup(final Context context, LocationHandler locationHandler) {

        Log.d("Location", "Location popup open bool: " + popupOpen);
        //Cancels the existing popup
        if (dialogWarningPopup != null) {
            Log.i("", "Utils.showLocationSettingsWarningPopup dialog already open");
            // The old dialog is closed and the field cleared before a fresh dialog is built, so
            // only one warning is held at a time.
            dialogWarningPopup.dismiss();
            dialogWarningPopup.hide();
            dialogWarningPopup = null;
        }
        // Set before building, so popupOpen is already true while the new dialog is being created.
        Utils.setPopupOpen(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        final View alertLayout = inflater.inflate(R.layout.warning_popup, null);


        Button bContinue = alertLayout.findViewById(R.id.b_warning_continue);
        bContinue.setTypeface(ToolsAndFunctions.getTypeFaceNormal(context));

        ToolsAndFunctions.setRoundedButton(bContinue, 50, ToolsAndFunctions.getHexColourGeoNetworkListNormal());

        ImageButton bGpsChange = alertLayout.findViewById(R.id.b_change_gps);
        ToolsAndFunctions.setRoundedButton(bGpsChange, 50, ToolsAndFunctions.getHexColourGeoNetworkListNormal());

        ImageButton bWifiChange = alertLayout.findViewById(R.id.b_change_wifi);
        ToolsAndFunctions.setRoundedButton(bWifiChange, 50, ToolsAndFunctions.getHexColourGeoNetworkListNormal());


        CheckBox cGps = alertLayout.findViewById(R.id.cb_gps);
        CheckBox cWiFi = alertLayout.findViewById(R.id.cb_wifi);

        TextView titleText = alertLayout.findViewById(R.id.tvTitlePopup);
        titleText.setTypeface(ToolsAndFunctions.getTypeFaceTitle(context));

        TextView gpsText = alertLayout.findViewById(R.id.tvHighAccuracy);
        gpsText.setTypeface(ToolsAndFunctions.getTypeFaceNormal(context));

        TextView wifiText = alertLayout.findViewById(R.id.tvWiFiLocation);
        wifiText.setTypeface(ToolsAndFunctions.getTypeFaceNormal(context));

        boolean isLocationProviderGPSEnabled = locationHandler.getLocationManagerGPS().isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isWiFiEnabled = locationHandler.isWifiEnabled();

        // The checkboxes show the state at opening time only; updateContinue refreshes Continue
        // but not these boxes.
        if (isLocationProviderGPSEnabled) {
            cGps.setChecked(true);
        }
        if (isWiFiEnabled) {
            cWiFi.setChecked(true);
        }

        // MakeDialog has already shown the dialog when it returns, and the field must be set
        // before updateContinue runs on the next line.
        dialogWarningPopup = Utils.MakeDialog(alertLayout, null, null, false, context,
                ToolsAndFunctions.getHexColourGeoNetworkListNormal());
        updateContinue(context, locationHandler, bContinue);

        bContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing fires the dismiss listener below, which clears popupOpen.
                dialogWarningPopup.dismiss();
            }
        });

        bGpsChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                context.startActivity(i);
                // This check runs right after the settings screen starts, before the user has
                // changed anything, so it reflects the old state until the dialog regains focus.
                updateContinue(context, locationHandler, bContinue);
            }
        });

        bWifiChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                context.startActivity(i);
                updateContinue(context, locationHandler, bContinue);
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Coming back from a settings screen gives the dialog focus again, which reruns the
            // check with the providers' new state. This listener is added only from API 18, so
            // older devices keep the state read at the last button press.
            alertLayout.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    if (!hasFocus || dialogWarningPopup == null) return;
                    updateContinue(context, locationHandler, bContinue);
                }
            });
        }

        dialogWarningPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The identity check stops a dialog that has since been replaced from clearing the
                // flag that belongs to the current one.
                if (dialogInterface == dialogWarningPopup) setPopupOpen(false);
            }
        });

        dialogWarningPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Cancelling by back, or by a touch outside once that is enabled, clears the flag
                // here too.
                setPopupOpen(false);
            }
        });
    }
}
