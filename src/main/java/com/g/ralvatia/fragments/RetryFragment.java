/*
 * Shows a retry screen with an optional message and a tappable retry area, and reports retries to
 * a RetryListener both when the area is tapped and when a connectivity broadcast finds the
 * internet reachable. The connectivity receiver is registered in onAttach and unregistered in
 * onDetach, and its callback is moved to the main thread through a Handler. The retry listener is
 * used without a null check, so it has to be set before either path can fire. setRetryMessage and
 * alignAtBottom can be called before the view exists and are applied when the view is created.
 */
package com.g.ralvatia.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.utils.NetworkHelper;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class RetryFragment extends IntroFragment {

    public interface RetryListener{
        void retryClicked();
    }

    public Context context;
    public RetryListener retryListener;
    public TextView retryText;
    public ImageView retryImage;
    public LinearLayout noHubsLayout;
    /**
     * Set by alignAtBottom so the layout is applied again when the view is created later.
     */
    public boolean alignAtBottomPending;
    public String retryMessage;
    public TextView messageText;
    public RelativeLayout retryLayout;
    public CircularProgressBar retryProgressBar;
    public Handler handler;
    public NetworkChangeReceiver networkReceiver;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        // Bound to the thread that calls onAttach; receiver callbacks are posted through it before
        // touching the listener.
        this.handler = new Handler();
        registerNetworkReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_retry,container,false);
        bindViews(view);

        // Applies a bottom alignment requested before the views existed.
        if (alignAtBottomPending) alignAtBottom();
        return view;
    }


    public final void bindViews(View view) {
        noHubsLayout=view.findViewById(R.id.relNoHubsError);
        retryLayout=view.findViewById(R.id.relRetry);
        messageText=view.findViewById(R.id.lblMessage);
        retryImage=view.findViewById(R.id.ivRetry);
        retryText=view.findViewById(R.id.tvRetry);
        retryText.setTextColor(ContextCompat.getColor(context, R.color.white));
        retryProgressBar=view.findViewById(R.id.pbBar_error);
        // Without a message, the layout's default text stays.
        if(retryMessage!=null){
            messageText.setTextColor(ContextCompat.getColor(context, R.color.white));
            messageText.setText(retryMessage);
        }
        retryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner replaces the retry icon at once. After 5 seconds the icon and text
                // return only if no internet is found; otherwise the spinner keeps showing.
                retryListener.retryClicked();
                retryImage.setVisibility(View.INVISIBLE);
                retryText.setVisibility(View.INVISIBLE);
                retryProgressBar.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (NetworkHelper.isInternetAvailable()) {
                            retryImage.setVisibility(View.INVISIBLE);
                            retryText.setVisibility(View.INVISIBLE);
                            retryProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            retryImage.setVisibility(View.VISIBLE);
                            retryText.setVisibility(View.VISIBLE);
                            retryProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }, 5000L);
            }
        });
    }
    /**
     * Moves the no-hubs layout to the bottom with 100dp of bottom padding. Before the views are
     * bound it only records the request.
     */
    public void alignAtBottom() {
        if (context != null && noHubsLayout != null) {
            noHubsLayout.setGravity(Gravity.BOTTOM);
            noHubsLayout.setPadding(0, 0, 0, (int) ToolsAndFunctions.convertDpToPx(context, 100.0F));
        }
        alignAtBottomPending = true;
    }

    public void setRetryListener(RetryListener retryListener){
        this.retryListener=retryListener;
    }

    public void setRetryMessage(String retryMsg){
        this.retryMessage=retryMsg;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the receiver that registerNetworkReceiver added in onAttach.
        if (networkReceiver != null) {
            context.unregisterReceiver(networkReceiver);
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Any connectivity broadcast that finds internet available triggers a retry, not only
            // a change from offline to online.
            handler.post(new Runnable() {
                public void run() {
                if (NetworkHelper.isInternetAvailable()) {
                    retryListener.retryClicked();
                }
            }
        });
        }
    }

    public final void registerNetworkReceiver() {
        // Listens for CONNECTIVITY_ACTION broadcasts; the receiver stays registered from onAttach
        // until onDetach.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new NetworkChangeReceiver();
        context.registerReceiver(networkReceiver, filter);
    }

    /**
     * Shows the retry icon and text again and hides the spinner. The views must be bound first.
     */
    public void error() {
        retryImage.setVisibility(View.VISIBLE);
        retryText.setVisibility(View.VISIBLE);
        retryProgressBar.setVisibility(View.INVISIBLE);
    }

}
