/*
 * Turns silent-push intents into stored data and user notifications. Work arrives through
 * enqueueWork, and processIntent converts the intent's extras Bundle into a JSONObject. A
 * location-aware push is first checked against the device's last location using hub geometries
 * fetched by a callback, and it reaches handleNotificationData only if it lies inside one; every
 * other push goes there at once. handleNotificationData switches on data_type, caches messages
 * through SettingsController, offers private messages and reactions to registered listeners first,
 * and posts notifications through NotificationHandler. Community posts (type 15) instead travel as
 * an ordered broadcast that ends at PushReceiver, and the isLocationAware field, set before each
 * dispatch, decides whether several types notify.
 */
package com.g.ralvatia.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.legacy.content.WakefulBroadcastReceiver;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.interfaces.InterfaceCommunityPostsFound;
import com.g.ralvatia.interfaces.InterfaceGetOSMDimensions;
import com.g.ralvatia.interfaces.InterfacePrivateMessageFound;
import com.g.ralvatia.interfaces.InterfaceReactionNotificationFound;
import com.g.ralvatia.interfaces.InterfaceServiceCallbacks;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.WelcomePostsModel;
import com.g.ralvatia.retrofit.model.hub.HubComment;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationHubPosts;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewBroadcastFromAdmin;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewCommunityFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInCommunity;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInHub;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPersonalMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationReactionToMyPost;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationViewPublicProfile;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationWelcomePost;
import com.g.ralvatia.retrofit.storage.HubGeometry;
import com.g.ralvatia.utils.BundleTypeAdapterFactory;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.workerAsyncTasks.DownloadOrRetrieveHubDimensions;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationsBackgroundService extends JobIntentService {


    public static final String TAG = PushNotificationsBackgroundService.class.getSimpleName();

    public InterfaceServiceCallbacks serviceCallbacks;
    /**
     * Set to the application context at the start of each processIntent; handleNotificationData
     * and sendCommunityMessage use it, so calling them before any intent has been processed leaves
     * it null.
     */
    public Context context;
    /**
     * Recreated for each intent and used in this class only for the WIFI_RESULTS_UPDATED check in
     * processIntent.
     */
    public CheckinController checkinController;

    /**
     * Set before each push is handled: true for a location-aware push, false for an ordinary one.
     */
    public boolean isLocationAware = false;

    /**
     * Bound clients set these through the setters below; when a listener is null or returns false
     * for a push, the service posts the system notification itself.
     */
    public InterfacePrivateMessageFound privateMessageListener;
    public InterfaceReactionNotificationFound reactionNotificationListener;
    public InterfaceCommunityPostsFound communityPostsListener;

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueueWork(Context context, Intent work) {
        // All work for this class is enqueued under job id 2000, since JobIntentService requires
        // one fixed id per service class.
        enqueueWork(context, PushNotificationsBackgroundService.class, 2000, work);
    }

    /**
     * Routes a payload into the given instance's handleNotificationData; processIntent uses it
     * from inside the geometry callback.
     */
    public static void dispatchJsonToService(PushNotificationsBackgroundService pushNotificationsBackgroundService, JSONObject jsonObj) {

        pushNotificationsBackgroundService.handleNotificationData(jsonObj);
    }


    /**
     * Uses the context field set by processIntent.
     */
    public final void sendCommunityMessage(String communityMessage) {
        setCommunityPushMessage(context, communityMessage);
    }

    public InterfaceCommunityPostsFound getInterfaceCommunityPostsFound() {
        return this.communityPostsListener;
    }

    public InterfacePrivateMessageFound getInterfacePrivateMessageFound() {
        return this.privateMessageListener;
    }

    public InterfaceReactionNotificationFound getInterfaceReactionNotificationFound() {
        return this.reactionNotificationListener;
    }

    /* *
     * Utility method to finish wakeful intent.
     * @param intent the intent to finish wakeful mode with
     */
    public final void finishWakefulIntent(Intent intent) {
        // Releases a wake lock only when the intent was started by WakefulBroadcastReceiver and
        // carries its wake-lock id; for other intents the call does nothing.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Handles an intent delivered to this service
     */
    public final void processIntent(Intent intent) {
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock m_wakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HeyHub:DoNotSleep");

        // The application context and a new CheckinController are set on every call, replacing
        // those from the previous intent.
        context = getApplicationContext();
        checkinController = new CheckinController(context);

        Log.d(TAG, "onStartCommand");
        // A null intent skips all parsing but still reaches finishWakefulIntent.
        if (intent != null) {
            // From bundle, which is from a silent push.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Gson, with BundleTypeAdapterFactory registered, serialises the extras, and the
                // text is reparsed as a JSONObject so the payload can be read with org.json; if
                // that parse fails, jsonObj stays null and only the WIFI check below runs.
                Gson gson = new GsonBuilder()
                        .registerTypeAdapterFactory(new BundleTypeAdapterFactory()).create();
                String gsonString = gson.toJson(bundle);

                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(gsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if (jsonObj != null) {
                    //this is a silent push
                    try {
                        // Only an explicit true is_location_aware takes the location path; a
                        // missing key or false dispatches immediately. getBoolean throws on a
                        // value that is neither a boolean nor "true"/"false", and the catch below
                        // then drops the push.
                        if (jsonObj.has("is_location_aware") && jsonObj.getBoolean("is_location_aware")) {

                            //retrieve the notification and pass it on to the service

                            //determine if it is still within the hub's boundaries

                            if (jsonObj.has("osm_id") && jsonObj.getString("osm_id") != null) {
                                // Both osm_id and db_id must be present; if either is missing, the
                                // location-aware push is dropped without a lookup.
                                if (jsonObj.has("db_id") && jsonObj.getString("db_id") != null) {
                                    String osm_id = jsonObj.getString("osm_id");
                                    String db_id = jsonObj.getString("db_id");


                                    // Final copies are needed so the anonymous callback can
                                    // capture them; jsonObj1 is built from the Gson text, not the
                                    // Bundle, so clearing the Bundle below does not affect it even
                                    // if the callback runs after processIntent returns.
                                    final JSONObject jsonObj1 = jsonObj;
                                    final Context context = getApplicationContext();
                                    // When the lookup returns no geometries, none containing the
                                    // last known location, or calls onError, the push is silently
                                    // dropped.
                                    new DownloadOrRetrieveHubDimensions(context, new InterfaceGetOSMDimensions() {
                                        @Override
                                        public void hubGeometryReturned(List<HubGeometry> retrivedGeometries) {
                                            // Null and empty lists are both treated as having no
                                            // geometry.
                                            if (retrivedGeometries != null && retrivedGeometries.size() > 0) {


                                                // The payload is dispatched once, for the first
                                                // matching geometry.
                                                for (HubGeometry thisGeometry : retrivedGeometries) {

                                                    //make sure this notification is within bounds
                                                    if (CheckinController.isLocationWithinBounds(SettingsController.getLastLocation(context), thisGeometry)) {
                                                        //pass it on to the service

                                                        //flag that this notification was received from within the vicinity of a community or hub
                                                        isLocationAware = true;
                                                        // isLocationAware is set just before dispatch
                                                        // because handleNotificationData reads it to decide
                                                        // whether types 4, 10, 17 and 20 post a
                                                        // notification.
                                                        dispatchJsonToService(PushNotificationsBackgroundService.this, jsonObj1);
                                                        break;

                                                    }


                                                }
                                            }
                                        }

                                        // The failure is ignored, so the push is lost.
                                        @Override
                                        public void onError() {
                                        }

                                    }, osm_id, db_id);


                                }
                            }


                        } else {
                            //this notification is always received
                            isLocationAware = false;
                            // isLocationAware was reset just above, so a true left by an earlier
                            // location-aware push does not unlock notifications for this one.
                            handleNotificationData(jsonObj);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }



                // Read from the original Bundle, independently of whether the JSON parse worked; a
                // missing key reads as false.
                boolean wifiInfoUpdated = bundle.getBoolean("WIFI_RESULTS_UPDATED");
                if (wifiInfoUpdated) {
                    //has to be a wifi push
                    Log.d(TAG, "WIFI HubGeometry updated");
                    //retrieve it,look for community
                    checkinController.checkScanResults();
                }


            }
            if (bundle != null) {
                Log.i(TAG, "Received: " + bundle.toString());
                // Cleared after use, once the log above has printed it.
                bundle.clear();
            }
        }

        // Release the wake lock provided by the WakefulBroadcastReceiver.
        finishWakefulIntent(intent);
    }


    /**
     * Dispatches on the text of data_type and deserialises the whole payload into the matching
     * model with a fresh Gson; unknown types are ignored, and a JSONException is printed and
     * swallowed. For example, data_type "3" becomes a NotificationReactionToMyPost, which is
     * offered to reactionNotificationListener, and a notification is posted only if no listener is
     * set or the listener returns false.
     */
    public final void handleNotificationData(JSONObject jsonObj) {

        try {
            if (jsonObj.has("data_type") && jsonObj.getString("data_type") != null) {

                String dataType = jsonObj.getString("data_type");

                // data_type is compared as text, so a payload carrying "01" matches no branch.
                if (dataType.equals("1")) {
                    //user has received private message
                    NotificationPersonalMessage personalMessageNotification = new Gson().fromJson(jsonObj.toString(), NotificationPersonalMessage.class);
                    // The listener gets the first chance: returning true means it handled the
                    // message, and no notification is posted.
                    if (privateMessageListener == null || !privateMessageListener.privateMessageFound(personalMessageNotification)) {
                        //send notification since there is no listener to handle this
                        NotificationHandler.showPrivateMessageNotification(context, personalMessageNotification);
                    }


                } else if (dataType.equals("2")) {
                    // Types 2 and 12 are handled the same way and always notify, whatever
                    // isLocationAware holds.
                    NotificationNewPostsFoundInHub notificationPost = new Gson().fromJson(jsonObj.toString(), NotificationNewPostsFoundInHub.class);
                    NotificationHandler.showNotificationNewPostsFoundInHub(context, notificationPost);

                } else if (dataType.equals("3")) {
                    //user has received a reaction to his post
                    NotificationReactionToMyPost reactionNotification = new Gson().fromJson(jsonObj.toString(), NotificationReactionToMyPost.class);
                    if (reactionNotificationListener == null || !reactionNotificationListener.reactionNotificationFound(reactionNotification)) {
                        NotificationHandler.showReactionToMyUserpostNotification(context, reactionNotification);
                    }

                } else if (dataType.equals("4")) {
                    // A type 4 message is always cached; its notification also needs a
                    // location-aware push and a message not marked mute.
                    NotificationPrivateMessage notificationPrivateMessage = new Gson().fromJson(jsonObj.toString(), NotificationPrivateMessage.class);


                    //user has received personal message
                    //cache all personal messages in local database
                    GetMessageConversationModel.Message m = new GetMessageConversationModel.Message(notificationPrivateMessage.getUserId(),
                            String.valueOf(notificationPrivateMessage.getDatetime()), "", "", null,
                            notificationPrivateMessage.getUserName(), notificationPrivateMessage.getProfilePicUrl(), notificationPrivateMessage.getVideoUrl(),
                            notificationPrivateMessage.getBody(), false, notificationPrivateMessage.getPhotoUrl(),
                            notificationPrivateMessage.getThumbnail());
                    m.setTemporaryUserpostId(notificationPrivateMessage.getTemporaryPostId());
                    m.setUserpostId(notificationPrivateMessage.getUserPostId());

                    //we have received this personal message. Add it to our existing dataset
                    SettingsController.addPersonalMessageWithThisUser(context, notificationPrivateMessage.getConversationId(), m, new SettingsController.CachePrivateMessagePostsInterface() {
                        @Override
                        public void postsCached() {


                        }
                    });


                    // This reads the instance flag set for the current push.
                    if (isLocationAware) {
                        if (!notificationPrivateMessage.isMute()) {
                            NotificationHandler.showNotificationPrivateMessage(context, notificationPrivateMessage);
                        }
                    }


                } else if (dataType.equals("10")) {
                    //user has received a hub announcement
                    NotificationHubPosts hubPosts = new Gson().fromJson(jsonObj.toString(), NotificationHubPosts.class);
                    // Hub announcements are not cached and notify only for location-aware pushes,
                    // so an ordinary type 10 push has no effect.
                    if (isLocationAware) {
                        NotificationHandler.showNotificationHubPosts(context, hubPosts);
                    }

                } else if (dataType.equals("12")) {
                    NotificationNewPostsFoundInHub notificationPost = new Gson().fromJson(jsonObj.toString(), NotificationNewPostsFoundInHub.class);
                    NotificationHandler.showNotificationNewPostsFoundInHub(context, notificationPost);

                } else if (dataType.equals("13")) {
                    //user has been pinged
                    NotificationViewPublicProfile personPinged = new Gson().fromJson(jsonObj.toString(), NotificationViewPublicProfile.class);
                    //handle the notification


                    NotificationHandler.showNotificationViewPublicProfile(context, personPinged);

                } else if (dataType.equals("15")) {
                    // Type 15 is re-serialised from the model rather than forwarded as raw JSON,
                    // so only the fields the model keeps reach PushReceiver, which parses that
                    // same text both as a notification and as a Post.
                    NotificationNewPostsFoundInCommunity notificationNewCommunityFound = new
                            Gson().fromJson(jsonObj.toString(), NotificationNewPostsFoundInCommunity.class);

                    // Send the message along with the intent.
                    // We do this because the intent at this point does not have extra's containing
                    // information on whether or not we should display a notification. That
                    // information is attached to the intent when it is passed along subsequent
                    // broadcast recievers in the ordered chain.
                    sendCommunityMessage(new Gson().toJson(notificationNewCommunityFound));


                } else if (dataType.equals("16")) {
                    //a new community was found in a hub
                    NotificationNewCommunityFoundInHub communityFoundNotification = new Gson().fromJson(jsonObj.toString(), NotificationNewCommunityFoundInHub.class);
                    //show notification
                    NotificationHandler.showNotificationNewCommunityFoundInHub(context, communityFoundNotification);
                } else if (dataType.equals("17")) {
                    //user has received a broadcast from the admin
                    NotificationNewBroadcastFromAdmin broadcastFromAdmin = new Gson().fromJson(jsonObj.toString(), NotificationNewBroadcastFromAdmin.class);

                    // The admin broadcast is cached as a HubComment under its hub id for every
                    // push, while the notification below depends on isLocationAware.
                    HubComment hubCommentFromService = new HubComment(broadcastFromAdmin.getUserId(),
                            broadcastFromAdmin.getUserName(), broadcastFromAdmin.getProfilePicUrl(),
                            String.valueOf(broadcastFromAdmin.getDatetime()), "",
                            broadcastFromAdmin.getBody(),
                            broadcastFromAdmin.getBodyEng(),
                            broadcastFromAdmin.getBodyFre(),
                            broadcastFromAdmin.getBodyGer(),
                            broadcastFromAdmin.getThumbnail(),
                            broadcastFromAdmin.getPhotoUrl(),
                            broadcastFromAdmin.getVideoUrl());


                    SettingsController.addHubComment(context, broadcastFromAdmin.getHubId(), hubCommentFromService);


                    if (isLocationAware) {
                        NotificationHandler.showNotificationNewBroadcastFromAdmin(true, context, broadcastFromAdmin);
                    }

                } else if (dataType.equals("18")) {

                    //user has been shadow banned by the admin; nothing is handled here
                    new Gson();

                } else if (dataType.equals("20")) {
                    //user has received a welcome post
                    NotificationWelcomePost welcomePost = new Gson().fromJson(jsonObj.toString(), NotificationWelcomePost.class);
                    // Welcome posts are cached for every push; only the notification depends on
                    // isLocationAware.
                    WelcomePostsModel.Message welcomeMessage = new WelcomePostsModel.Message(welcomePost.getUserId(),
                            welcomePost.getUserName(), welcomePost.getProfilePicUrl(), welcomePost.getUserpostId(), welcomePost.getBody(),
                            String.valueOf(welcomePost.getDatetime()), welcomePost.getThumbnail(), welcomePost.getPhotoUrl(),
                            welcomePost.getVideoUrl());
                    SettingsController.addWelcomeMessage(context, welcomeMessage);
                    if (isLocationAware) {
                        NotificationHandler.showNotificationWelcomePost(context, welcomePost);
                    }

                } else if (dataType.equalsIgnoreCase(PushType.EVENT_CREATED)) {
                    // Matched ignoring case against PushType.EVENT_CREATED, and the raw JSONObject
                    // is passed on without building a model.
                    NotificationHandler.showNotificationNewEventCreated(true, context, jsonObj);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // JobIntentService calls this on its background thread, one queued intent at a time.
        processIntent(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Schedules a one-shot restart of this service about 1000 ms after the task is removed;
        // ELAPSED_REALTIME does not wake a sleeping device, so the restart may wait until the
        // device wakes.
        Intent restartService = new Intent(getApplicationContext(),
                this.getClass());
        restartService.setPackage(getPackageName());
        PendingIntent restartServicePI = PendingIntent.getService(
                getApplicationContext(), 1, restartService,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePI);

        super.onTaskRemoved(rootIntent);
    }

    public void setCommunityPushMessage(Context context, String communityMessage) {
        //broadcast the message to the receiver

        Intent broadcastIntent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("community_message", communityMessage);
        // PushReceiver notifies unless an open chat took the message and aborted the broadcast
        bundle.putBoolean("shouldDisplayNotification", true);

        broadcastIntent.setAction("com.heyhub.beckethouse.notification");
        // setPackage keeps the broadcast inside this app.
        broadcastIntent.setPackage(context.getPackageName());
        // PushReceiver is the final result receiver, starting from RESULT_OK with this Bundle as
        // the result extras. Earlier receivers in the chain can change the code or the extras, and
        // PushReceiver acts only if the code is still RESULT_OK, reading shouldDisplayNotification
        // from the final extras. A new PushReceiver is created for each broadcast.
        context.sendOrderedBroadcast(broadcastIntent, null, new PushReceiver(), null, Activity.RESULT_OK, null, bundle);
    }

    public void setInterfaceCommunityPostsFound(InterfaceCommunityPostsFound callback) {
        this.communityPostsListener = callback;
    }

    /**
     * Setting null makes every type 1 push post a notification.
     */
    public void setInterfacePrivateMessageFound(InterfacePrivateMessageFound callback) {
        this.privateMessageListener = callback;
    }

    /**
     * Setting null makes every type 3 push post a notification.
     */
    public void setInterfaceReactionNotificationFound(InterfaceReactionNotificationFound callback) {
        this.reactionNotificationListener = callback;
    }

    public void setInterfaceServiceCallbacks(InterfaceServiceCallbacks callbacks) {
        this.serviceCallbacks = callbacks;
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class LocalBinder extends Binder {
        public PushNotificationsBackgroundService getService() {
            // Return this instance of LocalService so clients can call public methods
            return PushNotificationsBackgroundService.this;
        }
    }


}
