package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.HubListController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.location.LocationHandler;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

/**
 * Fragment containing the hub list view. first checks to see if location and bluetooth enabled,
 * if not displays a permission fragment {@link EnablePermissionFragment} for the user to allow them access.
 * permission fragment will listen for the user granting permission and will call {@link HubFragment#locationResultReceived(Location)}
 * when the location of a user has been obtained.
 *
 * Request is then made to the endpoint to get a list of hubs associated to the coordinates.
 *
 * See {@link RetryFragment} for display of any errors received and retry button to trigger re-fetch
 * of data.
 *
 * */
public class HubFragment extends IntroFragment
        implements EnablePermissionFragment.EnablePermissionInterface,
        RetryFragment.RetryListener{

    /**
     * Root of the layout; applyBackground sets its background from the app config colours.
     */
    public RelativeLayout rootLayout;
    public HubEventsListFragment eventsFragment;
    public RetryFragment retryFragment;

    public String userId;
    public String authKey;

    public CircularProgressBar progressBar;

    public Context context;

    public ArrayList<Hub> hubs;

    /**
     * Holds the fragment most recently created by newInstance.
     */
    public static HubFragment instance;
    public static final String TAG = HubFragment.class.getSimpleName();

    /**
     * returns a new instance of this fragment
     *
     * */
    public static HubFragment newInstance() {

        instance = new HubFragment();
        return instance;
    }

    /**
     * Checks permissions are enabled for location and bluetooth and requests them
     * if they are not enabled by the user
     *
     * */
    public final void checkLocationAndFetch(){

        // Both checks must pass before hubs are requested; anything missing is shown as a request
        // in the permission fragment.
        boolean location = LocationHandler.isLocationEnabled(context);
        boolean blt = ToolsAndFunctions.isBluetoothEnabled();

        AppConfigController.getInstance(context);
        // When mesh is disabled, Bluetooth is not needed, so it is counted as enabled.
        if (!AppConfigController.isMeshEnabled()) {
            blt = true;
        }

        if (location && blt) {
            setProgressVisible(true);

            Location l = SettingsController.getLastLocation(context);
            // With no stored location, the permission fragment finds one and hands it to
            // locationResultReceived.
            if (l != null)
                requestHubs(SettingsController.getUserID(context),SettingsController.getAuthKey(context),String.valueOf(l.getLatitude()),String.valueOf(l.getLongitude()),String.valueOf(l.getAccuracy()));
            else
                showPermissionRequest(false, false);
        } else{
            showPermissionRequest(!location,!blt);
        }

    }

    public EnablePermissionFragment permissionFragment;

    /**
     * requests location and bluetooth permissions, showing {@link EnablePermissionFragment}
     *
     * */
    public final void showPermissionRequest(boolean showLocation, boolean showBluetooth) {
        if (getChildFragmentManager() != null) {
            FragmentTransaction t = getChildFragmentManager().beginTransaction();

            // getInstance may return a fragment that is already added. In that case it is only
            // shown again and its arguments stay as they were first set.
            permissionFragment = EnablePermissionFragment.getInstance();
            permissionFragment.setEnablePermissionInterface(this);

            Bundle bundle = new Bundle();
            bundle.putBoolean("showLocation",showLocation);
            bundle.putBoolean("showBluetooth",showBluetooth);

            if (permissionFragment.isAdded()) {
                t.show(permissionFragment);
            } else {
                permissionFragment.setArguments(bundle);
                t.replace(R.id.placeholder,permissionFragment);

            }
            // Allows the commit after state has been saved, because callers include network
            // callbacks that can fire after the activity has stopped.
            t.commitAllowingStateLoss();
        }
    }

    /**
     * shows the events fragment containing list of hubs and tagged people
     *
     * */
    public final void showEventsFragment() {
        // Network callbacks can arrive after the fragment has been detached, so nothing is
        // committed unless it is still attached.
        if (getActivity() != null && isAdded()) {
            if (getChildFragmentManager() != null) {
                FragmentTransaction t = getChildFragmentManager().beginTransaction();

                eventsFragment = HubEventsListFragment.newInstance();

                if (eventsFragment.isAdded()) {
                    t.show(eventsFragment);
                } else {
                    t.replace(R.id.placeholder,eventsFragment);

                }
                t.commitAllowingStateLoss();
            }
        }
    }

    /**
     * shows the retry fragment when an error has occurred
     *
     * */
    public final void showRetryFragment() {
        if (getActivity() != null && isAdded()) {
            if (getChildFragmentManager() != null) {
                FragmentTransaction t = getChildFragmentManager().beginTransaction();

                // A fresh instance each time, so isAdded below is always false and the placeholder
                // content is always replaced.
                retryFragment = new RetryFragment();
                retryFragment.setRetryMessage(getString(R.string.error_no_hubs_at_location));
                retryFragment.setRetryListener(this);

                if (retryFragment.isAdded()) {
                    t.show(retryFragment);
                } else {
                    t.replace(R.id.placeholder,retryFragment);

                }
                t.commitAllowingStateLoss();
            }
        }
    }

    /**
     * make a call to the endpoint for the list of hubs (active events) for the provided coordinates
     *
     * */
    public final void requestHubs(String userId, String authKey, String lat, String lon, String accuracy) {

        HubListController.HubListListener hubListListener = new HubListController.HubListListener() {
            @Override
            public void onError() {
                setProgressVisible(false);
                showRetryFragment();

                // Normally false right after showRetryFragment, because the commit has not run
                // yet, so error() is usually skipped.
                if (retryFragment != null && retryFragment.isAdded()) {
                    retryFragment.error();
                }
            }

            @Override
            public void onSuccess(final ArrayList<Hub> hubList) {
                Log.d(TAG,"hub list fetched ");
                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Saves the list off the main thread for HubEventsListFragment.loadHubs to
                        // read. That read may run before this write completes.
                        SettingsController.setNewHubList(context,hubList);

                    }
                });

                setProgressVisible(false);


                // A null or empty list counts as "no hubs here" and shows the retry screen instead
                // of the events list.
                if (hubList != null && hubList.size() > 0) {
                    hubs = hubList;
                    if (hubs.size() > 0) {
                        showEventsFragment();
                    }
                } else {
                    showRetryFragment();
                }
            }
        };
        HubListController.getInstance().getHubList(context, userId, authKey, accuracy, lat, lon, hubListListener);
    }


    public final void applyBackground() {

        AppConfigController.getInstance(context);
        rootLayout.setBackground(ToolsAndFunctions.createBackgroundDrawable(AppConfigController.getHereBackgroundColors()));
    }

    /**
     * called when the permission fragment has found the location of the user
     *
     * */
    @Override
    public void locationResultReceived(Location location) {
        setProgressVisible(true);
        // Saved so retryClicked and later visits can request again without a new location fix.
        SettingsController.saveLastLocation(context,location);

        //call to api
        requestHubs(userId,authKey,String.valueOf(location.getLatitude()),String.valueOf(location.getLongitude()),String.valueOf(location.getAccuracy()));
    }

    public final void setProgressVisible(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results such as the settings or Bluetooth enable screens to the permission
        // fragment, which handles them itself.
        if (permissionFragment != null)
            permissionFragment.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hub,container,false);

        rootLayout = view.findViewById(R.id.root);
        applyBackground();

        progressBar = view.findViewById(R.id.pbBar_hubs);

        // userId and authKey are loaded in the background, so a request started before this
        // finishes may send nulls.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                userId = SettingsController.getUserID(context);
                authKey = SettingsController.getAuthKey(context);
            }
        });

        return view;
    }

    @Override
    public void onFragmentAppearedInViewPager() {
        super.onFragmentAppearedInViewPager();

        // The pager can call this before onAttach, when context is still null; that case is
        // skipped.
        if (context != null) {
            checkLocationAndFetch();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation as well as when the page appears in the pager, so the hub
        // request may be made twice.
        checkLocationAndFetch();
    }

    @Override
    public void retryClicked() {
        //fetch the hub list using last location found
        Location location = SettingsController.getLastLocation(context);
        if (location != null) {

            String lat = String.valueOf(location.getLatitude());
            String lon = String.valueOf(location.getLongitude());
            String accuracy = String.valueOf(location.getAccuracy());

            String uId = SettingsController.getUserID(context);
            String aKey = SettingsController.getAuthKey(context);

            // Retry reads the credentials again directly instead of using the fields, and skips
            // the request when no user id is stored.
            if (uId!= null && uId.length() > 0) {

                requestHubs(uId,aKey,lat,lon,accuracy);
            }
        }
    }
}
