/*
 * Lists the native services a host must supply to the Flutter module: mesh-service binding, user
 * and network identity lookups, and group-tour discovery and caching. Most lookups take an Android
 * Context and return Strings. isUserCheckedIn also returns a String rather than a boolean.
 */
package com.g.ralvatia.flutterm;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.ArrayList;

public interface FlutterBridge {

    void showDashboard(Context context, String view, String name, String iconAddress);
    /**
     * Takes an IBinder, the same type Android hands to ServiceConnection.onServiceConnected after
     * a bind.
     */
    void initMeshService(IBinder binder);
    void launchMeshService(Context context, ServiceConnection serviceConnection);
    void runOnDefaultExecutorSupplier(Runnable callback);
    ArrayList<GroupTour> getDiscoveredGroupTours(Context context);
    void clearDiscoverTourGroup(Context context);
    String getUserId(Context context);
    String getUserName(Context context);
    String getNetworkId(Context context);
    String getProfilePicURL(Context context);
    String getAuthKey(Context context);
    String isUserCheckedIn(Context context);
    String getUserLocations(Context context);
    /**
     * Each discovery calls the registered InterfaceNewGroupTourDiscovered with the GroupTour that
     * was found.
     */
    void setMeshNetworkServiceInterfaceGroupTourDiscovered(InterfaceNewGroupTourDiscovered callback);
    void cacheGroupTour(Context context, GroupTour tour);
    String getHelpDeskData(Context context);
    void endGroupTour(Context context);
    String getUserGroupId(Context context);
    void resetMeshService();
}
