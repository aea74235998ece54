/*
 * Hosts one screen of the secondary Flutter delegate inside a native activity and acts as the
 * native side of that screen. onCreate reads SCREEN_TYPE and the "data" extra into fields,
 * attaches the delegate with flutterScreenManager as its callback handler, and 500 ms later
 * startPendingScreen tells the delegate which screen to open and with what data. Calls from Dart
 * arrive through flutterScreenManager, which opens native activities, dialogs and a progress
 * spinner. createPost and openCreateStoryPage park their channel Result in pendingChannelResult
 * until onActivityResult passes the result to handleActivityResult, which answers it. Lifecycle,
 * permission and activity-result events are forwarded to the delegate.
 */
package com.g.ralvatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.flutter.BroadcastStatusCallBack;
import com.g.ralvatia.flutter.ConfirmationDialogCallback;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.flutter.utils.FlutterUtils;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.flutterm.InterfaceFlutterScreenManager;
import com.g.ralvatia.fragments.BrowserDialogFragment;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.FlutterInvocationHelperUtils;
import com.g.ralvatia.utils.FlutterMessengerUtility;
import com.g.ralvatia.utils.MediaUploadUtils;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.work.CheckInBackgroundWork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * As an ExclusiveAppComponent this activity returns itself from getAppComponent, and
 * detachFromFlutterEngine does nothing.
 */
public class FlutterPageHostActivity extends HeyHubBaseActivity implements ExclusiveAppComponent<Activity> {
    public static final String NETWORK_SELECTION_TYPE = "network_selection_type";
    public static final String REGISTRATION_FLOW = "registration";
    public static final String EDIT_PROFILE_FLOW = "edit_profile_screen";
    public static final String COMMUNITY_SCREEN = "community_screen";
    public static final String EVENT_DETAIL = "event_detail";
    public static final String ISSUE_REPORTING = "issue_tracker_new";

    public static final String MAIL_SCANNING_RESULT = "mail_scanning";
    public static final String PACKAGE_DELIVERY = "package_delivery";
    /**
     * Stays "" when the intent has no SCREEN_TYPE, so the switches in handleIntentData and
     * startPendingScreen fall to their default case and no screen is started.
     */
    public String screenType = "";
    /**
     * eventDetailData, issueReportingData and pendingHub are filled by handleIntentData from the
     * "data" extra, each only for its own screenType, and read later by startPendingScreen.
     */
    public String eventDetailData;
    public String issueReportingData;
    public Hub pendingHub;

    public MediaUploadUtils mediaUploadUtils;
    public RelativeLayout flutterContainer;
    public SweetAlertDialog progressSpinner;
    /**
     * Holds one pending Dart call at a time: createPost and openCreateStoryPage both store into
     * it, so a second call replaces whatever is stored, and it is set back to null once answered.
     */
    public MethodChannel.Result pendingChannelResult;
    /**
     * Set in initFlutterEngine from the application's secondary delegate; stays null when the
     * application has none.
     */
    public FlutterDelegate flutterDelegate;
    public FlutterMessengerUtility messengerUtility;
    /**
     * handleIntentData can set this to whatever getStringArrayListExtra returns, including null;
     * startPendingScreen puts an empty list back before using it.
     */
    public ArrayList<String> mailScanningIds = new ArrayList<>();
    /**
     * Passed to the delegate in initFlutterEngine and called when the hosted Dart screen asks for
     * native work. Several methods are empty because this host has nothing to do for them.
     */
    public InterfaceFlutterScreenManager flutterScreenManager = new InterfaceFlutterScreenManager() {
        @Override
        public void broadcastDeviceStatus() {
            // Do nothing
        }

        @Override
        public void registerBroadcastForOrderStatus(BroadcastStatusCallBack statusCallBack) {
            // Do nothing
        }

        @Override
        public void updateProfilePicture() {
            // Do nothing
        }

        @Override
        public void showUserProfile(@Nullable String userId) {
            Intent intent = new Intent(FlutterPageHostActivity.this, ViewPublicProfileActivity.class);
            intent.putExtra("VIEW_USER_ID", userId);
            startActivity(intent);
        }

        @Override
        public void showPeopleList(@NonNull String title, String peopleJson) {
            // Do nothing
        }

        @Override
        public void openFeaturedContent(FeaturedContentModel featuredContent) {
            // Do nothing
        }

        @Override
        public void chatLeft(@Nullable String chatId) {
            // Profile data is updated for the left chat before the activity closes with a fade.
            if (getApplicationContext() != null) {
                ChatController.getInstance().updateProfileDataWithLeftChat(getApplicationContext(), chatId);
            }
            FlutterPageHostActivity.this.finish();
            FlutterPageHostActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void replyToPost(@Nullable String message) {
            try {
                // Gson yields null for a null message, and malformed JSON throws into the catch
                // below. The post is only shown when its id and the poster's user id are both
                // non-empty.
                CreatePostActivity.FMessage post = new Gson().fromJson(message, CreatePostActivity.FMessage.class);
                if (post != null && post.getPosted_by() != null && !TextUtils.isEmpty(post.getPosted_by().getUser_id()) && !TextUtils.isEmpty(post.getUserpost_id())) {
                    RepliesToPostFragment fragment = RepliesToPostFragment.newInstance();
                    fragment.setOriginalMessage(post.getUserpost_id(), post.getPosted_by().getUser_name(), post.getPosted_by().getUser_id());
                    fragment.show(getSupportFragmentManager(), "replies_to_post_fragment");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void openQueueManagementNativeScreen(String queueJson) {
            // Do nothing
        }

        @Override
        public void notifyUserQueueWaitEnd(String msg) {
            // Do nothing
        }

        @Override
        public void launchCommunityChatActivity(@Nullable Context context, @Nullable Chat chat) {
            // The intent is built with the given context but started from this activity. The
            // secondary delegate is then reset and this activity finishes, so the chat replaces
            // it.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chat", (Parcelable) chat);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            flutterDelegate.resetFlutterToActivity();
            FlutterPageHostActivity.this.finish();
            FlutterPageHostActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void launchPrivateChatActivity(Context context, String conversationId, String senderName, String userId) {
            FlutterInvocationHelperUtils.openPrivateChat(FlutterPageHostActivity.this, conversationId, senderName, userId);
        }

        @Override
        public void networkSelected(NetworkSelectionModel networksModel) {
            // logoutUser is posted to the main thread, whichever thread the call comes in on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SettingsController.logoutUser(FlutterPageHostActivity.this, networksModel);
                }
            });
        }

        @Override
        public void openCommunity(String communityJson) {
            // Do nothing
        }

        @Override
        public void closeCurrentScreen() {
            // Finishing alone leaves the secondary delegate's screen stack as it was, so it is
            // cleared here as well.
            FlutterPageHostActivity.this.finish();
            RalvatiaApplication.getInstance().getFlutterDelegateSecondary().clearBackStack();

            FlutterPageHostActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        @Override
        public void askTourConfirmation(@NonNull String tourName, @Nullable MethodChannel.Result callback) {
            ((FlutterScreenManager) flutterDelegate).showConfirmationPopup(callback, getString(R.string.tour_confirmation, tourName), FlutterScreenManager.CONFIRMATION_TYPE);
        }

        @Override
        public void openServiceDesk(@NonNull String hubId) {
            // Do Nothing!
        }

        @Override
        public void openCreateStoryPage(String hubId, MethodChannel.Result callBack) {
            // Kept until the ChooseMediaHubActivity result (HomeActivity.CREATE_HUB_STORY_REQUEST)
            // is answered in createStoryFromIntent.
            pendingChannelResult = callBack;
            Intent intent = new Intent(FlutterPageHostActivity.this, ChooseMediaHubActivity.class);
            intent.putExtra("hubId", hubId);
            // The request code must match the check in handleActivityResult, which turns the
            // result into a story.
            startActivityForResult(intent, HomeActivity.CREATE_HUB_STORY_REQUEST);
        }

        @Override
        public void openCreateBroadcast(String hubId) {
            FlutterInvocationHelperUtils.showCreateBroadcast(hubId, FlutterPageHostActivity.this);
        }

        @Override
        public void showStories(@NonNull String storiesJson, int fromPosition) {
            FlutterInvocationHelperUtils.showStories(storiesJson, fromPosition, FlutterPageHostActivity.this);
        }

        @Override
        public void showConfirmationSweetDialog(@NonNull String message, int type, @Nullable ConfirmationDialogCallback callback) {
            showConfirmationDialogFor(FlutterPageHostActivity.this, message, type, callback);
        }

        @Override
        public void initiateCheckInProcess() {
            // One check-in now: its user_check_in broadcast answers isUserCheckedIn.
            WorkManager.getInstance(getApplicationContext()).enqueue(OneTimeWorkRequest.from(CheckInBackgroundWork.class));
        }

        @Override
        public void openWebPage(@NonNull String url, @Nullable MethodChannel.Result _callback) {
            // A null or empty url opens nothing, and _callback then gets no answer.
            if (!TextUtils.isEmpty(url)) {
                BrowserDialogFragment.showBrowser(FlutterPageHostActivity.this, url, true, _callback);
            }
        }

        @Override
        public void packageDetailsSubmitted() {
            // Tells the activity that started this one that the package details were sent before
            // closing.
            FlutterPageHostActivity.this.setResult(RESULT_OK);
            FlutterPageHostActivity.this.finish();
        }

        @Override
        public void displaySweetAlertPopup(@NonNull String message, int type) {
            showAlertPopupFor(FlutterPageHostActivity.this, message, type);
        }

        @Override
        public void launchChangeEmailIdFlow() {
            Intent changeEmail = new Intent(FlutterPageHostActivity.this, BrowserActivity.class);
            // The page URL is the ralvatia.server system property (or its default base) followed
            // by the update page path, the current user id and the auth key as query parameters.
            changeEmail.putExtra("URL", System.getProperty("ralvatia.server", "https://app.example/") + "app_pages/update_email_address?&user_id="
                    + SettingsController.getUserID(getApplicationContext()) + "&auth_key="
                    + SettingsController.getAuthKey(getApplicationContext()));
            startActivity(changeEmail);
        }

        @Override
        public void showProgressSpinner(@NonNull String spinnerText) {
            // Any earlier spinner is cancelled first, so only one is on screen and the field
            // always points at the latest one.
            if (progressSpinner != null) {
                progressSpinner.cancel();
            }
            progressSpinner = new SweetAlertDialog(FlutterPageHostActivity.this, SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText(spinnerText);
            progressSpinner.color = ToolsAndFunctions.getHexColorBar();
            progressSpinner.show();
        }

        @Override
        public void hideProgressSpinner() {
            // The reference is kept after cancel, so a later show or hide cancels it again.
            if (progressSpinner != null) {
                progressSpinner.cancel();
            }
        }

        @Override
        public void openSmartBoard() {
            // Do Nothing!
        }

        @Override
        public void checkDevicePermissions() {
            // Do Nothing!
        }

        @Override
        public void goToHomeScreen(boolean clearBackStack) {

            // Both branches first mark the profile edit as done and save the version number. true
            // restarts the app at SplashActivity in a fresh task; false lets SettingsController
            // choose between pre-verification and home. Either way this activity closes.
            if (clearBackStack) {
                SettingsController.hasCompletedEditProfile(getApplicationContext());
                SettingsController.profileUpdatedSaveVersionNumber(getApplicationContext());
                FlutterPageHostActivity.restartToSplashFor(FlutterPageHostActivity.this);
                FlutterPageHostActivity.this.finish();
                FlutterPageHostActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                SettingsController.hasCompletedEditProfile(getApplicationContext());
                SettingsController.profileUpdatedSaveVersionNumber(getApplicationContext());
                SettingsController.chooseAndLaunchPreVerificationOrHomeActivity(FlutterPageHostActivity.this);
                FlutterPageHostActivity.this.finish();
                FlutterPageHostActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

        @Override
        public void goNormal() {

        }

        @Override
        public void goFullScreen() {

        }

        @Override
        public void createPost(Community hub, MethodChannel.Result mChannelResult) {
            // Kept until the CreatePostActivity result (HomeActivity.CREATE_POST_REQUEST) comes back
            // and is answered in sendPostResultToFlutter.
            pendingChannelResult = mChannelResult;
            Intent intent = new Intent(FlutterPageHostActivity.this, CreatePostActivity.class);
            // With a null hub, CreatePostActivity gets no "data" extra.
            if (hub != null) {
                intent.putExtra("data", new Gson().toJson(hub));
            }
            FlutterPageHostActivity.this.startActivityForResult(intent, HomeActivity.CREATE_POST_REQUEST);
        }
    };

    /**
     * These static helpers only forward to the instance methods, so callers in the anonymous
     * manager and in the delayed Runnable can name the activity explicitly.
     */
    public static void openPendingScreenFor(FlutterPageHostActivity flutterPageHostActivity) {
        flutterPageHostActivity.startPendingScreen();
    }

    public static void showAlertPopupFor(FlutterPageHostActivity flutterPageHostActivity, String message, int type) {
        flutterPageHostActivity.showAlertPopup(message, type);
    }

    public static void showConfirmationDialogFor(FlutterPageHostActivity instance, @NonNull String message, int type, @Nullable ConfirmationDialogCallback callback) {
        instance.showConfirmationDialog(message, type, callback);
    }

    public static void restartToSplashFor(FlutterPageHostActivity flutterPageHostActivity) {
        flutterPageHostActivity.restartToSplash();
    }

    public final void ensureFlutterAlive() {
        // If either the primary or the secondary delegate is missing, or either engine is no
        // longer alive, the whole app is relaunched rather than showing a screen with no engine.
        if (RalvatiaApplication.getInstance().getFlutterDelegate() == null || !RalvatiaApplication.getInstance().getFlutterDelegate().isFlutterEngineAlive() || RalvatiaApplication.getInstance().getFlutterDelegateSecondary() == null || !RalvatiaApplication.getInstance().getFlutterDelegateSecondary().isFlutterEngineAlive()) {
            SettingsController.reLaunchApp(getApplicationContext());
        }
    }

    public final void handleIntentData(Intent intent) {
        // Needs screenType to be set already, as onCreate does just before calling this. Without a
        // "data" extra every field stays at its default.
        if (intent.hasExtra("data")) {
            switch (screenType) {
                case EVENT_DETAIL:
                    eventDetailData = intent.getStringExtra("data");
                    break;
                case COMMUNITY_SCREEN:
                    String hubData = intent.getStringExtra("data");
                    // Malformed hub JSON makes Gson throw here, inside onCreate.
                    pendingHub = new Gson().fromJson(hubData, Hub.class);
                    break;
                case ISSUE_REPORTING:
                    issueReportingData = intent.getStringExtra("data");
                    break;
                case NETWORK_SELECTION_TYPE:
                    break;
                case REGISTRATION_FLOW:
                    break;
                case MAIL_SCANNING_RESULT:
                    mailScanningIds = intent.getStringArrayListExtra("data");
                    break;
                default:
                    break;
            }
        }
    }


    public final void createStoryFromIntent(Intent data) {
        // pendingChannelResult is cleared only when a story was actually sent, so a result
        // carrying neither media path leaves the call pending.
        if (answerCreatedStory(getApplicationContext(), data, pendingChannelResult)) {
            pendingChannelResult = null;
        }
    }

    /**
     * Answers Dart's createNewStory with the picked media as the uploading story; HomeActivity
     * answers it the same way. False when nothing was answered.
     */
    public static boolean answerCreatedStory(Context context, Intent data, MethodChannel.Result result) {
        // thumbnailPath marks an image story. editedFilePath marks a video, whose thumbnail comes
        // from imagePath. temporaryUserPostId is the id given to the uploading story in both
        // cases.
        String thumbPath = data.getStringExtra("thumbnailPath");
        String videoPath = data.getStringExtra("editedFilePath");
        String thumb = data.getStringExtra("imagePath");
        String interTempId = data.getStringExtra("temporaryUserPostId");

        ArrayList<HubStory> stories = new ArrayList<>();
        // When both paths are present the image branch wins and the video path is ignored.
        if (thumbPath != null) {//This is for image uploads
            HubStory photoStory = new HubStory();
            photoStory.setUserpostId(interTempId);
            photoStory.setUserId(SettingsController.getUserID(context));
            photoStory.setThumbnail(thumbPath);
            photoStory.setPhotoUrl(thumbPath);
            photoStory.setUserName(SettingsController.getUserName(context));
            photoStory.setUploading(true);
            stories.add(photoStory);
        } else if (videoPath != null) {
            HubStory videoStory = new HubStory();
            videoStory.setUserpostId(interTempId);
            videoStory.setUserId(SettingsController.getUserID(context));
            videoStory.setThumbnail(thumb);
            videoStory.setVideoUrl(videoPath);
            videoStory.setUserName(SettingsController.getUserName(context));
            videoStory.setUploading(true);
            stories.add(videoStory);
        }
        // Dart gets the uploading story as JSON under "data", as a created post is answered.
        if (result != null && !stories.isEmpty()) {
            HashMap<String, String> values = new HashMap<>();
            values.put("data", new Gson().toJson(stories));
            result.success(values);
            return true;
        }
        // Also reached with a non-null result when neither path was present, since stories is then
        // empty.
        return false;
    }

    public RelativeLayout getFlutterContainer() {
        return flutterContainer;
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled, and only for the two request codes this activity
        // starts; a create-post screen left without posting answers the pending call with null.
        switch (resultCode) {
            // There is no break, so RESULT_OK falls into default. For a post,
            // sendPostResultToFlutter has already cleared pendingChannelResult, so the null check
            // there keeps it from being answered twice.
            case RESULT_OK:
                if (requestCode == HomeActivity.CREATE_HUB_STORY_REQUEST) {
                    createStoryFromIntent(data);
                } else if (requestCode == HomeActivity.CREATE_POST_REQUEST) {
                    sendPostResultToFlutter(data);
                }
            default:
                // Covers a cancelled create-post screen: Dart gets null instead of waiting
                // forever. A cancelled story request is not answered here.
                if (requestCode == HomeActivity.CREATE_POST_REQUEST && pendingChannelResult != null) {
                    pendingChannelResult.success(null);
                    pendingChannelResult = null;
                }
                break;
        }
    }

    public final void sendPostResultToFlutter(Intent data) {

        // Nothing is pending, for example when the cancel path above has already answered.
        if (pendingChannelResult == null) {
            return;
        }
        // Whatever CreatePostActivity returned under "data" is forwarded unchanged, and may be
        // null.
        String messageData = data.getStringExtra("data");
        HashMap<String, String> values = new HashMap<>();
        values.put("data", messageData);
        ToolsAndFunctions.showLogs("messageData - ", messageData);
        pendingChannelResult.success(values);
        pendingChannelResult = null;
        // After answering, the current Flutter screen is asked to refresh so the new post shows.
        FlutterMessengerUtility.refreshCurrentScreen(getApplicationContext());
    }

    public final void initFlutterEngine() {
        // On a null delegate only a log line is written, and every later delegate call guarded by
        // a null check is skipped.
        flutterDelegate = RalvatiaApplication.getInstance().getFlutterDelegateSecondary();
        if (flutterDelegate != null) {

            Log.e("TAG", "Flutter initialization successful.");
            flutterDelegate
                    .initEngineAndMethodChannel(
                            flutterScreenManager,
                            FlutterUtils.getFlutterBridge()
                    );
            // The view is attached to the container before the delegate is bound to this activity
            // and its lifecycle.
            if (getFlutterContainer() != null) {
                flutterDelegate.setFlutterView(getFlutterContainer());
            }
            flutterDelegate.setFlutterToActivity(this, getLifecycle());
        } else {
            Log.e("TAG", "Flutter initialization failed.");
        }
    }

    public final void launchIssueTrackerScreen() {
        ToolsAndFunctions.showLogs("launchIssueReportingScreen - ", issueReportingData);
        HashMap<String, String> reportDetails;
        if (!TextUtils.isEmpty(issueReportingData)) {
            // The TypeToken makes Gson build a HashMap<String, String>. A null or empty map, like
            // empty data, falls back to a plain startScreen without data.
            reportDetails = new Gson().fromJson(issueReportingData, new TypeToken<HashMap<String, String>>() {
            }.getType());

            if (reportDetails != null && reportDetails.size() > 0) {
                ToolsAndFunctions.showLogs("Launching startScreenByData");
                flutterDelegate.startScreenWithData(ISSUE_REPORTING, reportDetails);
            } else {
                flutterDelegate.startScreen(ISSUE_REPORTING);
                ToolsAndFunctions.showLogs("Launching startScreenByData");
            }
        } else {
            flutterDelegate.startScreen(ISSUE_REPORTING);
            ToolsAndFunctions.showLogs("Launching startScreenByData");
        }
    }

    public final void startPendingScreen() {
        // Nothing opens when initFlutterEngine found no delegate.
        if (flutterDelegate == null) {
            return;
        }
        switch (screenType) {
            case EVENT_DETAIL:
                flutterDelegate.startScreenWithData(EVENT_DETAIL, eventDetailData, true);
                break;
            case COMMUNITY_SCREEN:
                // A COMMUNITY_SCREEN intent without "data" leaves pendingHub null and opens
                // nothing.
                if (pendingHub != null) {
                    flutterDelegate.startScreenWithData(COMMUNITY_SCREEN, pendingHub, true);
                }
                break;
            case ISSUE_REPORTING:
                launchIssueTrackerScreen();
                break;
            case REGISTRATION_FLOW:
                flutterDelegate.startScreen(REGISTRATION_FLOW);
                break;
            case NETWORK_SELECTION_TYPE:
                // The delegate is given "network_selection", not the value of
                // NETWORK_SELECTION_TYPE.
                flutterDelegate.startScreen("network_selection");
                break;
            case EDIT_PROFILE_FLOW:
                flutterDelegate.startScreen(EDIT_PROFILE_FLOW);
                break;
            case MAIL_SCANNING_RESULT:
                if (mailScanningIds == null) {
                    mailScanningIds = new ArrayList<>();
                }

                // With no ids the screen still opens, with an empty list.
                flutterDelegate.startScreenWithData(MAIL_SCANNING_RESULT, mailScanningIds);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public Activity getAppComponent() {
        return this;
    }

    /**
     * super is not called, so back does not finish this activity. Back goes to the hosted
     * (secondary) delegate, and messengerUtility is sent
     * FlutterMessengerUtility.TYPE_FB_DATA_DM_BACK_BUTTON_PRESSED.
     */
    @Override
    public void onBackPressed() {
        if (flutterDelegate != null) {
            // Both steps run on every press, and the activity is not finished here.
            flutterDelegate.onBackPressed();
        }
        if (messengerUtility != null) {
            messengerUtility.sendMessageToFlutter(FlutterMessengerUtility.TYPE_FB_DATA_DM_BACK_BUTTON_PRESSED);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The fullscreen layout flags are set on the window before super.onCreate.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(savedInstanceState);

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_private_messages);

        flutterContainer = findViewById(R.id.flutterContainer);
        mediaUploadUtils = new MediaUploadUtils(false);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // A missing or empty SCREEN_TYPE leaves screenType as "".
            screenType = TextUtils.isEmpty(intent.getStringExtra("SCREEN_TYPE")) ? "" : intent.getStringExtra("SCREEN_TYPE");
            ToolsAndFunctions.showLogs("ScreenType -", screenType);
            handleIntentData(intent);
        }
        // Order matters: intent data is parsed before the engine is set up, and the screen is only
        // started after the 500 ms delay in schedulePendingScreen.
        initFlutterEngine();

        schedulePendingScreen();

        // messengerUtility stays null when the secondary delegate or its messenger is missing, and
        // onBackPressed then sends no message.
        if (RalvatiaApplication.getInstance().getFlutterDelegateSecondary() != null && RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility() != null) {
            messengerUtility = RalvatiaApplication.getInstance().getFlutterDelegateSecondary().getFlutterMessengerUtility();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (flutterDelegate != null) {
            flutterDelegate.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (flutterDelegate != null) {
            flutterDelegate.setRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (flutterDelegate != null) {
            flutterDelegate.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The engine check runs before the delegate's onStart, so a dead engine relaunches the app
        // first.
        ensureFlutterAlive();
        // Paired with flutterDelegate.onStop: the check-in and hub dimension receivers.
        if (flutterDelegate != null) {
            flutterDelegate.onStart();
        }
        // mediaUploadUtils is started here and stopped in onStop with the same application
        // context.
        mediaUploadUtils.onStart(getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaUploadUtils.onStop(getApplicationContext());
        if (flutterDelegate != null) {
            flutterDelegate.onStop();
        }
    }

    public final void schedulePendingScreen() {
        // The Handler is created in onCreate on the main thread, so the pending screen opens on
        // the main thread 500 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FlutterPageHostActivity.openPendingScreenFor(FlutterPageHostActivity.this);
            }

        }, 500);
    }

    public final void restartToSplash() {
        Intent i = new Intent(FlutterPageHostActivity.this, SplashActivity.class);
        // CLEAR_TASK together with NEW_TASK makes SplashActivity the only activity in its task.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    public final void showAlertPopup(@NonNull String message, int type) {
        // An alert is a confirmation dialog with no callback, so its buttons only dismiss it.
        showConfirmationDialog(message, type, null);
    }

    public final void showConfirmationDialog(@NonNull String message, int type, @Nullable ConfirmationDialogCallback confirmationDialogCallback) {
        SweetAlertDialog alert = new SweetAlertDialog(this, type).setTitleText(message);
        alert.setTitleText(message);
        // Each button dismisses the dialog before telling the callback: onConfirm for confirm,
        // onReject for cancel.
        alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alert.dismissWithAnimation();
                if (confirmationDialogCallback != null) {
                    confirmationDialogCallback.onConfirm();
                }
            }
        });
        alert.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                alert.dismissWithAnimation();
                if (confirmationDialogCallback != null) {
                    confirmationDialogCallback.onReject();
                }
            }
        });
        alert.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The delegate receives the result first, then handleActivityResult answers any pending
        // Dart call.
        super.onActivityResult(requestCode, resultCode, data);
        if (flutterDelegate != null) {
            flutterDelegate.setActivityResult(requestCode, resultCode, data);
        }
        handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void detachFromFlutterEngine() {

    }
}
