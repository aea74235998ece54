/*
 * Works out which pre-verification items the user still has to deal with: email verification,
 * home-screen permissions from the app config, location, Bluetooth and global verification. It
 * also decides whether the verification screen should be shown now. getPermissionList builds the
 * pending list from AppConfigController flags and live device checks, and drops home permissions
 * that are already satisfied. isAnyPreVerificationPermissionPending turns that list into a yes or
 * no, and falls back to a time-based throttle when no required item blocks. The throttle reads
 * SettingsController counters that are written only by saveTimeForShowingVerification and
 * savePendingPermissionCount.
 */
package com.g.ralvatia.controllers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.appConfig.models.PermissionModel;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.ArrayList;
import java.util.List;

public class PermissionVerificationController {
  /**
   * Request codes 1, 302 and 301 are the values isPermissionRelatedCallback recognises as
   * verification-related results.
   */
  static final int VERIFICATION_ACTIVITY_FINISHED = 1;
  static final int APP_SETTINGS_PERMISSION_REQUEST_CODE = 302;
  private static final int NOTIFICATION_PERMISSION_REQUEST_CODE = 301;
  private static final String COMPLETE_PROFILE_PERMISSION = "complete_profile";
  private static final String GLOBAL_VERIFICATION_PERMISSION = "globalVerification";
  /**
   * Rows of Android permissions checked for a "camera" item, chosen by groupIndex. Row 0 is
   * camera, audio and storage, row 1 is camera and audio, and row 2 is camera only. An index
   * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
   */
  public static String[][] permissionGroups =
      new String[][] {
        new String[] {
          Manifest.permission.CAMERA,
          Manifest.permission.RECORD_AUDIO,
          Manifest.permission.WRITE_EXTERNAL_STORAGE
        },
        new String[] {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
        new String[] {Manifest.permission.CAMERA}
      };
  /**
   * A "microphone" item counts as pending if either of these is denied, so storage access is
   * required as well as audio.
   */
  public static String[] microphonePermissions =
      new String[] {
        Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE
      };

  /**
   * Builds the list in a fixed order: email, filtered home permissions, location, Bluetooth, then
   * global verification. Email, location and Bluetooth are skipped when single sign-on is enabled.
   * The result is never null, but it may be empty.
   */
  public static ArrayList<PermissionModel> getPermissionList(Context context) {
    ArrayList<PermissionModel> results = new ArrayList<>();
    if (!AppConfigController.isSingleSignOnEnabled()
        && AppConfigController.getInstance(context).isEmailVerificationRequired()
        && !SettingsController.getIsEmailVerified(context)) {
      results.add(createEmailPermission());
    }

    ArrayList<PermissionModel> permissionsForHome =
        AppConfigController.getInstance(context).getAllPermissionRequiredForHome();

    if (permissionsForHome != null && permissionsForHome.size() > 0) {
      ArrayList<PermissionModel> filtered = getFilteredPermissions(context, permissionsForHome);
      if (filtered.size() > 0) results.addAll(filtered);
    }

    if (!AppConfigController.isSingleSignOnEnabled()
        && AppConfigController.isCheckinsEnabled()) {
      // Runs after the home permissions are added, so a "location" entry from the config is not
      // duplicated.
      addLocationPermission(context, results);
    }

    if (!AppConfigController.isSingleSignOnEnabled()
        && AppConfigController.isMeshEnabled()) {
      addBluetoothPermission(results);
    }

    if (AppConfigController.getInstance(context).isGlobalVerificationEnabled()
        && !SettingsController.isWholeAppAccessGranted(context))
      results.add(createGlobalVerificationPermission());
    return results;
  }

  public static PermissionModel createEmailPermission() {
    PermissionModel emailPermission = new PermissionModel();
    emailPermission.setPermission("email");
    emailPermission.setRequired(true);
    return emailPermission;
  }

  /**
   * Adds a required "location" entry only if the list has none yet, matched case-insensitively,
   * and only if fine location is denied or GPS is off.
   */
  public static void addLocationPermission(Context context, ArrayList<PermissionModel> list) {
    boolean locationMissing = true;

    for (PermissionModel item : list) {
      if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("location")) {
        locationMissing = false;
        break;
      }
    }

    if (locationMissing && locationPermissionNotGrantedOrGpsDisabled(context)) {
      PermissionModel model = new PermissionModel();
      model.setPermission("location");
      model.setRequired(true);
      list.add(model);
    }
  }

  /**
   * Works like addLocationPermission, but the added "bluetooth" entry is optional. Under location
   * restriction, that lets it count as the non-mandatory item in
   * isAnyPreVerificationPermissionPending.
   */
  public static void addBluetoothPermission(ArrayList<PermissionModel> list) {
    boolean bluetoothMissing = true;

    for (PermissionModel item : list) {
      if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("bluetooth")) {
        bluetoothMissing = false;
        break;
      }
    }

    if (bluetoothMissing && !ToolsAndFunctions.isBluetoothEnabled()) {
      PermissionModel model = new PermissionModel();
      model.setPermission("bluetooth");
      model.setRequired(false);
      list.add(model);
    }
  }

  public static PermissionModel createGlobalVerificationPermission() {
    PermissionModel globalVerificationPermission = new PermissionModel();
    globalVerificationPermission.setPermission(GLOBAL_VERIFICATION_PERMISSION);
    globalVerificationPermission.setRequired(true);
    return globalVerificationPermission;
  }

  /**
   * Without location restriction, any required item returns true at once. Otherwise a non-empty
   * list returns true only when not throttled. With location restriction, location and
   * background_location items never return true by themselves, and any other required item does.
   * The throttle is consulted only if both a location item and an optional item are present.
   * Example: [location, bluetooth] gives !throttled, while [location] alone gives false.
   */
  public static boolean isAnyPreVerificationPermissionPending(Context context) {
    ArrayList<PermissionModel> permissionList = getPermissionList(context);
    boolean locationRestrict =
        SettingsController.getLocationRestrict(context) ? true : false;

    if (permissionList != null && permissionList.size() > 0) {
      boolean mandatoryFound = false;
      boolean nonMandatoryFound = false;
      for (PermissionModel item : permissionList) {
        if (locationRestrict) {
          if (item.getPermission().equalsIgnoreCase("location")
              || item.getPermission().equalsIgnoreCase("background_location"))
            mandatoryFound = true;
          else if (item.isRequired()) {
            return true;
          } else {
            nonMandatoryFound = true;
          }
        } else if (item.isRequired()) return true;
      }

      if (!locationRestrict) return !isVerificationThrottled(context);
      else if (locationRestrict && mandatoryFound && nonMandatoryFound)
        return !isVerificationThrottled(context);
    }

    return false;
  }

  // Stops asking after 5 prompts; otherwise waits one day per prompt already shown.
  // The counter restarts when more permissions are pending than last saved.
  public static boolean isVerificationThrottled(Context context) {
    // For example, with 2 recorded prompts and the last one at time T, the result stays true until
    // T + 2 × 86,400,000 ms, which is two days later.
    long lastPermissionTime = SettingsController.getAnyLong(context, "last_permission");
    ArrayList<PermissionModel> permissionList = getPermissionList(context);
    long lastPermissionVerificationCount =
        SettingsController.getAnyInt(context, "permission_remaining_count");
    // Compares against the size saved by savePendingPermissionCount, so a newly pending permission
    // resets the ask counter to 0 and makes the check pass at once.
    if (permissionList.size() > lastPermissionVerificationCount) {
      SettingsController.setAnyLong(context, "permission_ask_counter", 0L);
    }

    long permissionCount = SettingsController.getAnyLong(context, "permission_ask_counter");

    // 1000 * 3600 * 24 is evaluated in int arithmetic as 86,400,000, which fits. It is then
    // widened when multiplied by the long counter.
    return permissionCount >= 5 || (lastPermissionTime + (permissionCount * (1000 * 3600 * 24))) > System.currentTimeMillis();
  }

  /**
   * Records one showing: it sets the timestamp and adds 1 to the counter that
   * isVerificationThrottled reads.
   */
  public static void saveTimeForShowingVerification(Context context) {
    SettingsController.setAnyLong(context, "last_permission", System.currentTimeMillis());
    long permissionCount = SettingsController.getAnyLong(context, "permission_ask_counter");
    SettingsController.setAnyLong(context, "permission_ask_counter", permissionCount + 1L);
  }

  /**
   * Returns true when the version at the last profile update is at or below the item's required
   * version, and that version is below the installed app version. Example: last 10, required 12,
   * app 14 gives true, but a last version of 13 gives false.
   */
  public static boolean isProfileUpdateRequired(Context context, PermissionModel item) {
    return (item.getRequiredVersion() != null
        && item.getRequiredVersion().getVersionNumber() != null
        && SettingsController.getLastProfileUpdateVersion(context)
            <= item.getRequiredVersion().getVersionNumber().intValue()
        && item.getRequiredVersion().getVersionNumber()
            < ToolsAndFunctions.getVersionNumber(context));
  }

  /**
   * Compares names case-insensitively against one live check per kind. Names not handled here,
   * such as "email", and null names return false, so getFilteredPermissions drops them.
   */
  public static boolean isPermissionNeeded(
      Context context, PermissionModel item, int groupIndex) {
    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("camera")) {
      return isCameraPermissionNotGranted(context, groupIndex);
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("location")) {
      return locationPermissionNotGrantedOrGpsDisabled(context);
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("notifications")) {
      return !NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("bluetooth")) {
      return !ToolsAndFunctions.isBluetoothEnabled();
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("wifi")) {
      return !isWifiEnabled(context);
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase(COMPLETE_PROFILE_PERMISSION)) {
      // A complete-profile item stays pending unless the profile edit is done and no newer
      // required version asks for it again.
      return !(SettingsController.haveICompletedEditProfile(context)
          && !isProfileUpdateRequired(context, item));
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("microphone")) {
      return isMicrophoneNotGranted(context);
    }

    if (item.getPermission() != null && item.getPermission().equalsIgnoreCase("background_location")) {
      return isBackgroundLocationNotGranted(context);
    }

    return false;
  }

  /**
   * Below Android 10 this always returns false, because background location was not a separate
   * permission there.
   */
  public static boolean isBackgroundLocationNotGranted(Context context) {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
      && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
      != PackageManager.PERMISSION_GRANTED;
  }

  public static boolean isMicrophoneNotGranted(Context context) {
    List<String> permissionsNeeded = new ArrayList<>();
    for (String requiredPermission : microphonePermissions) {
      int permissionState = ContextCompat.checkSelfPermission(context, requiredPermission);
      if (permissionState != PackageManager.PERMISSION_GRANTED)
        permissionsNeeded.add(requiredPermission);
    }
    return !permissionsNeeded.isEmpty();
  }

  public static boolean isWifiEnabled(Context context) {
    WifiManager wifimanager= (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    return wifimanager.isWifiEnabled();
  }

  /**
   * Returns true if any permission in the selected permissionGroups row is not granted.
   */
  public static boolean isCameraPermissionNotGranted(Context context, int groupIndex) {
    List<String> permissionsNeeded = new ArrayList<>();

    for (String requiredPermission : permissionGroups[groupIndex]) {
      int permissionState = ContextCompat.checkSelfPermission(context, requiredPermission);

      if (permissionState != PackageManager.PERMISSION_GRANTED)
        permissionsNeeded.add(requiredPermission);
    }
    return !permissionsNeeded.isEmpty();
  }

  /**
   * Returns true if fine location is denied. Once it is granted, the result depends only on
   * whether the GPS provider is enabled.
   */
  public static boolean locationPermissionNotGrantedOrGpsDisabled(Context context) {
    boolean shouldRequestLocation = false;
    int permissionState =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

    if (permissionState == PackageManager.PERMISSION_GRANTED) {
      LocationManager manager =
          (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
      shouldRequestLocation = !manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } else shouldRequestLocation = true;

    return shouldRequestLocation;
  }

  public static boolean isPermissionRelatedCallback(int requestCode) {
    return requestCode == VERIFICATION_ACTIVITY_FINISHED
        || requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE
        || requestCode == APP_SETTINGS_PERMISSION_REQUEST_CODE;
  }

  public static ArrayList<PermissionModel> getFilteredPermissions(
      Context context, ArrayList<PermissionModel> permissionsForHome) {
    return getFilteredPermissions(context, permissionsForHome, 0);
  }

  /**
   * Keeps only the items isPermissionNeeded still reports as pending, in their original order.
   * cameraGroupIndex only affects "camera" items.
   */
  public static ArrayList<PermissionModel> getFilteredPermissions(
      Context context, ArrayList<PermissionModel> permissionsForHome, int cameraGroupIndex) {
    ArrayList<PermissionModel> permissionsNeeded = new ArrayList<>();

    for (PermissionModel item : permissionsForHome) {
      if (isPermissionNeeded(context, item, cameraGroupIndex)) permissionsNeeded.add(item);
    }

    return permissionsNeeded;
  }

  /**
   * Saves the current pending-list size, which isVerificationThrottled compares against to decide
   * whether to reset the ask counter.
   */
  public static void savePendingPermissionCount(Context context) {
    ArrayList<PermissionModel> permissionList = getPermissionList(context);
    SettingsController.setAnyInt(context, "permission_remaining_count", permissionList.size());
  }
}
