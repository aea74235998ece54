/*
 * Static entry points that open native screens for Flutter-side requests: a welcome-post composer,
 * a story viewer, a private conversation and a hub admin broadcast-or-poll chooser. Each one
 * builds its screen from plain arguments and values stored in SettingsController, then starts an
 * activity or commits a fragment on the given activity. The welcome-post composer is kept in a
 * static field, so its callbacks can close it or hide its progress after the network call returns.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewStoryActivity;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.WelcomePostsController;
import com.g.ralvatia.custom_views.SweetAlertDialog;
import com.g.ralvatia.fragments.CreateHubAdminPostPollFragment;
import com.g.ralvatia.fragments.CreatePostPopoverFragment;
import com.g.ralvatia.interfaces.InterfaceShowBlurView;
import com.g.ralvatia.retrofit.model.WelcomeContent.WelcomeContent;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.service.UploadWelcomePostService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class FlutterInvocationHelperUtils {
    /**
     * Each loadCreateWelcomePostFragment call replaces this. The composer callbacks read the
     * field, so they act on the most recently created popover.
     */
    public static CreatePostPopoverFragment createPostPopover;

    /**
     * Builds a User for the signed-in account from the stored id, name, picture URL and company,
     * then sets the stored title as the company title.
     */
    public static User createCurrentUser(Context context) {
        User user = new User(SettingsController.getUserID(context), SettingsController.getUserName(context), SettingsController.getProfilePicURL(context), false, SettingsController.getCompany(context));
        user.setCompanyTitle(SettingsController.getTitle(context));
        return user;
    }

    public static User getCurrentUser(Context applicationContext) {
        return createCurrentUser(applicationContext);
    }

    public static void loadCreateWelcomePostFragment(FragmentActivity activity, View view) {

        // Replaces the content of R.id.placeholder with the composer and adds it to the back
        // stack, so Back removes it. commitAllowingStateLoss lets the commit run even after the
        // activity has saved its state, but then the change may not survive a restore.
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        createPostPopover = CreatePostPopoverFragment.newInstance();
        // Text is required and attachments are allowed. The title fills the app name into its
        // format string.
        createPostPopover.setRequestCode(12356);
        createPostPopover.setAreAttachmentsSupported(true);
        createPostPopover.setAreMessagesOptional(false);
        createPostPopover.setTitleText(String.format(activity.getString(R.string.create_welcome_post_title), activity.getString(R.string.app_name)));
        createPostPopover.setBackgroundViewToBlur(view);
        createPostPopover.setCreatePostPopoverInterface(new CreatePostPopoverFragment.CreatePostPopoverInterface() {
            @Override
            public void textSubmitted(String text) {
                // The temporary post id is made up front. It tags both the server request and the
                // local Message below.
                String tempUserPostId = SettingsController.generateTemporaryUserpostID();
                if (NetworkHelper.isOnline(activity)) {
                    Location lastlocation = SettingsController.getLastLocation(activity.getApplicationContext());

                    // Sends the text with the user, auth and network ids, the last stored location
                    // as decimal strings and the current time in milliseconds.
                    WelcomePostsController.getInstance().createWelcomePost(SettingsController.getUserID(activity.getApplicationContext()), SettingsController.getAuthKey(activity.getApplicationContext()), SettingsController.getNetworkId(activity.getApplicationContext()), tempUserPostId, "" + lastlocation.getLatitude(), "" + lastlocation.getLongitude(), text, String.valueOf(System.currentTimeMillis()), new WelcomePostsController.WelcomePostCreatedListener() {
                        @Override
                        public void onSuccess() {
                            // Success closes the popup. Failure keeps it open, shows a toast and
                            // hides the spinner so the user can retry.
                            createPostPopover.closePopup();
                            removeCreatePostPopover();
                        }

                        @Override
                        public void onError() {
                            ToolsAndFunctions.showToast(activity.getApplicationContext(), activity.getString(R.string.hub_broadcast_failed_message));
                            createPostPopover.hideProgressView();
                        }
                    });
                } else {
                    // When offline nothing is sent, and dismissing the warning hides the spinner.
                    ToolsAndFunctions.showInfoPopup(activity, ToolsAndFunctions.getHexColorBar(), SweetAlertDialog.WARNING_TYPE, activity.getString(R.string.check_internet_connection), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            createPostPopover.hideProgressView();
                        }
                    });
                }

                List<Message> messagesList = new ArrayList<>();
                Message message = new Message(tempUserPostId, getCurrentUser(activity.getApplicationContext()), text);
                messagesList.add(message);

            }

            @Override
            public void onMediaItemSubmitted(String pathString, String filePathVideo, String tempUserPostId, String message) {
                // Media posts upload in the background: the content is recorded in settings as
                // pending, then UploadWelcomePostService is queued with the temporary id and the
                // body. A non-empty video path marks the post as video, otherwise it is a photo;
                // neither file path goes into the intent.
                if (!TextUtils.isEmpty(filePathVideo)) {
                    // video work
                    WelcomeContent mWelcomeContent = new WelcomeContent(tempUserPostId, WelcomeContent.CONTENT_TYPE.VIDEO);
                    SettingsController.addWelcomeContentToBeUploaded(activity, mWelcomeContent);
                    Intent intent = new Intent(activity, UploadWelcomePostService.class);
                    intent.putExtra("temporaryUserpostID", tempUserPostId);
                    intent.putExtra("body", message);
                    UploadWelcomePostService.enqueueWork(activity, intent);
                } else {
                    WelcomeContent mWelcomeContent = new WelcomeContent(tempUserPostId, WelcomeContent.CONTENT_TYPE.PHOTO);
                    SettingsController.addWelcomeContentToBeUploaded(activity, mWelcomeContent);
                    Intent intent = new Intent(activity, UploadWelcomePostService.class);
                    intent.putExtra("temporaryUserpostID", tempUserPostId);
                    intent.putExtra("body", message);

                    UploadWelcomePostService.enqueueWork(activity, intent);
                }
            }

            @Override
            public void removeCreatePostPopover() {

            }
        });
        createPostPopover.setInterfaceShowBlurView(new InterfaceShowBlurView() {
            @Override
            public void showBlurView() {

            }

            @Override
            public void hideBlurView() {

            }
        });
        fragmentTransaction.replace(R.id.placeholder, createPostPopover, CreatePostPopoverFragment.class.getSimpleName());
        fragmentTransaction.addToBackStack(CreatePostPopoverFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public static void showStories(String dataModel, int index, FragmentActivity activity) {
        ToolsAndFunctions.showLogs("story - ", dataModel, " -\t- ", index);
        // dataModel is a JSON array of HubStory objects. The TypeToken keeps the element type for
        // Gson, and malformed JSON makes fromJson throw JsonSyntaxException.
        if (!TextUtils.isEmpty(dataModel)) {
            Gson gson = new Gson();
            ArrayList<HubStory> stories = gson.fromJson(dataModel, new TypeToken<ArrayList<HubStory>>() {
            }.getType());

            // A null or empty list opens nothing.
            if (stories != null && stories.size() != 0) {

                // An index past the end restarts at the first story; for example, 3 stories and
                // index 5 give startIndex 0. Index -1 sends exitOnFinish instead of a start index.
                if (index >= stories.size()) {
                    index = 0;
                }
                Intent intent = new Intent(activity, ViewStoryActivity.class);
                ToolsAndFunctions.setTag(intent, "Story");
                intent.putParcelableArrayListExtra("hubStories", stories);
                intent.putExtra("HUB_NAME", "");
                if (index == -1) {
                    intent.putExtra("exitOnFinish", true);
                } else {
                    intent.putExtra("startIndex", index);
                }
                activity.startActivity(intent);
            }
        }
    }

    /** The private conversation that Dart asks for, from whichever screen hosts it. */
    public static void openPrivateChat(Context context, String conversationId, String senderName, String userId) {
        Intent intent = new Intent(context, PrivateMessageConversationActivity.class);
        // The viewed user id is added only when present. The name and the conversation id always
        // go in.
        if (!TextUtils.isEmpty(userId)) intent.putExtra("VIEW_USER_ID", userId);
        intent.putExtra("userName", senderName);
        intent.putExtra("CONVERSATION_ID", conversationId);
        context.startActivity(intent);
    }

    /**
     * The hub admin's broadcast-or-poll chooser for the hub, over the activity. A created poll or
     * broadcast refreshes the Flutter screen.
     */
    public static void showCreateBroadcast(String hubId, FragmentActivity activity) {
        CreateHubAdminPostPollFragment chooser = CreateHubAdminPostPollFragment.newInstance();
        chooser.setHubId(hubId);
        // Each creation callback only broadcasts a screen refresh; the poll, text and media
        // arguments are not used here.
        chooser.setCreatePollInterface(poll -> FlutterMessengerUtility.refreshCurrentScreen(activity));
        chooser.setAdminTextPostSubmitListener(text -> FlutterMessengerUtility.refreshCurrentScreen(activity));
        chooser.setAdminMediaUploadInterface(new CreateHubAdminPostPollFragment.AdminMediaUploadInterface() {
            @Override
            public void notifyIncomingImage(String localImagePath, String temporaryUserPostId) {
                FlutterMessengerUtility.refreshCurrentScreen(activity);
            }

            @Override
            public void notifyIncomingVideo(String videoLocalPath, String localImagePath, String temporaryUserPostId) {
                FlutterMessengerUtility.refreshCurrentScreen(activity);
            }
        });
        // Added over the whole activity content view without a back-stack entry, and found later
        // by CreateHubAdminPostPollFragment.TAG.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, chooser, CreateHubAdminPostPollFragment.TAG).commitAllowingStateLoss();
    }
}
