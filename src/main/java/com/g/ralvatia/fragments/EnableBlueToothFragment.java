package com.g.ralvatia.fragments;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.interfaces.SlideToNextListener;
import com.g.ralvatia.utils.ToolsAndFunctions;

/**
 * Intro slide that asks the user to turn Bluetooth on; the 'not now' link is hidden when Bluetooth
 * is required.
 */
public class EnableBlueToothFragment extends IntroFragment implements View.OnClickListener {

    /**
     * Time of the last accepted click in milliseconds, used to drop taps that come less than one
     * second after it.
     */
    public long lastClickTime = 0;

    //string keys required to initialize this fragment
    private static final String BLUETOOTH_IS_REQUIRED = "bluetooth_required";
    public Context attachedContext;
    public boolean bluetoothRequired;
    public Button enableButton;
    public TextView notNowView;
    public TextView learnMoreView;
    public TextView titleView;
    public TextView subtitleView;
    public View dummyView;
// SlideToNextListener
    public SlideToNextListener slideListener;

    /**
     * Set once a slide advance has run; nothing here reads it.
     */
    public boolean slideAdvanced;

    public EnableBlueToothFragment() {
        //required empty constructor
    }

    //method to get instance of this fragment
    public static EnableBlueToothFragment newInstance(boolean bluetoothRequired)
    {
        // Without a listener, goToNextSlide falls back to the hosting activity.
        return newInstance(bluetoothRequired, null);
    }

    /**
     * method to set the SlideToNextListener
     * @param slideToNextListener listener told to move to the next slide
     */
    public void setSlideToNextListener(SlideToNextListener slideToNextListener) {
        this.slideListener = slideToNextListener;
    }

    public static EnableBlueToothFragment newInstance(boolean bluetoothRequired, SlideToNextListener slideToNextListener)
    {
        EnableBlueToothFragment fragment = new EnableBlueToothFragment();
        Bundle args = new Bundle();
        args.putBoolean(BLUETOOTH_IS_REQUIRED, bluetoothRequired);
        fragment.setArguments(args);
        // The listener is held only in a field, not in the arguments bundle, so a fragment
        // recreated by the system loses it and falls back to the activity.
        fragment.setSlideToNextListener(slideToNextListener);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context){
        super.onAttach(context);
        this.attachedContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave bluetoothRequired false, so the 'not now' link stays available.
        if(getArguments() != null)
            this.bluetoothRequired = getArguments().getBoolean(BLUETOOTH_IS_REQUIRED, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_enable_bluetooth, container, false);
        enableButton = root.findViewById(R.id.btnTick);
        notNowView = root.findViewById(R.id.notNow);
        learnMoreView = root.findViewById(R.id.learnMore);
        titleView = root.findViewById(R.id.tvTitle);
        subtitleView = root.findViewById(R.id.tvSubtitle);
        dummyView = root.findViewById(R.id.dummyView);
        // Styling relies on bluetoothRequired, which onCreate has already read from the arguments.
        applyLayout();
        return root;
    }

    public final void applyLayout()
    {
        styleEnableButton();
        updateNotNowLink();
        styleLearnMoreLink();
    }

    //executed to style the enable bluetooth button
    public final void styleEnableButton()
    {
        GradientDrawable buttonDrawable = new GradientDrawable();
        int radius = (int) getResources().getDimension(R.dimen.single_sign_on_btn_radius);
        buttonDrawable.setCornerRadius(radius);
        AppConfigController.getInstance(attachedContext);
        buttonDrawable.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        enableButton.setBackground(buttonDrawable);
        enableButton.setOnClickListener(this);
    }

    //method to style learn more link
    public final void styleLearnMoreLink()
    {
        learnMoreView.setTextColor(getResources().getColor(R.color.disabled_text_color));
        learnMoreView.setOnClickListener(this);
    }

    //method to update 'not now' link. The link is only displayed if Bluetooth is not mandatory to use this app
    public final void updateNotNowLink()
    {
        // When required, the dummy view takes the link's place, and the link gets no click
        // listener.
        if(bluetoothRequired) {
            //hide the not now button and show the dummy view in its place
            notNowView.setVisibility(View.GONE);
            showDummyView();
        }
        else {
            notNowView.setOnClickListener(this);
            notNowView.setTextColor(getResources().getColor(R.color.disabled_text_color));
        }
    }

    //method to enable dummy view in place of 'Not Now' view
    public final void showDummyView()
    {
        dummyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Example: a first tap at t=5000 ms is handled, a second at t=5800 ms is ignored, and one
        // at t=6001 ms is handled.
        if (System.currentTimeMillis() < lastClickTime + 1000) {
            //if click event happened within 1 second, skip the click event
            return;
        }
        lastClickTime = System.currentTimeMillis();

        int id = view.getId();

        if (id == R.id.btnTick) {
            requestBluetoothEnable();

        } else if (id == R.id.notNow) {
            //if bluetooth not required and not now is selected then move to the next slide
            goToNextSlide();

        } else if (id == R.id.learnMore) {
            //show contextual information in a popup
            showLearnMoreInfo();

        }
    }

    //executed to show a popup with more info about enabling bluetooth
    public final void showLearnMoreInfo() {
        AppConfigController.getInstance(attachedContext);
        String[] titles = AppConfigController.getEnableBluetoothTitles(getActivity());
        // Index 2 holds the learn-more text; an empty or missing entry means no popup is shown.
        // Fewer than three entries would throw ArrayIndexOutOfBoundsException.
        if (titles != null && titles[2] != null && titles[2].length() > 0) {
            ToolsAndFunctions.showInfoPopup(attachedContext,
                                            ToolsAndFunctions.getHexColourGeoNetworkListNormal(),
                                            SweetAlertDialog.NORMAL_TYPE, titles[2]);
        }
    }

    /**
     * method to move to the next slide
     */
    public final void goToNextSlide() {
        // Posting defers the slide change until the current click or lifecycle callback has
        // finished. The Handler is bound to the calling thread's looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // An explicitly set listener takes priority over the hosting activity.
                if (slideListener != null) {
                    slideListener.goToNextSlide();
                } else if (getActivity() != null) {
                    ((SlideToNextListener) getActivity()).goToNextSlide();
                }
                slideAdvanced = true;
            }
        });

    }

    //method to prompt user to enable bluetooth (if appropriate)
    public final void requestBluetoothEnable()
    {
        // On devices with no Bluetooth adapter the tap does nothing and the slide does not
        // advance.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if(defaultAdapter != null)
        {
            if(!defaultAdapter.isEnabled())
            {
                //ask user to enable bluetooth
                    Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    // Request code 1001 must match the check in onActivityResult.
                    startActivityForResult(enableBluetoothIntent, 1001);
            }
            else goToNextSlide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the enable dialog, so a slide with
        // Bluetooth already on is skipped at once.
        if (ToolsAndFunctions.isBluetoothEnabled()) {
            goToNextSlide();
        } else {
            AppConfigController.getInstance(attachedContext);
            String[] titles = AppConfigController.getEnableBluetoothTitles(getActivity());

            // Indices 0 and 1 are the title and subtitle; the layout's own texts stay when they
            // are empty.
            if (titles != null && titles[0] != null && titles[0].length() > 0) {
                titleView.setText(titles[0]);
            }
            if (titles != null && titles[1] != null && titles[1].length() > 0) {
                subtitleView.setText(titles[1]);
            }
            // The learn-more link is shown only when there is text for the popup opened in
            // showLearnMoreInfo.
            if (titles != null && (titles[2] != null && titles[2].length() > 0)) {
                //show learn more link
                learnMoreView.setVisibility(View.VISIBLE);
            } else {
                //hide learn More button
                learnMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refusing to enable Bluetooth moves on only when Bluetooth is not required. If the user
        // did enable it, onResume may also call goToNextSlide.
        if(requestCode == 1001 && resultCode == Activity.RESULT_OK)
        {
            //advance to the next slide
            goToNextSlide();

        }
        else if (!bluetoothRequired) goToNextSlide();
    }
}
