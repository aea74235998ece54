/*
 * Lists the native screens and actions that Flutter code can ask the host app to perform: posts,
 * stories, profiles, chats, tours, web pages, dialogs and progress spinners. Several methods take
 * a MethodChannel.Result, so the implementation must reply to the waiting Flutter call. Others
 * take JSON strings or typed models that the implementation parses or displays.
 */
package com.g.ralvatia.flutterm;

import android.content.Context;

import com.g.ralvatia.flutter.BroadcastStatusCallBack;
import com.g.ralvatia.flutter.ConfirmationDialogCallback;
import com.g.ralvatia.retrofit.model.Community;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.NetworkSelectionModel;
import com.g.ralvatia.retrofit.model.hub.Chat;

import io.flutter.plugin.common.MethodChannel;

public interface InterfaceFlutterScreenManager {

    void showStories(String storiesJson, int index);
    /**
     * Under the MethodChannel contract, the implementation must answer result exactly once, with
     * success, error or notImplemented. This also applies to openCreateStoryPage,
     * askTourConfirmation and openWebPage.
     */
    void createPost(Community community, MethodChannel.Result result);
    void replyToPost(String message);
    void updateProfilePicture();
    void goToHomeScreen(boolean isFullScreen);
    void closeCurrentScreen();
    void openFeaturedContent(FeaturedContentModel model);
    void initiateCheckInProcess();
    void registerBroadcastForOrderStatus(BroadcastStatusCallBack broadcastStatusCallBack);
    void packageDetailsSubmitted();
    void notifyUserQueueWaitEnd(String message);
    void openQueueManagementNativeScreen(String queueJson);
    void openCreateStoryPage(String eventId, MethodChannel.Result result);
    void openCreateBroadcast(String hubId);
    void showUserProfile(String userId);
    /**
     * errorType is an int code. Its meaning is fixed by the implementation, not by this interface.
     */
    void displaySweetAlertPopup(String description, int errorType);
    void broadcastDeviceStatus();
    void showPeopleList(String title, String peopleJson);
    void openServiceDesk(String title);
    void networkSelected(NetworkSelectionModel network);
    void checkDevicePermissions();
    void hideProgressSpinner();
    void showProgressSpinner(String title);
    void launchCommunityChatActivity(Context context, Chat chat);
    void launchPrivateChatActivity(Context context, String conversationId, String senderName, String userId);
    void chatLeft(String conversationId);
    void askTourConfirmation(String tourName, MethodChannel.Result result);
    void goFullScreen();
    void goNormal();
    void launchChangeEmailIdFlow();
    void openCommunity(String communityJson);
    void openSmartBoard();
    void openWebPage(String url, MethodChannel.Result result);
    void showConfirmationSweetDialog(String message, int type, ConfirmationDialogCallback confirmationDialogCallback);
}
