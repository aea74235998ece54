/*
 * Decides what to show for one chat. onCreate loads the Chat from a push payload, a parcelable
 * extra or the cache, then either forwards a joined chat to PrivateMessageConversationActivity and
 * finishes, or shows ChatJoinPopupFragment wired to a CommunityJoinListener. While started, it
 * listens for ordered chat-message broadcasts and silent pushes. New posts are merged into the
 * chat shown by chatFragment, cached on a background thread and then handed to the fragment on the
 * UI thread. The resumed flag, set in onResume and cleared in onPause, gates that merge, and the
 * same pair of callbacks turns community notification sounds off and back on.
 */
package com.g.ralvatia.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.AppPermissionController;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.fragments.ChatFragment;
import com.g.ralvatia.fragments.ChatJoinPopupFragment;
import com.g.ralvatia.interfaces.InterfaceCommunityPostCreated;
import com.g.ralvatia.mesh.HeyHubClasses.CacheHelper;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInCommunity;
import com.g.ralvatia.service.ProcessSilentPushUtils;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * This App activity shows the join popup for a chat, or opens the conversation if the chat is already joined
 */
public class ChatActivity extends CircleRevealActivity implements ChatFragment.LeaveChatInterface{

    /**
     * Tag used for the log line in onServiceDisconnected.
     */
    public String logTag = ChatActivity.class.getSimpleName();
    public ChatJoinPopupFragment chatJoinPopupFragment;
    public ChatFragment chatFragment;
    public Chat chat;

    /**
     * Created only when mesh is enabled. meshServiceBound turns true in onServiceConnected and
     * decides whether unregisterMeshService unbinds.
     */
    public ServiceConnection meshServiceConnection;
    public boolean meshServiceBound;

    /**
     * True between onResume and onPause. chatMessageReceiver merges incoming posts only while it
     * is set.
     */
    public boolean resumed;
    /**
     * Reset to null when the mesh service disconnects.
     */
    public InterfaceCommunityPostCreated communityPostCreatedInterface;

    public void setInterfaceCommunityPostCreated(InterfaceCommunityPostCreated _interfaceCommunityPostCreated){
        communityPostCreatedInterface=_interfaceCommunityPostCreated;
    }

    /**
     * Tagged with the class simple name so that onBackPressed can find the popup with
     * findFragmentByTag. The listener keeps this activity and the chat so that the join action can
     * call back here.
     */
    public void addCommunityJoinPopUpFragment(Chat communityObj) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        chatJoinPopupFragment = ChatJoinPopupFragment.newInstance(communityObj);
        chatJoinPopupFragment.setCommunityJoinInterface(new CommunityJoinListener(this, communityObj));
        transaction.replace(R.id.communityContainer, chatJoinPopupFragment, ChatJoinPopupFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    public InterfaceCommunityPostCreated getInterfaceChatPostCreated() {
        return communityPostCreatedInterface;
    }

    /**
     * Navigate to {@link PrivateMessageConversationActivity} for the given chat and finish this activity
     */
    public final void openPrivateConversation(Chat communityObj){
        // The conversation screen gets the chat id, the chat name and the fixed type "Chat" as
        // extras. finish() then removes this activity, so Back does not return to it.
        Intent intent = new Intent(this, PrivateMessageConversationActivity.class);
        intent.putExtra("CONVERSATION_ID", communityObj.getChatId());
        intent.putExtra("userName", communityObj.getChatName());
        intent.putExtra("chat_type", "Chat");
        startActivity(intent);
        finish();
    }

    /**
     * Create the ServiceConnection for the mesh service when mesh is enabled
     */
    public final void registerMeshService(){
        // With mesh disabled nothing is created, and unregisterMeshService checks the same flag
        // before unbinding. Each call builds a new connection object and replaces any earlier one;
        // onStart and onResume both call it.
        if (AppConfigController.getInstance(this).isMeshEnabled()){
            meshServiceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Marks the service as bound, so a later unregisterMeshService will unbind it.
                    meshServiceBound = true;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    Log.d(logTag, "onServiceDisconnected " + name);
                    // Drops the post-created listener once the service is gone.
                    setInterfaceCommunityPostCreated(null);
                    meshServiceBound = false;
                }
            };
        }
    }

    public final void handlePostDeleted(Intent data){
        // The deleted post id arrives in the "DATA" extra. An empty or missing id, or a null
        // chatFragment, leaves the view untouched.
        String postId= data.getStringExtra("DATA");
        if (!TextUtils.isEmpty(postId)){
            ToolsAndFunctions.showLogs("Post deleted - "+postId);
            if (chatFragment != null){
                chatFragment.deleteThisPost(postId);
            }
        }
    }


    /**
     *
     * @return the chat that was passed to the activity and is not null, else null
     */
    public final Chat getChatFromIntent() {
        // getExtras() is dereferenced directly, so the intent must carry extras. A missing "chat"
        // key and a null parcelable both return null, which sends loadCommunityModel to the cache.
        if (getIntent().getExtras().containsKey("chat")) {
            Chat chat = getIntent().getExtras().getParcelable("chat");
            if (chat != null) {
                return chat;
            }
        }
        return null;
    }

    /**
     * BroadcastReceiver for silent pushes, handled on the UI thread
     */
    public BroadcastReceiver silentPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            // Posted to the UI thread because handlePushType works on fragments.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    handlePushType(intent);
                }
            });

        }
    };

    /**
     * Get the push type from the received intent, then handle: post deleted, user muted, user unmuted
     */
    public final void handlePushType(Intent intent){
        // The "TYPE" extra selects the action. Any other type matches no case and is ignored.
        String pushType = intent.getStringExtra("TYPE");
        switch (pushType){
            case PushType.DELETE_CHAT:
                // Saved notifications are cleared before the post is removed from the view.
                ProcessSilentPushUtils.clearSavedNotification(this.getApplicationContext());
                handlePostDeleted(intent);
                break;

            case PushType.USER_MUTED:
                handleUserMuted();
                break;

            case PushType.USER_UN_MUTED:
                handleUserUnmuted();
                break;

        }
    }
    /**
     * Receiver for the ordered chat-message broadcast registered in onStart with priority 0.
     */
    public BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message JSON is read from the result extras; getResultExtras(true) creates an
            // empty bundle if none exists. The same string is parsed twice: once for its community
            // id and once as the Post itself.
            Bundle bundle = getResultExtras(true);
            Gson gson = new Gson();
            String messageString = bundle.getString("community_message");
            NotificationNewPostsFoundInCommunity communityNotificationModel = gson.fromJson(messageString, NotificationNewPostsFoundInCommunity.class);
            final Post post = gson.fromJson(messageString, Post.class);
            final ArrayList<Post> posts = new ArrayList<>();
            posts.add(post);
            // Merges only when the activity is resumed, chatFragment exists and its chat id equals
            // the message's community id. Otherwise the post is dropped, but the broadcast is
            // still consumed below.
            if (resumed){
                if (chatFragment != null){
                    final Chat chatFromFragment = chatFragment.getChat();
                if (chatFromFragment != null) {
                        if (chatFromFragment.getChatId() != null) {
                            if (chatFromFragment.getChatId().equals(communityNotificationModel.getCommunityId())) {
                                // Merges the single new post into the chat's list in memory first,
                                // so that the chat saved below already contains it.
                                chatFromFragment.setPosts(CacheHelper.mergeTwoPostArrays(chatFromFragment.getPosts(), posts, 1000));
                                // Saving runs on a background executor. Only after the cache
                                // callback fires are the posts handed to chatFragment, back on the
                                // UI thread.
                                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingsController.savePostsForLocalChatModel(ChatActivity.this, chatFromFragment, true, new SettingsController.CacheChatPostsInterface() {
                                            @Override
                                            public void postsCached() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        for (Post post : posts) {
                                                            chatFragment.postsJustIn(post);
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    }
                }
            }
            // Cancels the result and aborts the ordered broadcast in every case. Lower-priority
            // receivers of this action therefore never see the message, even when it belongs to
            // another chat.
            setResultCode(Activity.RESULT_CANCELED);
            abortBroadcast();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lets content lay out behind the system bars; the flags are set before super.onCreate and
        // setContentView.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        // chat must be loaded before this branch. A joined chat goes straight to the conversation,
        // an unjoined one gets the join popup, and null shows a toast and finishes.
        loadCommunityModel();
        if (chat != null){
            if (chat.isIs_joined()){
                openPrivateConversation(chat);
            }else{
                addCommunityJoinPopUpFragment(chat);
            }
        }else{
            ToolsAndFunctions.showToast(this, "Something unexpected happened.");
            finish();
        }
        // Notifications for this chat id are removed on both the redirect path and the join-popup
        // path.
        if (chat != null) {
            NotificationHandler.removeNotificationsForThisChannel(this, chat.getChatId());
        }
    }

    /**
     * Create Chat Object from PUSH
     * or get Chat Object from Intent
     * or get Chat ID to load and Chat Object from Cache
     */
    public final void loadCommunityModel(){
        Bundle bundle = getIntent().getExtras();

        // A push-opened intent carries the payload JSON in "pushMessage". Only its community id is
        // used, to look up the cached Chat.
        if (bundle.getBoolean("from_push_notification")){
            //Opened from PUSH
            Gson gson = new Gson();
            String messageString = bundle.getString("pushMessage");
            NotificationNewPostsFoundInCommunity communityNotificationModel = gson.fromJson(messageString, NotificationNewPostsFoundInCommunity.class);
            String communityId = communityNotificationModel.getCommunityId();
            chat = SettingsController.getCommunityModel(this, communityId);
        }
        else{
            Chat chatFromIntent = getChatFromIntent();
            // When no Chat parcelable was passed, the chat is loaded from the cache by the
            // "communityId" extra.
            if (chatFromIntent != null) {
                //Chat passed intent
                chat = chatFromIntent;
            } else {
                //Couldn't find chat in intent, load from cache
                chat = SettingsController.getCommunityModel(this, getIntent().getExtras().getString("communityId"));
            }
        }
    }

    /**
     * Sends the join through ChatController. Only success updates the profile with the chat id;
     * outbox deletion and errors are ignored here.
     */
    public final void joinChat(String chatID, String userId, String authKey){
        ChatController.ChatListener chatListener = new ChatController.ChatListener() {
            @Override
            public void onSuccess() {
                ChatController.getInstance().updateProfileDataWithJoinedChat(ChatActivity.this, chatID);
            }

            @Override
            public void deleteItemFromOutbox() {
            }

            @Override
            public void onError() {
            }
        };
        ChatController.getInstance().joinChat(chatID, userId, authKey, chatListener);
    }

    /**
     * Add community (Chat) to current user's profile and pass it to AddToOutboxController::joinCommunity.
     */
    public final void joinCommunityAndUpdateProfile(){
        // Records the join on the profile and queues it in the outbox. CommunityJoinListener calls
        // this only when offline.
        ChatController.getInstance().updateProfileDataWithJoinedChat(this, chat.getChatId());
        AddToOutboxController.getInstance().joinCommunity(this, chat);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After request codes RC_APP_BLUETOOTH_PERMISSIONS or RC_APP_ENABLE_FINE_LOCATION return OK,
        // permission handling is started again; its callbacks do nothing.
        if (requestCode == AppPermissionController.RC_APP_BLUETOOTH_PERMISSIONS ||
                requestCode == AppPermissionController.RC_APP_ENABLE_FINE_LOCATION) {
            if (resultCode == RESULT_OK) {
                AppPermissionController.getInstance(this, new AppPermissionController.AppPermissionListener() {
                    @Override
                    public void onPermissionGranted() {

                    }

                    @Override
                    public void onPermissionsDenied() {

                    }
                }).init();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With a ChatFragment tagged in the manager, Back pops its child back stack if it holds
        // child fragments and finishes otherwise. The join popup is handled the same way. With no
        // fragments at all, the activity finishes.
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments().size() > 0) {
            Fragment fragment = fragmentManager.findFragmentByTag(ChatFragment.class.getSimpleName());
            if (fragment instanceof ChatFragment) {
                if (chatFragment != null && chatFragment.isAdded()) {
                    if (chatFragment.getChildFragmentManager().getFragments().size() > 0) {
                        chatFragment.getChildFragmentManager().popBackStackImmediate();
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
            }
            // This second lookup runs even after the first block, so if both fragments are
            // present, both checks apply.
            fragment = fragmentManager.findFragmentByTag(ChatJoinPopupFragment.class.getSimpleName());
            if (fragment instanceof ChatJoinPopupFragment) {
                if (chatJoinPopupFragment != null && chatJoinPopupFragment.isAdded()) {
                    if (chatJoinPopupFragment.getChildFragmentManager().getFragments().size() > 0) {
                        chatJoinPopupFragment.getChildFragmentManager().popBackStackImmediate();
                    } else {
                        this.finish();
                    }
                } else {
                    this.finish();
                }
            }
        } else {
            this.finish();
        }
    }

    /**
     * Remove the Fragment with Join Details
     */
    public final void removeJoinPopupFragment(){
        // Requires chatJoinPopupFragment to have been set by addCommunityJoinPopUpFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(chatJoinPopupFragment);
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onNewIntent(Intent intent) {
        // The new intent carries the chat as JSON under "community". Same chat id as the one shown
        // (for example "a" and "a"): the intent is re-sent as a local broadcast with action
        // "broadcast_message". A different id ("a" then "b"): the current fragment is removed and
        // the new chat's conversation opens.
        super.onNewIntent(intent);
        Chat previousChat = null;
        if (chatFragment != null){
            previousChat = chatFragment.getChat();
        }
        String communityString = intent.getExtras().getString("community");
        Gson gson = new Gson();
        Chat newChat = gson.fromJson(communityString, Chat.class);
        if (previousChat != null && previousChat.getChatId() != null && newChat != null && previousChat.getChatId().equals(newChat.getChatId())){
            LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
            if (intent != null){
                intent.setAction("broadcast_message");
                lbm.sendBroadcast(intent);
            }
        }else{
            if (newChat != null) {
                if (chatFragment != null) {
                    removeCommunityFragment();
                }
                openPrivateConversation(newChat);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes onResume: unbinds the mesh service, clears the flag that gates message merging
        // and turns notification sounds back on.
        unregisterMeshService();
        resumed = false;
        SettingsController.setCommunityNotificationSoundsEnabled(this, true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Media and location permission results are both passed on to chatFragment; other request
        // codes are ignored.
        if (requestCode == ChatFragment.REQUEST_MEDIA_PERMISSIONS) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == AppPermissionController.RC_APP_LOCATION_PERMISSIONS) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerMeshService();
        resumed = true;
        // Community notification sounds stay off while this screen is in front.
        SettingsController.setCommunityNotificationSoundsEnabled(this, false);
    }
    /**
     * Remove the {@link ChatFragment}
     */
    public void removeCommunityFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(chatFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        // Priority 0 is the default for the ordered broadcast. From API 33 (TIRAMISU) on, the
        // receiver is registered as not exported, so other apps cannot send to it.
        filter.addAction("com.heyhub.beckethouse.notification");
        filter.setPriority(0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(chatMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(chatMessageReceiver, filter);
        }
        ProcessSilentPushUtils.onStart(getApplicationContext(), silentPushReceiver);
        registerMeshService();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Mirrors onStart: both receivers are unregistered, so while stopped no chat-message or
        // silent-push broadcasts are handled.
        unregisterReceiver(chatMessageReceiver);
        ProcessSilentPushUtils.onStop(getApplicationContext(), silentPushReceiver);
        unregisterMeshService();
    }

    /**
     * Unbind the mesh service if mesh is enabled and the service is bound
     */
    public final void unregisterMeshService(){
        if (AppConfigController.getInstance(this).isMeshEnabled()){
            if (meshServiceBound){
                // Clears the connection after unbinding, so the next registerMeshService builds a
                // fresh one.
                unbindService(meshServiceConnection);
                meshServiceConnection = null;
                meshServiceBound = false;
            }
        }
    }

    /**
     * Mute and unmute pushes go to chatFragment and are dropped when it is null.
     */
    public final void handleUserMuted(){
        if (chatFragment != null){
            chatFragment.userMuted();
        }
    }

    public final void handleUserUnmuted(){
        if (chatFragment != null){
            chatFragment.userUnMuted();
        }
    }

    @Override
    public void leftChat() {
        // Called by ChatFragment after leaving. The chat is marked unjoined in memory, and the
        // join popup replaces the conversation fragment.
        removeCommunityFragment();
        chat.setIs_joined(false);
        addCommunityJoinPopUpFragment(chat);
    }

}
