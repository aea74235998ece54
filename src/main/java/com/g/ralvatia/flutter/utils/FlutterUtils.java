/*
 * Connects the native app to its Flutter module. FlutterBridgeImpl answers most bridge calls by
 * reading or writing values through SettingsController. It returns lists as Gson JSON, hands
 * runnables to the main-thread executor, and opens dashboard views through a local broadcast.
 * getFlutterBridge lazily creates one shared bridge in a static field. loadFlutterDelegate creates
 * the Flutter screen manager by reflection and returns null on failure, while
 * getFlutterViewKeyForScreen translates native screen names into Flutter view keys.
 */
package com.g.ralvatia.flutter.utils;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.flutterm.FlutterBridge;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.flutterm.InterfaceNewGroupTourDiscovered;
import com.g.ralvatia.retrofit.model.AvailableLocation;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FlutterUtils {

    /**
     * This field is filled on the first getFlutterBridge call. Because it is public, it can also
     * be replaced directly, and getFlutterBridge then returns the replacement.
     */
    public static FlutterBridge bridge;


    public static class FlutterBridgeImpl implements FlutterBridge {

        /**
         * Because the constructor is private, instances can only be created inside FlutterUtils,
         * which does so in getFlutterBridge.
         */
        private FlutterBridgeImpl() {

        }

        @Override
        public void initMeshService(IBinder iBinder) {
        }

        @Override
        public void setMeshNetworkServiceInterfaceGroupTourDiscovered(InterfaceNewGroupTourDiscovered interfaceNewGroupTourDiscovered) {
        }

        @Override
        public void resetMeshService() {
        }

        @Override
        public void launchMeshService(Context context, ServiceConnection serviceConnection) {
        }

        @Override
        public void cacheGroupTour(Context context, GroupTour groupTour) {
            SettingsController.saveCreatedGroupTour(context, groupTour);
        }

        @Override
        public void endGroupTour(Context context) {
            // Ending a tour saves null in place of the created tour.
            SettingsController.saveCreatedGroupTour(context, null);
        }

        @Override
        public void clearDiscoverTourGroup(Context context) {
            SettingsController.clearDiscoveredGroupTours(context);
        }

        @Override
        public String getNetworkId(Context context) {
            return SettingsController.getNetworkId(context);
        }

        @Override
        public ArrayList<GroupTour> getDiscoveredGroupTours(Context context) {
            return SettingsController.getDiscoveredGroupTours(context);
        }

        @Override
        public String getUserLocations(Context context) {
            ArrayList<AvailableLocation> dataLists = SettingsController.getAvailableLocations(context);
            // A null or empty list gives an empty string rather than a JSON array; otherwise, for
            // example, two saved locations give a two-element JSON array.
            return (dataLists != null && dataLists.size() > 0) ? new Gson().toJson(dataLists) : "";
        }

        @Override
        public String getHelpDeskData(Context context) {
            ArrayList<RegisterModel.HelpDesk> dataLists = SettingsController.getHelpDeskData(context);
            // This follows the same rule as getUserLocations: a null or empty list becomes an
            // empty string, and anything else becomes a JSON array of help-desk entries.
            return (dataLists != null && dataLists.size() > 0) ? new Gson().toJson(dataLists) : "";
        }

        @Override
        public void runOnDefaultExecutorSupplier(Runnable runnable) {
            // Every runnable goes to this one executor, whichever thread calls the method.
            DefaultExecutorSupplier.getInstance().forMainThreadTasks().execute(runnable);
        }

        @Override
        public String getUserName(Context context) {
            return SettingsController.getUserName(context);
        }

        @Override
        public String getUserId(Context context) {
            return SettingsController.getUserID(context);
        }

        @Override
        public String getUserGroupId(Context context) {
            return SettingsController.getUserGroupId(context);
        }

        @Override
        public String getProfilePicURL(Context context) {
            return SettingsController.getProfilePicURL(context);
        }

        @Override
        public String getAuthKey(Context context) {
            return SettingsController.getAuthKey(context);
        }

        @Override
        public void showDashboard(Context context, String view, String name, String iconAddress) {
            Dashboard dashboard = new Dashboard();
            dashboard.setView(view);
            dashboard.setTitle(name);
            dashboard.setIcon(iconAddress);
            // The dashboard travels as JSON in the DATA extra. Because LocalBroadcastManager sends
            // it, only receivers registered with that manager in this process get it.
            Intent intent = new Intent("broadcast_menu_selected");
            intent.putExtra("DATA", new Gson().toJson(dashboard));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        @Override
        public String isUserCheckedIn(Context context) {
            ToolsAndFunctions.showLogs("isUserCheckedIn");
            return "";
        }
    }


    /**
     * Maps a native screen name to a Flutter view key: for example, "menu" gives "home_screen" and
     * "gts_create" gives "createTour". A null name gives null, and a name with no case, such as an
     * unknown one, comes back unchanged.
     */
    public static String getFlutterViewKeyForScreen(String screenName) {
        if (screenName == null) {
            return null;
        }

        switch (screenName) {
            case "menu":
                return "home_screen";
            case "mail_scan":
                return "mail_scanning";
            case "visitor_keypad":
                return "smartKeyboard";
            case "content_menu":
                return "subMenu";
            case "community":
                return "community_screen";
            case "user_profile":
                return "profile_screen";
            case "queue_admin":
                return "queueAdmin";
            case "visitor_queue":
                return "queueManagement";
            case "issue_tracker":
                return "issue_tracker";
            case "issue_tracker_new":
                return "issue_tracker_new";
            case "indoor_map":
                return "indoorMap";
            case "visitor_tours":
                return "selectTour";
            case "room_bookings":
                return "roomBooking";
            case "events":
                return "events";
            case "show_membership":
                return "show_membership";
            case "SitePass":
                return "SitePass";
            case "concierge":
                return "concierge";
            case "image_gallery":
                return "imageGallery";
            case "gts_visitor":
                return "joinTour";
            case "gts_create":
                return "createTour";
        }
        return screenName;
    }

    /**
     * Creates com.g.ralvatia.flutter.FlutterScreenManager by reflection through its no-argument
     * constructor. If the class is absent or cannot be instantiated, it logs the failure and
     * returns null, so callers must handle null. A class that loads but does not implement
     * FlutterDelegate throws a ClassCastException, which is not caught here.
     */
    public static FlutterDelegate loadFlutterDelegate() {
        FlutterDelegate flutterDelegate;

        try {
            Class<?> screenFlutterManager = Class.forName("com.g.ralvatia.flutter.FlutterScreenManager");
            flutterDelegate = (FlutterDelegate) screenFlutterManager.newInstance();
            return flutterDelegate;
        } catch (IllegalAccessException e) {
            Log.e("TAGS", "Flutter initialisation failed");
        } catch (InstantiationException e) {
            Log.e("TAGS", "Flutter initialisation failed");
        } catch (ClassNotFoundException e) {
            Log.e("TAGS", "Flutter initialisation failed");
        }
        return null;
    }

    /**
     * Returns the shared bridge, creating a FlutterBridgeImpl only when the field is still null.
     */
    public static FlutterBridge getFlutterBridge() {
        if (bridge == null) {
            bridge = new FlutterBridgeImpl();
        }
        return bridge;
    }

}
