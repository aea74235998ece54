package com.g.ralvatia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.g.ralvatia.AppInto.IntroMainDashboard;
import com.g.ralvatia.R;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.flutter.BroadcastStatusCallBack;
import com.g.ralvatia.flutter.ConfirmationDialogCallback;
import com.g.ralvatia.flutter.FlutterScreenManager;
import com.g.ralvatia.flutterm.FlutterDelegate;
import com.g.ralvatia.flutterm.InterfaceFlutterScreenManager;
import com.g.ralvatia.fragments.BrowserDialogFragment;
import com.g.ralvatia.fragments.DashboardFragment;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.fragments.SmartKeypadRecognitionFragment;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.HeadToEntranceModel;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.service.WifiStateChangeReceiver;
import com.g.ralvatia.service.WifiStateResult;
import com.g.ralvatia.utils.FlutterInvocationHelperUtils;
import com.g.ralvatia.utils.FlutterMessengerUtility;
import com.g.ralvatia.utils.MediaUploadUtils;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.work.CheckInBackgroundWork;
import com.g.ralvatia.work.CheckInWiFiHotSpotWork;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.flutter.embedding.android.ExclusiveAppComponent;
import io.flutter.plugin.common.MethodChannel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The home screen: hosts the IntroMainDashboard and the main Flutter engine, and answers that
 * engine's requests for native screens. alert_screenshot is the full screen image a sweet alert
 * shows its capture of this screen in.
 */
public class HomeActivity extends HeyHubBaseActivity implements ExclusiveAppComponent<Activity> {

    public static final int CREATE_POST_REQUEST = 2436;
    public static final int CREATE_HUB_STORY_REQUEST = 1461;

    public IntroMainDashboard introMainDashboard;
    public SweetAlertDialog progressSpinner;
    public MethodChannel.Result pendingPostResult;
    public final WifiStateChangeReceiver wifiStateChangeReceiver = new WifiStateChangeReceiver();
    public MethodChannel.Result pendingStoryResult;
    // forwards upload and refresh_current_screen broadcasts to the primary (this screen's) engine
    public final MediaUploadUtils mediaUploadUtils = new MediaUploadUtils(true);

    public InterfaceFlutterScreenManager flutterScreenManager = new InterfaceFlutterScreenManager() {
        @Override
        public void showStories(String storiesJson, int index) {
            FlutterInvocationHelperUtils.showStories(storiesJson, index, HomeActivity.this);
        }

        @Override
        public void createPost(Community community, MethodChannel.Result result) {
            pendingPostResult = result;
            Intent intent = new Intent(HomeActivity.this, CreatePostActivity.class);
            if (community != null) intent.putExtra("data", new Gson().toJson(community));
            startActivityForResult(intent, CREATE_POST_REQUEST);
        }

        @Override
        public void replyToPost(String message) {
            try {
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
        public void updateProfilePicture() {
            if (introMainDashboard != null) introMainDashboard.refreshBottomTabs();
        }

        @Override
        public void goToHomeScreen(boolean isFullScreen) {
            if (isFullScreen) {
                SettingsController.reLaunchHomeActivity(HomeActivity.this);
            } else if (introMainDashboard != null) {
                introMainDashboard.selectTab(0);
            }
        }

        @Override
        public void closeCurrentScreen() {
            if (introMainDashboard != null) introMainDashboard.NavigateToFlutterScreen("", null, false);
        }

        @Override
        public void openFeaturedContent(FeaturedContentModel model) {
            if (model == null || model.getAction() == null || introMainDashboard == null) return;
            FeaturedContentModel.ActionModel action = model.getAction();
            introMainDashboard.openDashboardItem(new Dashboard(action.getTitle(), action.getIcon(), action.getView(), action.getUrl(), false, false, null, 0));
        }

        @Override
        public void initiateCheckInProcess() {
            // One check-in now: its user_check_in broadcast answers isUserCheckedIn.
            WorkManager.getInstance(getApplicationContext()).enqueue(OneTimeWorkRequest.from(CheckInBackgroundWork.class));
        }

        @Override
        public void registerBroadcastForOrderStatus(BroadcastStatusCallBack broadcastStatusCallBack) {
        }

        @Override
        public void packageDetailsSubmitted() {
        }

        @Override
        public void notifyUserQueueWaitEnd(String message) {
        }

        @Override
        public void openQueueManagementNativeScreen(String queueJson) {
            if (introMainDashboard != null && !TextUtils.isEmpty(queueJson)) {
                introMainDashboard.setHeadToEntranceModel(new Gson().fromJson(queueJson, HeadToEntranceModel.class));
            }
        }

        @Override
        public void openCreateStoryPage(String eventId, MethodChannel.Result result) {
            if (TextUtils.isEmpty(eventId)) {
                startActivityForResult(new Intent(HomeActivity.this, ChooseMediaAppStoryActivity.class),
                        DashboardFragment.PICK_MEDIA_TO_UPLOAD_APP_STORY);
            } else {
                pendingStoryResult = result;
                Intent intent = new Intent(HomeActivity.this, ChooseMediaHubActivity.class);
                intent.putExtra("hubId", eventId);
                startActivityForResult(intent, CREATE_HUB_STORY_REQUEST);
            }
        }

        @Override
        public void openCreateBroadcast(String hubId) {
            FlutterInvocationHelperUtils.showCreateBroadcast(hubId, HomeActivity.this);
        }

        @Override
        public void showUserProfile(String userId) {
            Intent intent = new Intent(HomeActivity.this, ViewPublicProfileActivity.class);
            intent.putExtra("VIEW_USER_ID", userId);
            startActivity(intent);
        }

        @Override
        public void displaySweetAlertPopup(String description, int errorType) {
            showConfirmationSweetDialog(description, errorType, null);
        }

        @Override
        public void broadcastDeviceStatus() {
        }

        @Override
        public void showPeopleList(String title, String peopleJson) {
            // The second argument carries the people as JSON.
            ArrayList<HubPerson> people = null;
            try {
                people = new Gson().fromJson(peopleJson, new TypeToken<ArrayList<HubPerson>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (people == null) return;
            Intent intent = new Intent(HomeActivity.this, HubPeopleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("PEOPLE_LIST", people);
            bundle.putInt("COLOR", ToolsAndFunctions.getHexColourMessages());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }

        @Override
        public void openServiceDesk(String title) {
        }

        @Override
        public void networkSelected(final NetworkSelectionModel network) {
            runOnUiThread(() -> SettingsController.logoutUser(HomeActivity.this, network));
        }

        @Override
        public void checkDevicePermissions() {
        }

        @Override
        public void hideProgressSpinner() {
            if (progressSpinner != null) progressSpinner.cancel();
        }

        @Override
        public void showProgressSpinner(String title) {
            if (progressSpinner != null) progressSpinner.cancel();
            progressSpinner = new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText(title);
            progressSpinner.color = ToolsAndFunctions.getHexColorBar();
            progressSpinner.show();
        }

        @Override
        public void launchCommunityChatActivity(Context context, Chat chat) {
            Intent intent = new Intent(HomeActivity.this, ChatActivity.class);
            intent.putExtra("chat", (Parcelable) chat);
            startActivity(intent);
        }

        @Override
        public void launchPrivateChatActivity(Context context, String conversationId, String senderName, String userId) {
            FlutterInvocationHelperUtils.openPrivateChat(HomeActivity.this, conversationId, senderName, userId);
        }

        @Override
        public void chatLeft(String conversationId) {
            ChatController.getInstance().updateProfileDataWithLeftChat(getApplicationContext(), conversationId);
        }

        @Override
        public void askTourConfirmation(String tourName, MethodChannel.Result result) {
            ((FlutterScreenManager) getFlutterDelegate()).showConfirmationPopup(result, getString(R.string.tour_confirmation, tourName), FlutterScreenManager.CONFIRMATION_TYPE);
        }

        @Override
        public void goFullScreen() {
            runOnUiThread(() -> {
                if (introMainDashboard != null) introMainDashboard.setBottomTabsVisible(false);
            });
        }

        @Override
        public void goNormal() {
            runOnUiThread(() -> {
                if (introMainDashboard != null) introMainDashboard.setBottomTabsVisible(true);
            });
        }

        @Override
        public void launchChangeEmailIdFlow() {
            Intent changeEmail = new Intent(HomeActivity.this, BrowserActivity.class);
            changeEmail.putExtra("URL", System.getProperty("ralvatia.server", "https://app.example/") + "app_pages/update_email_address?&user_id="
                    + SettingsController.getUserID(getApplicationContext()) + "&auth_key="
                    + SettingsController.getAuthKey(getApplicationContext()));
            startActivity(changeEmail);
        }

        @Override
        public void openCommunity(String communityJson) {
            // The argument is the community's JSON, opened in the community screen.
            Intent intent = new Intent(HomeActivity.this, FlutterPageHostActivity.class);
            intent.putExtra("SCREEN_TYPE", FlutterPageHostActivity.COMMUNITY_SCREEN);
            intent.putExtra("data", communityJson);
            startActivity(intent);
        }

        @Override
        public void openSmartBoard() {
            SmartKeypadRecognitionFragment.showSmartKeypad(HomeActivity.this);
        }

        @Override
        public void openWebPage(String url, MethodChannel.Result result) {
            if (!TextUtils.isEmpty(url)) BrowserDialogFragment.showBrowser(HomeActivity.this, url, false, result);
        }

        @Override
        public void showConfirmationSweetDialog(String message, int type, ConfirmationDialogCallback callback) {
            HomeActivity.this.showConfirmationSweetDialog(message, type, callback);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.homeContainer);
        root.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView screenshot = new ImageView(this);
        screenshot.setId(R.id.alert_screenshot);
        screenshot.setScaleType(ImageView.ScaleType.FIT_XY);
        screenshot.setVisibility(View.GONE);
        root.addView(screenshot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        if (savedInstanceState == null) {
            introMainDashboard = IntroMainDashboard.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.homeContainer, introMainDashboard).commit();
        } else {
            introMainDashboard = (IntroMainDashboard) getSupportFragmentManager().findFragmentById(R.id.homeContainer);
        }
        // a WiFi connection (WifiStateChangeReceiver posts WifiStateResult) checks in on its hotspot
        EventBus.getDefault().register(this);
        registerReceiver(wifiStateChangeReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    @Subscribe
    public void onWifiStateResult(WifiStateResult result) {
        WorkManager.getInstance(getApplicationContext()).enqueue(OneTimeWorkRequest.from(CheckInWiFiHotSpotWork.class));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(wifiStateChangeReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void showConfirmationSweetDialog(String message, int type, @Nullable ConfirmationDialogCallback callback) {
        final SweetAlertDialog alert = new SweetAlertDialog(this, type).setTitleText(message);
        alert.setConfirmClickListener(dialog -> {
            alert.dismissWithAnimation();
            if (callback != null) callback.onConfirm();
        });
        alert.setCancelClickListener(dialog -> {
            alert.dismissWithAnimation();
            if (callback != null) callback.onReject();
        });
        alert.show();
    }

    public final FlutterDelegate getFlutterDelegate() {
        return RalvatiaApplication.getInstance().getFlutterDelegate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getFlutterDelegate() != null) getFlutterDelegate().setActivityResult(requestCode, resultCode, data);
        if (requestCode == CREATE_POST_REQUEST && resultCode == RESULT_OK && data != null && pendingPostResult != null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("data", data.getStringExtra("data"));
            pendingPostResult.success(values);
            pendingPostResult = null;
            FlutterMessengerUtility.refreshCurrentScreen(getApplicationContext());
        } else if (requestCode == CREATE_POST_REQUEST && pendingPostResult != null) {
            pendingPostResult.success(null);
            pendingPostResult = null;
        }
        if (requestCode == CREATE_HUB_STORY_REQUEST && resultCode == RESULT_OK && data != null
                && FlutterPageHostActivity.answerCreatedStory(getApplicationContext(), data, pendingStoryResult)) {
            pendingStoryResult = null;
        }
        if (introMainDashboard != null) introMainDashboard.onActivityResultFromHome(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getFlutterDelegate() != null) getFlutterDelegate().setRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        if (introMainDashboard == null || !introMainDashboard.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getFlutterDelegate() != null) getFlutterDelegate().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getFlutterDelegate() != null) getFlutterDelegate().onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop: the engine's check-in and hub dimension receivers.
        if (getFlutterDelegate() != null) getFlutterDelegate().onStart();
        mediaUploadUtils.onStart(getApplicationContext());
    }

    @Override
    public void onStop() {
        super.onStop();
        mediaUploadUtils.onStop(getApplicationContext());
        if (getFlutterDelegate() != null) getFlutterDelegate().onStop();
    }

    @NonNull
    @Override
    public Activity getAppComponent() {
        return this;
    }

    @Override
    public void detachFromFlutterEngine() {
    }
}
