/*
 * Bridges one Flutter engine and the native Android screens: it creates and caches an engine,
 * opens the "heyhub_method_channel" method channel, and routes each incoming Dart call through
 * handleNativeCallbacksFromFlutter into native actions, preferences, audio, group tours and
 * navigation. Native code drives Dart the other way by invoking channel methods such as
 * startScreen, launchTour or packageScan. Several calls keep a MethodChannel.Result or callback in
 * a field (check-in, web page, chat, package scan) and answer it later from a broadcast or
 * callback. Calls aimed at a Flutter page that is not shown yet are queued and flushed when Dart
 * reports that page loaded. initFlutterEngine must run before the methods that dereference
 * flutterEngine or methodChannel, and onStart and onStop bracket the period in which local
 * broadcasts are received.
 */
package com.g.ralvatia.flutter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.controllers.PreferencesUtils;
import com.g.ralvatia.controllers.RegisterController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.UploadBioController;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.flutterm.Content;
import com.g.ralvatia.flutterm.ConversationModel;
import com.g.ralvatia.flutterm.FlutterBridge;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.flutterm.GroupTour;
import com.g.ralvatia.flutterm.InterfaceFlutterScreenManager;
import com.g.ralvatia.flutterm.WiFiModel;
import com.g.ralvatia.fragments.HubEventFragment;
import com.g.ralvatia.fragments.MailScanFragment;
import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.EditProfileResponse;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.RegisterModel;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.retrofit.model.hub.Poll;
import com.g.ralvatia.utils.AudioCommands;
import com.g.ralvatia.utils.AudioUtility;
import com.g.ralvatia.utils.FlutterMessengerUtility;
import com.g.ralvatia.utils.HubDimensionCheckEventHandler;
import com.g.ralvatia.utils.KeyboardVisibilityUtility;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.utils.VideoUtility;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Holds one engine at a time: each initEngine call replaces flutterEngine and methodChannel and
 * caches the new engine under the fixed id my_engine_id, whatever uniqueID was passed.
 */
public class FlutterScreenManager implements FlutterDelegate {

  /**
   * Popup kind codes handed to the sweet dialog.
   */
  public static final int BIO_TYPE = 7;
  /**
   * displayPopup maps Flutter's type strings onto SUCCESS_TYPE, CONFIRMATION_TYPE and WARNING_TYPE
   * only; the other codes are not chosen anywhere in this class.
   */
  public static final int CONFIRMATION_TYPE = 8;
  public static final int CUSTOM_IMAGE_TYPE = 4;
  public static final int ERROR_TYPE = 1;
  public static final int NORMAL_TYPE = 0;
  public static final int PROGRESS_TYPE = 5;
  public static final int SKIP_TYPE = 6;
  public static final int SUCCESS_TYPE = 2;
  public static final int WARNING_TYPE = 3;

  /**
   * Replaced by getFlutterView on each call; onDestroy detaches whatever view is stored here, so
   * setFlutterView must have run before onDestroy.
   */
  public FlutterView flutterView;
  public static String TAG = "FlutterScreenManager";
  /**
   * Only released here, by the releaseWifiMultiCastLock call and only while held; this class never
   * acquires it.
   */
  public WifiManager.MulticastLock multicastLock;
  /**
   * Holds the reply for isUserCheckedIn until a "user_check_in" broadcast arrives. Each new
   * check-in request replaces it, so only the most recent check-in request is answered.
   */
  public Result pendingCheckInResult;
  /**
   * Null until initEngine runs and again after onDestroy; isFlutterEngineAlive reports exactly
   * this state.
   */
  public FlutterEngine flutterEngine;
  public FlutterBridge flutterBridge;
  /**
   * Name must match the channel Dart opens; both directions of this bridge go over it.
   */
  public final String ANDROID_FLUTTER_CHANNEL = "heyhub_method_channel";
  /**
   * Static, so building a controller through initEngineAndMethodChannel replaces it for every
   * instance, and it captures methodChannel as it stands at that moment.
   */
  public static GroupTourController groupTourController;
  public InterfaceFlutterScreenManager screenManagerInterface;
  public KeyboardVisibilityUtility keyboardVisibilityUtility;
  public FlutterMessengerUtility messengerUtility;
  public Context context;
  public HubDimensionCheckEventHandler dimensionCheckHandler;
  /**
   * Calls held by callSynchronously until Dart reports their target page loaded; entries older
   * than six seconds are dropped at flush time.
   */
  public ArrayList<QueueMethod> queuedMethods = new ArrayList<>();

  public MethodChannel methodChannel;
  /**
   * Startup configuration appended on the main thread by sendInitialConfig in this order: bold
   * font bytes, regular font bytes, environment, package name, API base URL, server URL, bottom
   * tab height in pixels.
   */
  public List<Object> engineArguments = new ArrayList<>();
  /**
   * Set together with scanResultCallback by packageScan and handed back once by the
   * packageScanResult call.
   */
  public ArrayList<String> scannedPackages = new ArrayList<>();
  public MailScanFragment.ScannedResultInterface scanResultCallback;
  /**
   * Reply for openWebPage, answered and cleared by onWebPageResponse; a later openWebPage
   * overwrites an unanswered one.
   */
  public MethodChannel.Result pendingWebResult;
  /**
   * Static pair set by openChat and cleared by every startScreen and startScreenWithData call, so
   * the reply is only sent when a message_window screen is started with map data while both are
   * still set.
   */
  public static MethodChannel.Result pendingChatResult;
  public static Chat pendingChat;

  public String environment;

  /**
   * True after launchTour sends; cleared by cancelTour and by every startScreen, and while true a
   * selectTour request is redirected to tourMenu.
   */
  public boolean tourActive;

  public static void initBasicMessageChannel() {
  }

  /**
   * Returns true only when the string parses as a URL and converts to a URI; null or a scheme-less
   * value such as audio/x.mp3 throws and yields false, which onCallNativeAudioPlayer uses to
   * decide on the flutter_assets/ prefix.
   */
  public static boolean isWebUrl(String url) {
    try {
      new URL(url).toURI();
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * Only builds the dimension check handler; if that fails the field stays null, and its later
   * uses in initEngine, onStart and onStop sit inside try blocks that catch Exception.
   */
  public FlutterScreenManager() {
    try {
      dimensionCheckHandler = new HubDimensionCheckEventHandler();
    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
  }

  /**
   * Stores the bridge and screen interface that most handlers use; the group tour controller
   * receives methodChannel as it is now, so it gets a live channel only when initFlutterEngine ran
   * first.
   */
  @Override
  public void initEngineAndMethodChannel(InterfaceFlutterScreenManager interfaceFlutterScreenManager, FlutterBridge flutterBridge) {
    this.flutterBridge = flutterBridge;
    this.screenManagerInterface = interfaceFlutterScreenManager;
    groupTourController = new GroupTourController(methodChannel, context, flutterBridge);
  }

  @Override
  public void initFlutterEngine(Context context, String environment) {
    // Uses a default id, but initEngine caches the engine under my_engine_id whichever id arrives.
    initFlutterEngine(context, environment, "my_engine_id");
  }

  @Override
  public void initFlutterEngine(Context context, String environment, String uniqueID) {
    initEngine(context, environment, uniqueID);
  }

  @Override
  public boolean isFlutterEngineAlive() {
    // True from initEngine until onDestroy sets the engine to null.
    return flutterEngine != null;
  }


  /**
   * Answers the isUserCheckedIn call held in pendingCheckInResult with string values; for
   * isCheckedIn true, spaceName Lobby and id s1 the reply is {user_status: "1", space_id: "s1",
   * space_name: "Lobby"}. With nothing pending the broadcast is ignored, and clearing the field
   * afterwards keeps the same Result from being answered twice, which a Flutter reply does not
   * allow.
   */
  public final void sendCheckInResult(boolean isCheckedIn, String spaceName, String checkInSpaceId) {
    logMessage("checkInStatusReceived");
    if (pendingCheckInResult == null) {
      return;
    }
    logMessage("Initiating CheckIn method response", isCheckedIn ? "1" : "0", checkInSpaceId, spaceName);
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put("user_status", isCheckedIn ? "1" : "0");
    hashMap.put("space_id", checkInSpaceId);
    hashMap.put("space_name", spaceName);
    pendingCheckInResult.success(hashMap);
    pendingCheckInResult = null;
  }

  /**
   * Only starts the native flow; the answer comes later as a user_check_in local broadcast handled
   * by receiver.
   */
  public final void startCheckIn() {
    screenManagerInterface.initiateCheckInProcess();
  }

  public final void launchChangeEmail() {
    screenManagerInterface.launchChangeEmailIdFlow();
  }

  /**
   * Copies network_id, network_name and network_package into the model; a missing argument stays
   * null in it.
   */
  public final void handleNetworkSelected(MethodCall call) {
    NetworkSelectionModel networkSelectionModel = new NetworkSelectionModel();
    networkSelectionModel.setNetworkId((String) call.argument("network_id"));
    networkSelectionModel.setNetworkName((String) call.argument("network_name"));
    networkSelectionModel.setNetworkPackage((String) call.argument("network_package"));
    screenManagerInterface.networkSelected(networkSelectionModel);
  }

  public final void closeCommunityScreen(MethodCall call) {
    screenManagerInterface.closeCurrentScreen();
  }

  /**
   * Parses the conversation JSON into a Chat and keeps the Result and Chat until a message_window
   * screen is started with data, where notifyChatJoined may answer it; any other startScreen call
   * clears the pair first. An empty argument only shows a toast and the call gets no reply.
   */
  public final void openChat(MethodCall call, Result result) {
    String chatStr = call.argument("conversation");
    if (!TextUtils.isEmpty(chatStr)) {
      Chat chat = new Gson().fromJson(chatStr, Chat.class);
      if (chat != null) {
        pendingChatResult = result;
        pendingChat = chat;
        screenManagerInterface.launchCommunityChatActivity(context, chat);
      }
    } else {
      Toast.makeText(context, "Implementation Error - Please send conversation.", Toast.LENGTH_LONG).show();
    }
  }

  public final void communityCard(MethodCall call) {
    String data = call.argument("data");
  }

  /**
   * Passes the raw community string through without parsing it; an empty value shows an error
   * toast instead.
   */
  public final void openCommunity(MethodCall call) {
    String community = call.argument("community");
    logMessage("Community - " + community);
    if (!TextUtils.isEmpty(community)) {
      screenManagerInterface.openCommunity(community);
    } else {
      ToolsAndFunctions.showToast(context, "Error !! - No Payload found.");
    }
  }

  /**
   * Only dashboards with a non-empty view are re-serialised and sent as the
   * broadcast_menu_selected local broadcast under DATA, the same action and extra that
   * broadcastFeaturedEvent uses; an empty argument or view sends nothing.
   */
  public final void openDashboardItem(MethodCall call) {
    logMessage("openDashboardItem");
    String dashboardJson = call.argument("dashboard");
    if (!TextUtils.isEmpty(dashboardJson)) {
      Dashboard dashboard = new Gson().fromJson(dashboardJson, Dashboard.class);
      if (dashboard != null && !TextUtils.isEmpty(dashboard.getView())) {
        Intent intent = new Intent("broadcast_menu_selected");
        intent.putExtra("DATA", new Gson().toJson(dashboard));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logMessage("Dashboard Item", new Gson().toJson(dashboard));
      }
    }
  }

  public final void openServiceDesk(String url) {
    screenManagerInterface.openServiceDesk(url);
  }

  /**
   * ACTION_DIAL opens the dialer with the number filled in without placing the call;
   * FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
   */
  public final void dialPhone(String phoneNumber) {
    Intent intent = new Intent(Intent.ACTION_DIAL);
    intent.setData(Uri.parse("tel:" + phoneNumber));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * The bare mailto: data narrows the handlers to email apps while the recipient goes in
   * EXTRA_EMAIL; when no app resolves the intent nothing happens and no message is shown.
   */
  public final void composeEmail(String email, String subject) {
    Intent intent = new Intent(Intent.ACTION_SENDTO);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.setData(Uri.parse("mailto:"));
    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }

  /**
   * Payloads of ten characters or fewer are skipped, so "{}" (length 2) or "null" (length 4) open
   * nothing.
   */
  public final void openFeaturedContent(MethodCall call) {
    String data = call.argument("data");
    logMessage("FDATA - ", data);
    if (!TextUtils.isEmpty(data) && data.length() > 10) {
      FeaturedContentModel featuredContentModel = new Gson().fromJson(data, FeaturedContentModel.class);
      screenManagerInterface.openFeaturedContent(featuredContentModel);
    }
  }

  /**
   * Both conversation_id and title must be non-empty; otherwise nothing opens.
   */
  public final void openHelpDeskPrivateChat(MethodCall call) {
    String chatId = call.argument("conversation_id");
    String chatTitle = call.argument("title");
    if (!TextUtils.isEmpty(chatId) && !TextUtils.isEmpty(chatTitle)) {
      screenManagerInterface.launchPrivateChatActivity(context, chatId, chatTitle, "");
    }
  }

  /**
   * Opens the main screen of the device's email app through CATEGORY_APP_EMAIL rather than
   * composing a message.
   */
  public final void openInboxApp() {
    Intent intent = new Intent(Intent.ACTION_MAIN);
    intent.addCategory(Intent.CATEGORY_APP_EMAIL);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Builds a labelled geo URI at zoom 13; for lat 12.9, lng 77.6 and address Gate A it is
   * geo:12.9,77.6?q=12.9%2C77.6(Gate%20A)&z=13, since Uri.encode escapes the comma and space but
   * keeps the parentheses.
   */
  public final void openNativeMap(MethodCall call) {
    if (hasValidLocationArgs(call)) {
      String lat = call.argument("lat");
      String lng = call.argument("lng");
      String address = call.argument("address");

      String uri = "geo:" + lat + "," + lng;
      String label = lat + "," + lng + "(" + address + ")";
      String zoom = "13";
      String encodedLabel = Uri.encode(label);
      Uri gmmIntentUri = Uri.parse(uri + "?q=" + encodedLabel + "&z=" + zoom);
      Intent intent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  /**
   * Checks if there are valid arguments for the native map.
   */
  public final boolean hasValidLocationArgs(MethodCall call) {
    // All three arguments must be present and lat and lng non-empty; an empty address is still
    // accepted.
    if (call.argument("lat") == null || call.argument("lng") == null || call.argument("address") == null) {
      return false;
    } else {
      String lat = call.argument("lat");
      String lng = call.argument("lng");
      return !Objects.equals(lat, "") && !Objects.equals(lng, "");
    }
  }

  /**
   * Open private chat page for conversation_id which has been received.
   * Get the conversation model and open the chat.
   */
  public final void openPrivateChat(MethodCall call) {
    // Gson returns null for a null string, so a missing conversation opens nothing; a missing
    // title becomes an empty string.
    String conversationStr = call.argument("conversation");
    ConversationModel conversation = new Gson().fromJson(conversationStr, ConversationModel.class);
    logMessage("Conversation - " + conversationStr);
    if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId())) {
      String title = "";
      if (!TextUtils.isEmpty(conversation.getTitle())) {
        title = conversation.getTitle();
      }
      screenManagerInterface.launchPrivateChatActivity(context, conversation.getConversationId(),
              title, "");

    }
  }

  /**
   * Only navigateFlutterBack and home navigate; any other name just shows a toast, and a missing
   * name shows an error toast.
   */
  public final void goToScreen(MethodCall call) {
    String screen_name = call.argument("screen_name");
    if (!TextUtils.isEmpty(screen_name)) {
      switch (screen_name) {
        case "navigateFlutterBack":
          IntroMainDashboard.getInstance().NavigateToFlutterScreen("", null, false);
          break;

        case "home":
          FlutterUtils.getFlutterBridge().showDashboard(context, "menu", "Home", "icon_home");
          break;

        default:
          Toast.makeText(context, "Implementation complete - Consider " + screen_name + " as open.", Toast.LENGTH_LONG).show();
          break;
      }
    } else {
      Toast.makeText(context, "Implementation Error - Please send screen_name.", Toast.LENGTH_LONG).show();
    }
  }

  public final void packageDetailsSubmitted() {
    screenManagerInterface.packageDetailsSubmitted();
  }

  /**
   * Reads both fonts and the other values off the main thread, then appends them to
   * engineArguments and pushes them to Dart as onConfigureInitialize. If a step throws, the values
   * after it are never collected; the push needs more than two entries, so it happens only when
   * both fonts and the environment were gathered. Dart can also pull the list through the
   * onConfigureInitialize call handled below.
   */
  public final void sendInitialConfig(MethodChannel methodChannel) {
    final List<Object> collected = new ArrayList<>();
    new AsyncTask<Void, Boolean, Void>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
      }

      @Override
      protected Void doInBackground(Void... voids) {
        try {
          // Initial configuration passed to Flutter
          collected.add(getBytesOfFont(context, "font_bold.ttf"));
          collected.add(getBytesOfFont(context, "font_regular.ttf"));
          collected.add(environment);
          collected.add(ToolsAndFunctions.getPackageName(context));
          // The server comes from the ralvatia.server system property with a fixed fallback host;
          // the API base is that value plus app_api/.
          collected.add(System.getProperty("ralvatia.server", "https://api-host.example/") + "app_api/");
          collected.add(System.getProperty("ralvatia.server", "https://api-host.example/"));
          // getDimension yields pixels, so the height depends on the device density.
          collected.add(getBottomTabHeight(FlutterScreenManager.this.context));
        } catch (Exception e) {
          e.printStackTrace();
          Log.e("FlutterScreenManager", "font file error -" + e.getMessage());
        }
        return null;
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // onPostExecute runs on the main thread, so engineArguments is only changed there while
        // the background thread fills just the local list.
        engineArguments.addAll(collected);
        if (engineArguments != null && engineArguments.size() > 2) {
          methodChannel.invokeMethod("onConfigureInitialize", engineArguments);
        }
      }
    }.execute();
  }

  /**
   * CLEAR_TASK together with NEW_TASK empties the task before SplashActivity starts; the current
   * screen is then closed too.
   */
  public final void relaunchSplash() {
    Intent intent = new Intent(context, SplashActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
    screenManagerInterface.closeCurrentScreen();
  }

  /**
   * hub_id is passed on as received, so a missing id reaches SettingsController as null.
   */
  public final void removeFromMuteList(MethodCall call) {
    String id = call.argument("hub_id");
    SettingsController.removeFromMuteList(context, id);
  }

  public final void replyToPost(MethodCall call) {
    String data = call.argument("data");
    if (!TextUtils.isEmpty(data)) {
      screenManagerInterface.replyToPost(data);
    }
  }

  /**
   * Empty or null keys are skipped but still logged; removePrefData reuses this with an empty
   * value, so the key is kept holding "" rather than deleted.
   */
  public final void savePrefData(String prefKey, String prefValue) {
    if (!TextUtils.isEmpty(prefKey) && prefKey != null) {
      SettingsController.setAnyString(context, prefKey, prefValue);
    }
    logMessage("savePrefData -> ", prefKey);
  }

  /**
   * Launches SplashActivity as if opened from an event notification, with launch_via_notification
   * 1101, SCREEN_TYPE event_detail and a fixed payload under data.
   */
  public final void sendEventNotification() {
    String message = "{\"event_type_id\":\"62b038f6d1d62257b24886b5\", \"data_type\":50, \"user_id\":\"620666e8d1d6226e036c56e2\", \"body\":\"New Event Hosted\", \"title\":\"New Event Hosted\", \"is_muted\":false, \"event_id\":\"62b2e0a4d1d6222428373602\", \"user_name\":\"SampleUser\", \"push_message\":\"New Event Hosted\", \"event_name\":\"xmmxmx\", \"body_data\":\"New Event Hosted\", \"datetime\":1655890084000}";
    Intent intent = new Intent(context, SplashActivity.class);
    intent.putExtra("launch_via_notification", 1101);
    intent.putExtra("SCREEN_TYPE", "event_detail");
    intent.putExtra("data", new Gson().toJson(message));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * The mute list travels as a JSON string under mute_list, so Dart has to decode it.
   */
  public final void getMuteList(Result result) {
    HashMap<String, String> hashMap = new HashMap<>();
    String data = new Gson().toJson(SettingsController.getMuteList(context));
    hashMap.put("mute_list", data);
    result.success(hashMap);
  }

  /**
   * Empty data and a null parse result are ignored; only a parsed model is cached.
   */
  public final void cacheRegistration(MethodCall call) {
    String regModel = call.argument("data");
    if (!TextUtils.isEmpty(regModel)) {
      RegisterModel registerModel = new Gson().fromJson(regModel, RegisterModel.class);
      if (registerModel != null) {
        RegisterController.getInstance().cacheRegistrationData(context, registerModel);
      }
    }
  }

  /**
   * Pop up a popup to get confirmation.
   */
  public final void showConfirmationPopup(Result result, String message, int sweetAlertType) {
    // The reply is {confirmation: true} from the confirm button and {confirmation: false} from the
    // reject button.
    screenManagerInterface.showConfirmationSweetDialog(message, sweetAlertType, new ConfirmationDialogCallback(result) {
      @Override
      public void onConfirm() {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("confirmation", true);
        result.success(answer);
      }

      @Override
      public void onReject() {
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("confirmation", false);
        result.success(answer);
      }
    });
  }

  //* Message will be appended by Tab Space
  public final void logMessage(String... message) {
    // Appends each part followed by a tab, so logMessage("a", "b") logs "a\tb\t" at error level
    // under TAGSS; a null part appends the text null.
    StringBuilder messageBuffer = new StringBuilder("");
    if (message != null) {
      for (String s : message) {
        messageBuffer.append(s).append("\t");
      }
    }
    Log.e("TAGSS", messageBuffer.toString());
  }

  /**
   * Broadcasts the featured event as an events dashboard item.
   */
  public final void broadcastFeaturedEvent(FeaturedEventModel featuredEventModel) {
    // A null model still broadcasts an events dashboard whose data is null, which
    // featureEventClicked does for short payloads.
    Intent intent = new Intent("broadcast_menu_selected");
    intent.putExtra("DATA", new Gson().toJson(buildEventDashboard(featuredEventModel)));
    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
  }

  /**
   * Create a Dashboard card object from the received feature card detail.
   */
  @NonNull
  public final Dashboard buildEventDashboard(FeaturedEventModel featuredContentModel) {
    Dashboard dashboard = new Dashboard();
    dashboard.setView("events");
    dashboard.setData(featuredContentModel);
    dashboard.setTitle("Events");
    return dashboard;
  }

  /**
   * index must be sent as a Dart int: it is unboxed here, so a missing index throws
   * NullPointerException.
   */
  public final void showStories(MethodCall call) {
    String stories = call.argument("data");
    int index = (int) call.argument("index");
    screenManagerInterface.showStories(stories, index);
  }

  public final void openUserProfile(MethodCall call) {
    String userId = call.argument("user_id");
    screenManagerInterface.showUserProfile(userId);
  }

  @Override
  public void callSynchronously(String methodName, String destinationPage, Object data) {
    // Only queues; nothing is sent until onFlutterPageLoad names destinationPage, and a call older
    // than 6000 ms at that moment is dropped, measured from this timestamp.
    Log.e("TAG", "callSynchronously");
    QueueMethod q = new QueueMethod();
    q.methodName = methodName;
    q.pageName = destinationPage;
    q.argument = data;
    q.timestamp = System.currentTimeMillis();
    queuedMethods.add(q);
  }

  @Override
  public void cancelTour() {
    Log.e("TAG", "cancelTour");
    if (methodChannel != null) {
      methodChannel.invokeMethod("cancelTour", null);
      tourActive = false;
    }
  }

  @Override
  public void clearBackStack() {
    if (methodChannel != null) {
      methodChannel.invokeMethod("clearBackStack", "");
      AudioUtility.getInstance().sendEvent("PAUSE");
      Log.e("TAGS", "clearBackStack");
    }
  }

  /**
   * The auth key is stored and the email marked verified only when the JSON has a non-empty
   * auth_key.
   */
  public final void saveAuthKey(MethodCall call) {
    String authStr = call.argument("data");
    if (!TextUtils.isEmpty(authStr)) {
      HashMap<String, String> hashMap = new Gson().fromJson(authStr, HashMap.class);
      if (hashMap != null && hashMap.containsKey("auth_key")) {
        String auth = hashMap.get("auth_key");
        if (!TextUtils.isEmpty(auth)) {
          SettingsController.setAuthKey(context, auth);
          SettingsController.setIsEmailVerified(context, true);
        }
      }
    }
  }

  public final void updateProfile(MethodCall call) {
    SettingsController.hasCompletedEditProfile(context);
    SettingsController.profileUpdatedSaveVersionNumber(context);
    boolean isSuccess = false;

    String data = call.argument("data");
    String todo;
    if (call.hasArgument("todo")) {
      todo = call.argument("todo");
    } else {
      todo = "none";
    }
    if (!TextUtils.isEmpty(data)) {
      EditProfileResponse editProfileResponse = new Gson().fromJson(data, EditProfileResponse.class);
      if (editProfileResponse != null) {
        isSuccess = UploadBioController.getInstance().cacheProfileCompleteData(editProfileResponse, context);
      }
    }

    if (TextUtils.isEmpty(todo) || !todo.equalsIgnoreCase("none")) {
      if (!TextUtils.isEmpty(todo) && todo.equalsIgnoreCase("updated")) {
        screenManagerInterface.closeCurrentScreen();
      } else if (isSuccess || (!TextUtils.isEmpty(todo) && todo.equalsIgnoreCase("should_relaunch"))) {
        screenManagerInterface.goToHomeScreen(true);
      }
    }
  }

  @Override
  public void exitFullScreen() {
    Log.e("TAG", "exitFullScreen");
    if (methodChannel != null) {
      methodChannel.invokeMethod("exitFullScreen", null);
    }
  }

  public final void addToMuteList(MethodCall call) {
    String id = call.argument("hub_id");
    SettingsController.addToMuteList(context, id);
  }

  /**
   * Dereferences the engine, so it needs initEngine to have run and onDestroy not to have.
   */
  @Nullable
  @Override
  public Bitmap getBitmap() {
    return flutterEngine.getRenderer().getBitmap();
  }

  public byte[] getBytesOfFont(Context context, String file) throws Exception {
    byte[] ttf = null;
    File rFile = getCachedFontFile(context, file);
    if (rFile != null) {// Font already present in the cache directory
      FileInputStream fis = new FileInputStream(rFile);
      ttf = new byte[(int) rFile.length()];
      fis.read(ttf, 0, ttf.length);
      fis.close();
    } else {
      ttf = loadAssetBytes("fonts/" + file);// Initial load when not present in cache directory
    }

    return ttf;
  }

  @Override
  public FlutterMessengerUtility getFlutterMessengerUtility() {
    return messengerUtility;
  }

  /**
   * Creates a new FlutterView on each call, attaches it to the engine and keeps it in flutterView;
   * returns null without a context or engine.
   */
  public FlutterView getFlutterView() {
    if (context == null || flutterEngine == null) return null;
    flutterView = new FlutterView(context);
    if (flutterEngine != null) {
      flutterView.attachToFlutterEngine(flutterEngine);
    }
    return flutterView;
  }

  @Override
  public KeyboardVisibilityUtility getKeyboardVisibilityUtility() {
    return keyboardVisibilityUtility;
  }

  /**
   * Reached only after startScreenWithData has checked that pendingChat and pendingChatResult are
   * set; replies {chatGroupJoined: true} when the response's user_id equals the pending chat id
   * ignoring case, and otherwise sends nothing.
   */
  public final void notifyChatJoined(HashMap<String, String> response) {
    if (response.get("user_id").equalsIgnoreCase(pendingChat.getChatId())) {
      HashMap<String, Object> answer = new HashMap<>();
      answer.put("chatGroupJoined", true);
      pendingChatResult.success(answer);
    }
  }

  /**
   * Intent filter for listening Broadcasts from any objects.
   */
  public BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // A null action becomes "", since a switch on a null String throws NullPointerException.
      String actionName = TextUtils.isEmpty(intent.getAction()) ? "" : intent.getAction();
      logMessage("BroadCast Received - " + actionName);
      switch (actionName) {
        case "user_check_in":
          boolean isCheckedIn = intent.getBooleanExtra("user_status", false);
          String checkInSpaceId = intent.getStringExtra("space_id");
          String spaceName = intent.getStringExtra("space_name");
          sendCheckInResult(isCheckedIn, spaceName, checkInSpaceId);
          break;

        case "BROADCAST_FROM_SERVICE":
          String type = intent.getStringExtra("TYPE");
          if (type.equalsIgnoreCase(PushType.EVENT_CREATED)) {
            FeaturedEventModel featuredEventModel = new Gson().fromJson(intent.getStringExtra("DATA"), FeaturedEventModel.class);
            broadcastFeaturedEvent(featuredEventModel);
          }
          break;

      }
    }
  };

  /**
   * Handles all Native Screen calls from the main flutter method channel.
   */
  public void handleNativeCallbacksFromFlutter(MethodCall methodCallFlutter, Result result, InterfaceFlutterScreenManager screenManagerInterface) {
    String methodCallName = methodCallFlutter.method;
    Log.d(TAG, "methodCallName -" + methodCallName);
    // Only a new check-in request replaces the pending check-in reply. isUserCheckedIn
    // sets it again below.
    if ("isUserCheckedIn".equals(methodCallName)) {
      pendingCheckInResult = null;
    }
    new GsonBuilder().create();
    switch (methodCallName) {
      case "LoadConfigCompleted":
        Intent intent = new Intent("flutterConfigCompleted");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        logMessage("FlutterScreenManager -> ", "LoadConfigCompleted");
        break;
      case "onFlutterPageLoad":
        Log.d("TAGS", "FlutterScreenManager -> onFlutterPageLoad");
        // Sends the queued calls for the page named in pageName.
        flushQueuedMethods(methodCallFlutter.argument("pageName"));
        break;
      case "audioRestart":
        // Seeking to 0 ms restarts the track from the beginning.
        Map<String, Object> restartvalueMap = new HashMap<>();
        restartvalueMap.put("milliseconds", 0);
        AudioUtility.getInstance().audioCommand(AudioCommands.SEEK, restartvalueMap);
        break;
      case "pauseAudioPlay":
        AudioUtility.getInstance().audioCommand(AudioCommands.PAUSE, null);
        break;
      case "resumeAudioPlay":
        AudioUtility.getInstance().audioCommand(AudioCommands.RESUME, null);
        break;
      case "stopAudioPlay":
        AudioUtility.getInstance().audioCommand(AudioCommands.STOP, null);
        break;
      case "onCallPlayerToRestartAudio":
        AudioUtility.getInstance().audioCommand(AudioCommands.RESUME, null);
        break;
      case "callUpdateSliderForward":
        // audioSliderForward is in seconds and the position in milliseconds; at 30000 ms with 10
        // the seek goes to 40000 ms.
        int audioSliderForward = (int) methodCallFlutter.argument("audioSliderForward");
        Map<String, Object> numDataMapForward = (Map<String, Object>) AudioUtility.getInstance().audioCommand(AudioCommands.CURRENT_POSITION, null);
        int currentPositionForward = (int) numDataMapForward.get("current_position");
        int newPositionForward = currentPositionForward + (audioSliderForward * 1000);
        Map<String, Object> forwardvalueMap = new HashMap<>();
        forwardvalueMap.put("milliseconds", newPositionForward);
        AudioUtility.getInstance().audioCommand(AudioCommands.SEEK, forwardvalueMap);
        break;
      case "callUpdateSliderBarData":
        // Absolute seek in seconds converted to milliseconds: 45 seeks to 45000 ms.
        int audioSliderSeekBar = (int) methodCallFlutter.argument("audioSliderSeekBar");
        Map<String, Object> seekBarValueMap = new HashMap<>();
        seekBarValueMap.put("milliseconds", audioSliderSeekBar * 1000);
        AudioUtility.getInstance().audioCommand(AudioCommands.SEEK, seekBarValueMap);
        break;
      case "onCallNativeAudioPlayer":
        Map<String, Object> nativeAudioPlayerMap = new HashMap<>();
        // Web URLs go to the player unchanged and anything else is treated as a path under
        // flutter_assets/, so sounds/a.mp3 becomes flutter_assets/sounds/a.mp3; the player also
        // gets context, channel and engine, and its returned map is the reply.
        String path = methodCallFlutter.argument("audioVideoByteData");
        nativeAudioPlayerMap.put("assetPath", isWebUrl(path) ? methodCallFlutter.argument("audioVideoByteData") : "flutter_assets/" + methodCallFlutter.argument("audioVideoByteData"));
        nativeAudioPlayerMap.put("context", context);
        nativeAudioPlayerMap.put("methodChannel", methodChannel);
        nativeAudioPlayerMap.put("flutterEngine", flutterEngine);
        Map<String, Object> audioPlayerMap = (Map<String, Object>) AudioUtility.getInstance().audioCommand(AudioCommands.PLAY, nativeAudioPlayerMap);
        result.success(audioPlayerMap);
        break;
      case "getVideoBytes":
        // The path is prefixed with flutter_assets/ whatever it contains, and the bytes reach Dart
        // under byteData.
        String videoAssetPath = "flutter_assets/" + methodCallFlutter.argument("videoAssetPath");
        byte[] videoBytesData = VideoUtility.getInstance().getVideoBytesData(videoAssetPath, context);
        Map<String, Object> videoBytesMap = new HashMap<>();
        videoBytesMap.put("byteData", videoBytesData);
        result.success(videoBytesMap);
        break;
      case "createNewStory":
        Log.d("TAGS", "FlutterScreenManager -> createNewStory");
        createStory(methodCallFlutter, result);
        break;
      // A created tour and the discovered tours are answered; the WiFi and join outcomes reach
      // Dart as calls of their own.
      case "createGroupTour":
        // Device status updates from the leader go to the screen interface's
        // broadcastDeviceStatus, and the created tour is returned as a JSON string.
        GroupTour tour = groupTourController.getGroupTourLeaderController().createTour((String) methodCallFlutter.argument("location"),
                (String) methodCallFlutter.argument("name"), screenManagerInterface::broadcastDeviceStatus);
        result.success(new Gson().toJson(tour));
        break;
      case "getConnectedWiFiInfo":
        WiFiModel wiFiModel = groupTourController.getWifiController().getCurrentWifiModel();
        // Round-trips the WiFi model through Gson to give the leader controller a plain Map; Dart
        // gets no reply here.
        groupTourController.getGroupTourLeaderController().onConnectedWiFiInfoFound(new Gson().fromJson(new Gson().toJson(wiFiModel), Map.class));
        break;
      case "getGroupTours":
        // Discovery starts before the reply, so the reply lists only the tours the bridge already
        // knows at this moment.
        groupTourController.getGroupTourVisitorController().startListeningForNewTours();
        result.success(new Gson().toJson(flutterBridge.getDiscoveredGroupTours(context)));
        break;
      case "joinGroupTour":
        // The arguments must be a map; each join outcome is a separate Dart call instead of a
        // reply through result.
        groupTourController.getGroupTourVisitorController().joinGroupTour(context, (HashMap<String, Object>) methodCallFlutter.arguments,
                new GroupTourVisitorController.InterfaceOnTourJoined() {
                  @Override
                  public void onWiFiPrompt(String msg) {
                    methodChannel.invokeMethod("onWiFiPrompt", msg);
                  }

                  @Override
                  public void onTourJoined() {
                    methodChannel.invokeMethod("onTourJoined", null);
                  }

                  @Override
                  public void onWiFiDisconnected() {
                    methodChannel.invokeMethod("onWiFiDisconnected", null);
                  }
                });
        break;
      case "endGroupTour":
        groupTourController.getGroupTourLeaderController().endGroupTour();
        break;
      case "setPollAnswer":
        // Marks the first cached poll with the matching id as answered or not and saves the list,
        // then asks a new HubEventFragment to refresh its poll UI. The save comes first, so an
        // exception during the refresh leaves the change stored but replies success false.
        HashMap<String, Object> apiCallResultMap = new HashMap<>();
        try {
          String pollIdSelcted = methodCallFlutter.argument("poll_id");
          boolean selectedBool = (boolean) methodCallFlutter.argument("is_answer");
          HubEventFragment hubEventFragment = HubEventFragment.newInstance();
          ArrayList<Poll> polls = SettingsController.getPolls(context);
          for (Poll item : polls) {
            if (item.getId().equals(pollIdSelcted)) {
              item.setIsAnswered(selectedBool);
              break;
            }
          }
          SettingsController.setPolls(context, polls);
          try {
            hubEventFragment.setPollUI();
            apiCallResultMap.put("success", true);
          } catch (Exception e) {
            apiCallResultMap.put("success", false);
          }
        } catch (Exception e) {
          e.printStackTrace();
          apiCallResultMap.put("success", false);
        }
        result.success(apiCallResultMap);
        break;
      case "createNews":
        Log.d("TAGS", "FlutterScreenManager -> createNews");
        createNews(methodCallFlutter, result);
        break;
      case "getAuthKey":
        Map<String, Object> dataAuthMap = new HashMap<>();
        dataAuthMap.put("auth_key", flutterBridge.getAuthKey(context));
        result.success(dataAuthMap);
        break;
      case "checkOrderStatus":
        // The reply waits for the order-status notification and carries its body under data with
        // success as the string true.
        screenManagerInterface.registerBroadcastForOrderStatus(new BroadcastStatusCallBack(result) {
          @Override
          public void notifcationReceived(String orderBody) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("data", orderBody);
            hashMap.put("success", "true");
            result.success(hashMap);
          }
        });
        break;
      case "displayPopup":
        String popupMessage = methodCallFlutter.argument("message");
        String popupTitle = methodCallFlutter.argument("title");
        String popupType = methodCallFlutter.argument("type");
        // An absent or non-true isCallBackRequired means a plain popup.
        boolean isCallBack = methodCallFlutter.argument("isCallBackRequired") != null ? Boolean.TRUE.equals(methodCallFlutter.argument("isCallBackRequired")) : false;
        int sweetAlertType;
        // Any type other than success or confirmation becomes WARNING_TYPE.
        if (popupType.equals("success")) {
          sweetAlertType = SUCCESS_TYPE;
        } else if (popupType.equals("confirmation")) {
          sweetAlertType = CONFIRMATION_TYPE;
        } else {
          sweetAlertType = WARNING_TYPE;
        }
        if (screenManagerInterface != null) {
          // Only the callback variant replies; the plain popup returns without answering result.
          if (!isCallBack) {
            screenManagerInterface.displaySweetAlertPopup(popupMessage, sweetAlertType);
          } else {
            showConfirmationPopup(result, popupMessage, sweetAlertType);
          }
        }
        break;
      case "removePrefData":
        String pref_key_remove = methodCallFlutter.argument("pref_key");
        savePrefData(pref_key_remove, "");
        break;
      case "setPrefData":
        String pref_key = methodCallFlutter.argument("pref_key");
        String pref_data = methodCallFlutter.argument("pref_data");
        savePrefData(pref_key, pref_data);
        // setPrefData replies an empty map once the value is saved.
        result.success(new HashMap<String, Object>());
        break;
      case "getPrefData":
        // An empty key or a missing stored value comes back as "".
        String pref_data_value = getPrefData((String) methodCallFlutter.argument("pref_key"));
        Map<String, Object> prefDataMap = new HashMap<>();
        prefDataMap.put("pref_data", pref_data_value);
        result.success(prefDataMap);
        break;
      case "openHelpDeskPrivateChat":
        Log.d("TAGS", "FlutterScreenManager -> openPrivateChat");
        openHelpDeskPrivateChat(methodCallFlutter);
        break;
      case "decreaseNotificationCount":
        // byCount arrives as a String and is parsed; a non-numeric value throws
        // NumberFormatException.
        if (methodCallFlutter.argument("byCount") != null) {
          SettingsController.decreaseNotificationCount(context, "user_profile", Integer.valueOf((String) methodCallFlutter.argument("byCount")));
        }
        break;
      case "getUnreadMessageCount":
        if (methodCallFlutter.argument("unreadMessageCount") != null) {
          // unreadMessageCount is also a String parsed to an Integer before the count is stored.
          SettingsController.updateNotificationCount(context, "user_profile", Integer.valueOf((String) methodCallFlutter.argument("unreadMessageCount")));
        }
        break;
      case "openDashboardItem":
        Log.d("TAGS", "FlutterScreenManager -> openDashboardItem");
        openDashboardItem(methodCallFlutter);
        break;
      case "goToScreen":
        Log.d("TAGS", "FlutterScreenManager -> goToScreen");
        goToScreen(methodCallFlutter);
        break;
      case "getUserId":
        Map<String, Object> userIdMap = new HashMap<>();
        userIdMap.put("user_id", flutterBridge.getUserId(context));
        result.success(userIdMap);
        break;
      case "getUserName":
        Map<String, Object> userNameMap = new HashMap<>();
        userNameMap.put("user_name", flutterBridge.getUserName(context));
        result.success(userNameMap);
        break;
      case "getNetworkId":
        Map<String, Object> networkIdMap = new HashMap<>();
        networkIdMap.put("network_id", flutterBridge.getNetworkId(context));
        result.success(networkIdMap);
        break;
      case "getUserGroupId":
        Map<String, Object> userGrpIdMap = new HashMap<>();
        userGrpIdMap.put("user_group_id", flutterBridge.getUserGroupId(context));
        result.success(userGrpIdMap);
        break;
      case "getProfilePic":
        Map<String, Object> profilePicMap = new HashMap<>();
        profilePicMap.put("profile_pic_url", flutterBridge.getProfilePicURL(context));
        result.success(profilePicMap);
        break;
      case "getEndPoint":
        Map<String, Object> endPointMap = new HashMap<>();
        // Same values as the API base and server entries in engineArguments.
        endPointMap.put("base_url", System.getProperty("ralvatia.server", "https://api-host.example/") + "app_api/");
        endPointMap.put("server_url", System.getProperty("ralvatia.server", "https://api-host.example/"));
        result.success(endPointMap);
        break;
      case "getAppVersionName":
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("version_name", ToolsAndFunctions.getVersionName(context));
        result.success(dataMap);
        break;
      case "getString":
        String stringKey = methodCallFlutter.argument("string_key");
        getStringResource(stringKey);
        Map<String, Object> GetValue = new HashMap<>();
        // Unknown keys yield an empty string_val rather than an error.
        GetValue.put("string_val", getStringResource(stringKey));
        result.success(GetValue);
        break;
      case "UserUpdateProfile":
      // Both names reply an empty map only after updateProfile has finished, including any
      // navigation it started.
      case "UserUpdateProfileUserUpdateProfile":
        updateProfile(methodCallFlutter);
        result.success(new HashMap<String, Object>());
        break;
      case "changeEmailId":
        launchChangeEmail();
        break;
      case "logOutNow":
        SettingsController.logoutUser(context);
        break;
      case "displaySpinner":
        String message = methodCallFlutter.argument("message");
        // A null or empty message falls back to Please wait....
        if (message != null && message.length() > 0) {
          if (screenManagerInterface != null) {
            screenManagerInterface.showProgressSpinner(message);
          }
        } else {
          if (screenManagerInterface != null) {
            screenManagerInterface.showProgressSpinner("Please wait...");
          }
        }
        break;
      case "hideSpinner":
        if (screenManagerInterface != null) {
          screenManagerInterface.hideProgressSpinner();
        }
        break;
      case "checkDeviceStatus":
        if (screenManagerInterface != null) {
          screenManagerInterface.checkDevicePermissions();
        }
        break;
      case "openInbox":
        openInboxApp();
        break;
      case "openReportingScreen":
        openServiceDesk((String) methodCallFlutter.argument("service_desk"));
        break;
      case "showUserProfile":
        Log.d("TAGS", "FlutterScreenManager -> showUserProfile");
        openUserProfile(methodCallFlutter);
        break;
      case "showStory":
        showStories(methodCallFlutter);
        break;
      case "openCommunity":
        Log.d("TAGS", "FlutterScreenManager -> openCommunity");
        openCommunity(methodCallFlutter);
        break;
      case "openMediaWithUrl":
        String mediaUrl = methodCallFlutter.argument("mediaUrl");
        String thumbnilUrl = methodCallFlutter.argument("thumbnailUrl");
        // isPhoto must be sent: it is unboxed into openMedia's boolean parameter.
        Boolean boolIsPhoto = methodCallFlutter.argument("isPhoto");
        openMedia(mediaUrl, thumbnilUrl, boolIsPhoto);
        break;
      case "communityCard":
        Log.d("TAGS", "FlutterScreenManager -> communityCard");
        communityCard(methodCallFlutter);
        break;
      case "replyToPost":
        Log.d("TAGS", "FlutterScreenManager -> replyToPost");
        replyToPost(methodCallFlutter);
        break;
      case "setRegisterUser":
        cacheRegistration(methodCallFlutter);
        break;
      case "composeEmail":
        // Both email and subject are required; either one missing skips composing.
        if (methodCallFlutter.argument("email") != null && methodCallFlutter.argument("subject") != null) {
          String email = methodCallFlutter.argument("email");
          String subject = methodCallFlutter.argument("subject");
          composeEmail(email, subject);
        }
        break;
      case "openNativeMap":
        openNativeMap(methodCallFlutter);
        break;
      case "isUserCheckedIn":
        // startCheckIn runs before the Result is stored, and the answer can only come later
        // through receiver, whose registration lasts from onStart to onStop.
        startCheckIn();
        pendingCheckInResult = result;
        break;
      case "openEndGateLocalNotification":
        Log.d("TAGS", "FlutterScreenManager -> CallQueueEndNotfication called-");
        String remindTime = methodCallFlutter.argument("localNotificationDate");
        screenManagerInterface.notifyUserQueueWaitEnd(remindTime);
        break;
      case "OpenGoogleMap":
        String jsonApiData = methodCallFlutter.argument("apiData");
        Log.d("TAGS", "FlutterScreenManager -> queueJoinData -" + jsonApiData);
        screenManagerInterface.openQueueManagementNativeScreen(jsonApiData);
        break;
      case "openSmartKeyboard":
        Log.d("TAGS", "FlutterScreenManager -> openSmartKeyboard");
        screenManagerInterface.openSmartBoard();
        break;
      case "askTourConfirmation":
        Log.d("TAGS", "FlutterScreenManager -> openSmartKeyboard");
        String tourName = methodCallFlutter.argument("tourName");
        // result is handed to the screen interface for the reply.
        screenManagerInterface.askTourConfirmation(tourName, result);
        break;
      case "userConfirmedEmail":
        saveAuthKey(methodCallFlutter);
        break;
      case "closeCommunityScreen":
        Log.d("TAGS", "FlutterScreenManager -> closeCommunityScreen");
        closeCommunityScreen(methodCallFlutter);
        break;
      case "openWebPage":
        Log.d("TAGS", "FlutterScreenManager -> openWebPage");
        String urlToOpen = methodCallFlutter.argument("url");
        // The same result is passed to openWebPage and stored, and onWebPageResponse later answers
        // the stored one with methodName and responseObject.
        screenManagerInterface.openWebPage(urlToOpen, result);
        pendingWebResult = result;
        break;
      case "getLoginDetail":
        getLoginDetail(result);
        break;
      case "create_broadcast":
        Log.d("TAGS", "FlutterScreenManager -> create_broadcast");
        createBroadcast(methodCallFlutter);
        break;
      case "featureEventClicked":
        featureEventClicked(methodCallFlutter);
        break;
      case "openChat":
        Log.d("TAGS", "FlutterScreenManager -> openChat");
        openChat(methodCallFlutter, result);
        break;
      case "registrationCompleted":
        screenManagerInterface.goToHomeScreen(false);
        break;
      case "removeFromCMuteList":
        Log.d("TAGS", "FlutterScreenManager -> removeFromCMuteList");
        removeFromMuteList(methodCallFlutter);
        break;
      case "chatLeft":
        screenManagerInterface.chatLeft((String) methodCallFlutter.argument("conversationId"));
        // Home refreshes only when its screen (the primary engine's messenger) is up.
        if (RalvatiaApplication.getInstance().getFlutterDelegate() != null && RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility() != null) {
          RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_HOME_SCREEN);
        }
        break;
      case "addToCMuteList":
        Log.d("TAGS", "FlutterScreenManager -> addToCMuteList");
        addToMuteList(methodCallFlutter);
        break;
      case "closeDMScreen":
        // toRefresh true refreshes home through the application's delegate; then
        // isFromNotification false or absent just closes the screen, while true or any other
        // non-false value relaunches the splash.
        if (methodCallFlutter.argument("toRefresh") != null && (Boolean) methodCallFlutter.argument("toRefresh") == true) {
          if (RalvatiaApplication.getInstance().getFlutterDelegate() != null && RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility() != null) {
            RalvatiaApplication.getInstance().getFlutterDelegate().getFlutterMessengerUtility().sendMessageToFlutter(FlutterMessengerUtility.TYPE_REFRESH_HOME_SCREEN);
          }
        }
        if (methodCallFlutter.argument("isFromNotification") != null) {
          if (methodCallFlutter.argument("isFromNotification").equals(false)) {
            screenManagerInterface.closeCurrentScreen();
          } else {
            relaunchSplash();
          }
        } else {
          screenManagerInterface.closeCurrentScreen();
        }
        break;
      case "openPrivateChat":
        Log.d("TAGS", "FlutterScreenManager -> openPrivateChat");
        openPrivateChat(methodCallFlutter);
        break;
      case "getMuteList":
        getMuteList(result);
        break;
      case "releaseWifiMultiCastLock":
        // Releasing a lock that is not held throws, hence the isHeld check.
        if (multicastLock != null && multicastLock.isHeld()) {
          multicastLock.release();
        }
        break;
      case "profilePictureUpdated":
        // A non-empty URL is saved and then the screen is told to refresh the picture.
        if (methodCallFlutter.argument("profile_url") != null && !TextUtils.isEmpty((String) methodCallFlutter.argument("profile_url"))) {
          SettingsController.setProfilePicURL(context, (String) methodCallFlutter.argument("profile_url"));
          screenManagerInterface.updateProfilePicture();
        }
        break;
      case "showPeopleList":
        screenManagerInterface.showPeopleList((String) methodCallFlutter.argument("title"), (String) methodCallFlutter.argument("person_list"));
        break;
      case "packageScanResult":
        // Delivers the outcome with the names sent by packageScan once, then drops the callback so
        // a repeated result is ignored.
        if (methodCallFlutter.argument("result") != null) {
          boolean isSuccess = (boolean) methodCallFlutter.argument("result");
          if (scanResultCallback != null) {
            scanResultCallback.resultFound(isSuccess, scannedPackages);
            scanResultCallback = null;
          }
        }
        break;
      case "isQuickCheckedIn":
        Map<String, Object> dataCKInMap = new HashMap<>();
        // Reads the last saved check-in preferences without starting the check-in flow that
        // isUserCheckedIn uses.
        dataCKInMap.put("checked_in_state", PreferencesUtils.getBoolPreferenceValue(context, "checked_in_state"));
        dataCKInMap.put("checked_in_space_name", PreferencesUtils.getPreferenceValue(context, "checked_in_space_name"));
        dataCKInMap.put("checked_in_space_id", PreferencesUtils.getPreferenceValue(context, "checked_in_space_id"));
        result.success(dataCKInMap);
        break;
      case "locationData":
        Map<String, Object> locMap = new HashMap<>();
        locMap.put("responseObject", flutterBridge.getUserLocations(context));
        result.success(locMap);
        break;
      case "helpDeskData":
        Map<String, Object> helpDeskDataMap = new HashMap<>();
        helpDeskDataMap.put("responseObject", flutterBridge.getHelpDeskData(context));
        result.success(helpDeskDataMap);
        break;
      case "networkSelected":
        Log.d("TAGS", "FlutterScreenManager -> onFlutterPageLoad");
        handleNetworkSelected(methodCallFlutter);
        break;
      case "requestFullScreen":
        screenManagerInterface.goFullScreen();
        break;
      case "requestNormalScreen":
        screenManagerInterface.goNormal();
        break;
      case "package_details_submitted":
        packageDetailsSubmitted();
        break;
      case "sendEventNotification":
        sendEventNotification();
        break;
      case "onConfigureInitialize":
        // Replies with whatever has been collected so far. Before the background load finishes,
        // the list is empty.
        result.success(engineArguments);
        break;
      case "openWifiSettings":
        groupTourController.getWifiController().pickWiFiNetwork(context);
        break;
      case "openDialer":
        String phone = methodCallFlutter.argument("phone_number");
        dialPhone(phone);
        break;
      case "openFeaturedContent":
        openFeaturedContent(methodCallFlutter);
        break;
      default:
        logMessage("FlutterScreenManager Unhandled-> ", methodCallName);
        // Unknown names are logged and answered with notImplemented so Dart sees a missing method.
        result.notImplemented();
        break;
    }


  }

  /**
   * Walks the queue once: entries older than 6000 ms are removed whatever their page, and entries
   * for pageName, ignoring case, are sent and removed even without a channel. A call queued at 0
   * ms for chat is sent if chat loads at 4000 ms but dropped if it loads at 7000 ms; fresh entries
   * for other pages stay. The iterator's remove is what allows deleting during the loop.
   */
  public final void flushQueuedMethods(String pageName) {
    Iterator<QueueMethod> iterator = queuedMethods.iterator();
    while (iterator.hasNext()) {
      QueueMethod item = iterator.next();
      if (System.currentTimeMillis() - item.timestamp > 6000) {
        iterator.remove();
        continue;
      }
      if (item.pageName.equalsIgnoreCase(pageName)) {
        if (methodChannel != null) {
          // A null argument is sent as null; any other value is sent as a JSON string that Dart
          // must decode.
          String argument = item.argument == null ? null : new Gson().toJson(item.argument);
          methodChannel.invokeMethod(item.methodName, argument);
        }
        iterator.remove();
      }
    }
  }

  /**
   * Fixed names that startScreen sends with the mail_scanning screen.
   */
  public final Object getMailScanNames() {
    ArrayList<String> names = new ArrayList<>();
    names.add("Alex");
    names.add("Sam");
    names.add("Jordan");
    names.add("Maple");
    names.add("Street");
    return names;
  }

  /**
   * Returns null when cacheDir holds no such file, which makes getBytesOfFont fall back to the
   * assets.
   */
  public final File getCachedFontFile(Context context, String filename) {
    File file = new File(context.getCacheDir(), filename);
    if (file.exists()) {
      return file;
    }
    return null;
  }

  public final void getLoginDetail(Result result) {
    // Every value in the reply is a string from the settings or device lookups.
    HashMap<String, String> productHashMap = new HashMap<>();
    productHashMap.put("fcm", SettingsController.getFcmID(context));
    productHashMap.put("app_version", ToolsAndFunctions.getVersionName(context));
    productHashMap.put("os_version", ToolsAndFunctions.getOSVersion());
    productHashMap.put("device_model", ToolsAndFunctions.getDeviceModel());
    productHashMap.put("api_version", ToolsAndFunctions.getApiVersion(context));
    result.success(productHashMap);
  }

  public final String getPrefData(String key) {
    if (TextUtils.isEmpty(key)) {
      return "";
    } else {
      String val = SettingsController.getAnyString(context, key);
      //* handle null
      val = val != null ? val : "";
      logMessage("getPrefData -> ", key);
      return val;
    }
  }

  /**
   * app_name, matched ignoring case, is answered from the app label; other keys are looked up by
   * name among the package's string resources, and getIdentifier returning 0 means no such
   * resource, so "" comes back. Key hello resolves to R.string.hello when that resource exists.
   */
  public final String getStringResource(String stringKey) {
    String packageName = context.getPackageName();
    if (!TextUtils.isEmpty(stringKey) && stringKey.equalsIgnoreCase("app_name")) {
      return ToolsAndFunctions.getAppName(context);
    }
    int id = context.getResources().getIdentifier(stringKey, "string", packageName);
    if (id == 0) {
      return "";
    }
    return context.getResources().getString(id);
  }

  /**
   * Create a flutter Engine.
   */
  public final void initEngine(Context context, String environment, String uniqueID) {

    if (context != null) {
      this.environment = environment;
      this.context = context;

      flutterEngine = new FlutterEngine(context);

      // Start executing Dart code to pre-warm the FlutterEngine.
      flutterEngine.getDartExecutor().executeDartEntrypoint(
              DartExecutor.DartEntrypoint.createDefault()
      );

      // Cache the FlutterEngine to be used by FlutterActivity or FlutterFragment.
      FlutterEngineCache
              .getInstance()
              .put("my_engine_id", flutterEngine);

      if (flutterEngine != null) {
        methodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), ANDROID_FLUTTER_CHANNEL);
        sendInitialConfig(methodChannel);

        methodChannel.setMethodCallHandler(
                new MethodChannel.MethodCallHandler() {
                  @Override
                  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
                    Log.e("TAG", "Method Invoked -->> " + call.method);
                    handleNativeCallbacksFromFlutter(call, result, screenManagerInterface);
                  }
                }
        );

        Log.e("TAG", "FLUTTER Initialisation done.");
        try {
          // A failure setting up the dimension channel is caught so the engine stays usable.
          dimensionCheckHandler.initHubDimensionCheckEventChannel(flutterEngine, context);
        } catch (Exception e) {
          Log.e(TAG, e.getMessage());
        }

      }
    }

  }

  /**
   * Converts content to a plain Map through a JSON round trip so the standard codec can send it,
   * then asks the screen to go full screen; with no channel neither happens.
   */
  @Override
  public void launchContent(Content content) {
    if (methodChannel != null) {
      Gson gson = new Gson();
      Map contentMap = gson.fromJson(gson.toJson(content), Map.class);
      methodChannel.invokeMethod("onContentLaunchRequested", new HashMap<String, Object>() {
        {
          put("content", contentMap);
        }
      });
      screenManagerInterface.goFullScreen();
    }
  }

  @Override
  public void launchTour(Object data) {
    Log.e("TAG", "launchTour");
    if (methodChannel != null) {
      methodChannel.invokeMethod("launchTour", new Gson().toJson(data));
      tourActive = true;
    }
  }

  /**
   * Copies app_config.json from the assets into the files directory as app_config_json and returns
   * that path.
   */
  public String loadConfigJSONFromAsset() {
    AssetManager assets = context.getAssets();
    InputStream stream;
    try {
      stream = assets.open("app_config.json");
    } catch (IOException e) {
      e.printStackTrace();
      stream = null;
    }
    return copyConfigToFile(stream).getPath();
  }

  /**
   * Copies in 1024-byte chunks until read returns 0 or -1; an IOException yields null.
   */
  public final File copyConfigToFile(InputStream stream) {
    try {
      // The copy is written to the app's files directory.
      File file = new File(context.getFilesDir(), "app_config_json");
      OutputStream outputStream = new FileOutputStream(file);
      byte[] buffer = new byte[1024];
      while (true) {
        int read = stream.read(buffer);
        if (read <= 0) {
          break;
        }
        outputStream.write(buffer, 0, read);
      }
      outputStream.close();
      stream.close();
      return file;
    } catch (IOException e) {
      return null;
    }
  }

  @Override
  public void onWebPageResponse(String url, String methodName, String methodResponse) {
    logMessage(methodName + " -- " + methodResponse);
    if (pendingWebResult != null) {
      HashMap<String, String> dataMap = new HashMap<>();
      dataMap.put("methodName", methodName);
      dataMap.put("responseObject", methodResponse);
      pendingWebResult.success(dataMap);
      pendingWebResult = null;
    }
  }

  @Override
  public void onWebPageResponse(String url, String methodName, String responseObject, Result result) {
    if (pendingWebResult == null) {
      pendingWebResult = result;
    }
    onWebPageResponse(url, methodName, responseObject);
  }

  @Override
  public void openContent(Object data) {
    Log.e("TAG", "openContent");
    if (methodChannel != null) {
      methodChannel.invokeMethod("openContent", new Gson().toJson(data));
    }
  }

  /**
   * Wraps one URL in a single-story list, as a photo or a video with its thumbnail, and shows it
   * with index -1.
   */
  public void openMedia(String media, String mediaThumbnail, boolean isPhoto) {
    ArrayList<HubStory> storyArrayList = new ArrayList<>();
    HubStory hubStory = new HubStory();
    hubStory.setThumbnail(mediaThumbnail);

    if (isPhoto) {
      hubStory.setPhotoUrl(media);
    } else {
      hubStory.setVideoUrl(media);
    }
    storyArrayList.add(hubStory);
    screenManagerInterface.showStories(new Gson().toJson(storyArrayList), -1);
  }

  public final void createBroadcast(MethodCall call) {
    String hubId = call.argument("hub_id");
    screenManagerInterface.openCreateBroadcast(hubId);
  }

  @Override
  public void packageScan(ArrayList<String> packageReceiverNames, MailScanFragment.ScannedResultInterface resultInterface) {
    if (methodChannel != null) {
      methodChannel.invokeMethod("packageScan", packageReceiverNames);
      scannedPackages = packageReceiverNames;
      scanResultCallback = resultInterface;
    }
  }

  /**
   * Payloads of ten characters or fewer broadcast an events item with null data, where
   * openFeaturedContent drops them.
   */
  public final void featureEventClicked(MethodCall call) {
    String event = call.argument("data");
    logMessage("FDATA - ", event);
    if (!TextUtils.isEmpty(event) && event.length() > 10) {
      FeaturedEventModel featuredEventModel = new Gson().fromJson(event, FeaturedEventModel.class);
      broadcastFeaturedEvent(featuredEventModel);
    } else {
      broadcastFeaturedEvent(null);
    }
  }

  /**
   * Returns the dimension in pixels as a boxed Float, which the config list carries to Dart.
   */
  public final Float getBottomTabHeight(Context context) {
    return context.getResources().getDimension(com.g.ralvatia.R.dimen.bottom_act_tab_height);
  }

  @Override
  public void registerComplete(String data) {
    // Only non-empty data is sent to Dart as userDataUpdate.
    if (methodChannel != null && !TextUtils.isEmpty(data)) {
      methodChannel.invokeMethod("userDataUpdate", data);
      logMessage("registerComplete - ", data);
    }
  }

  @Override
  public void resetFlutterToActivity() {
    flutterEngine.getActivityControlSurface().detachFromActivity();
  }

  /**
   * Reads the whole asset into a buffer sized from available().
   */
  public final byte[] loadAssetBytes(String file) throws IOException {
    InputStream stream = context.getAssets().open(file);
    int size = stream.available();
    byte[] buffer = new byte[size];
    stream.read(buffer);
    stream.close();
    return buffer;
  }


  @Override
  public void setActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Attach the flutter to the activity using activity class.
   */
  @Override
  public void setFlutterToActivity(ExclusiveAppComponent<Activity> fragmentOrActivity, Lifecycle lifecycle) {
    flutterEngine.getActivityControlSurface().attachToActivity(fragmentOrActivity, lifecycle);
  }

  /**
   * Flutter view added to the given layout.
   * Keyboard visibility event channel and the message channel attached to the Flutter Engine.
   * */
  @Override
  public void setFlutterView(View view) {

    FlutterView flutterView = getFlutterView();
    if (flutterView != null) {
      ((ViewGroup) view).addView(flutterView);
    }

    //* KeyBoard Event Listener
    if (keyboardVisibilityUtility == null) {
      keyboardVisibilityUtility = new KeyboardVisibilityUtility();
    }
    keyboardVisibilityUtility.initEventChannel(flutterEngine, view);

    //* Events & Notification Listener
    if (messengerUtility == null) {
      messengerUtility = new FlutterMessengerUtility();
      messengerUtility.initEventChannel(flutterEngine);
    }
  }

  @Override
  public void setRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    flutterEngine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void startScreen(String screen) {
    if (tourActive && screen.equalsIgnoreCase("selectTour")) {
      screen = "tourMenu";
    }
    if (screen.equalsIgnoreCase("mail_scanning")) {
      //* Dummy call for test
      startScreenWithData(screen, getMailScanNames());
      return;
    }
    Log.e("TAG", "Launching Screen -->> " + screen);
    if (methodChannel != null && screen != null && screen.length() > 0) {
      methodChannel.invokeMethod("startScreen", screen);
    }
    tourActive = false;
    if (pendingChatResult != null) {
      pendingChatResult = null;
    }
    if (pendingChat != null) {
      pendingChat = null;
    }
  }

  @Override
  public void startScreenWithData(String screen, Object data) {
    ScreenModel screenModel = new ScreenModel(screen, data);
    Log.e("TAG", "startScreenWithData -->> " + screen);
    if (methodChannel != null && !TextUtils.isEmpty(screen)) {
      String screenModelJson = new Gson().toJson(screenModel);
      Log.e("TAG", "startScreenWithData -->> " + screenModelJson);
      if (screen.equalsIgnoreCase("message_window") && data instanceof HashMap) {
        if (pendingChat != null && !TextUtils.isEmpty(pendingChat.getChatId()) && pendingChatResult != null) {
          notifyChatJoined((HashMap) data);
        }
      }
      methodChannel.invokeMethod("startScreenWithData",
              screenModelJson);
    }
    if (pendingChatResult != null) {
      pendingChatResult = null;
    }
    if (pendingChat != null) {
      pendingChat = null;
    }
  }

  /**
   * JSON shape for startScreenWithData with a parent flag, using the keys targetScreen, data and
   * isFromParent; fromParent is final and has no setter.
   */
  public static class ScreenModelWP {
    @SerializedName("targetScreen")
    public String targetScreen;
    @SerializedName("data")
    public Object data;
    @SerializedName("isFromParent")
    public final boolean fromParent;

    public ScreenModelWP(String targetScreen, Object data, boolean isFromParent) {
      this.targetScreen = targetScreen;
      this.data = data;
      this.fromParent = isFromParent;
    }

    public Object getData() {
      return data;
    }

    public String getTargetScreen() {
      return targetScreen;
    }

    public boolean isFromParent() {
      return fromParent;
    }

    public void setData(Object data) {
      this.data = data;
    }

    public void setTargetScreen(String targetScreen) {
      this.targetScreen = targetScreen;
    }
  }

  @Override
  public void startScreenWithData(String screen, Object data, boolean isFromParent) {
    ScreenModelWP screenModel = new ScreenModelWP(screen, data, isFromParent);
    Log.e("TAG", "startScreenWithData -->> " + screen);
    if (methodChannel != null && !TextUtils.isEmpty(screen)) {
      String screenModelJson = new Gson().toJson(screenModel);
      Log.e("TAG", "startScreenWithData -->> " + screenModelJson);
      methodChannel.invokeMethod("startScreenWithData", screenModelJson);
    }
    if (pendingChatResult != null) {
      pendingChatResult = null;
    }
    if (pendingChat != null) {
      pendingChat = null;
    }
  }

  /**
   * Invokes the Flutter navigation callback and passes its reply to the given result.
   */
  @Override
  public void navigationCallback(Result result) {
    // Without a channel nothing is invoked and result gets no reply.
    if (methodChannel != null) {
      methodChannel.invokeMethod("navigationCallback", null, result);
    }
  }

  /**
   * homeStory opens the page with an empty hub id; communityStory needs community JSON with a hub
   * id, and other types or missing data get no reply here.
   */
  public final void createStory(MethodCall methodCallFlutter, Result result) {
    String type = methodCallFlutter.argument("type");
    if (!TextUtils.isEmpty(type)) {
      if (type.equalsIgnoreCase("homeStory")) {
        screenManagerInterface.openCreateStoryPage("", result);
      } else if (type.equalsIgnoreCase("communityStory")) {
        String community = methodCallFlutter.argument("community");
        if (!TextUtils.isEmpty(community)) {
          Community communityObject = new Gson().fromJson(community, Community.class);
          if (communityObject != null && !TextUtils.isEmpty(communityObject.getHubId())) {
            screenManagerInterface.openCreateStoryPage(communityObject.getHubId(), result);
          }
        }
      }
    }
  }

  /**
   * homeNews passes a null community; communityNews needs community JSON with a hub id, and
   * anything else gets no reply here.
   */
  public final void createNews(MethodCall methodCallFlutter, Result result) {
    String type = methodCallFlutter.argument("type");
    if (!TextUtils.isEmpty(type)) {
      if (type.equalsIgnoreCase("homeNews")) {
        screenManagerInterface.createPost(null, result);
      } else if (type.equalsIgnoreCase("communityNews")) {
        String community = methodCallFlutter.argument("community");
        if (!TextUtils.isEmpty(community)) {
          Community communityObject = new Gson().fromJson(community, Community.class);
          if (communityObject != null && !TextUtils.isEmpty(communityObject.getHubId())) {
            screenManagerInterface.createPost(communityObject, result);
          }
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    if (methodChannel != null) {
      methodChannel.invokeMethod("backPressed", null);
    }
  }

  @Override
  public void onDestroy() {
    AudioUtility.getInstance().audioCommand(AudioCommands.STOP, null);
    flutterView.detachFromFlutterEngine();
    flutterEngine.getActivityControlSurface().detachFromActivity();
    flutterEngine.destroy();
    flutterEngine = null;
  }

  @Override
  public void onPause() {
    // Audio is paused even without an engine; Dart's lifecycle hears about the pause only when one
    // exists.
    AudioUtility.getInstance().sendEvent("PAUSE");
    if (flutterEngine != null) {
      flutterEngine.getLifecycleChannel().appIsPaused();
    }
    logMessage("onPause - " + System.currentTimeMillis());
  }

  @Override
  public void onResume() {
    // Audio resumes even without an engine; Dart's lifecycle hears about the resume only when one
    // exists.
    AudioUtility.getInstance().sendEvent("RESUME");
    if (flutterEngine != null) {
      flutterEngine.getLifecycleChannel().appIsResumed();
    }
    logMessage("onResume - " + System.currentTimeMillis());
  }

  @Override
  public void onStart() {
    // Registers receiver for check-in and service broadcasts, then lets the dimension handler
    // start.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("user_check_in");
    intentFilter.addAction("BROADCAST_FROM_SERVICE");
    LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
            intentFilter);

    try {
      dimensionCheckHandler.onStart(context);

    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }
  }

  @Override
  public void onStop() {

    AudioUtility.getInstance().sendEvent("PAUSE");

    // Unregisters receiver, so a check-in broadcast sent while stopped is not delivered to
    // sendCheckInResult.
    LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);

    try {
      dimensionCheckHandler.onStop(context);

    } catch (Exception e) {
      Log.e(TAG, e.getMessage());
    }

  }


  /**
   * Non-static inner class; timestamp is epoch milliseconds, compared against the 6000 ms limit in
   * flushQueuedMethods.
   */
  public class QueueMethod {
    public String methodName;
    public String pageName;
    public Object argument;
    public long timestamp;
  }
}
