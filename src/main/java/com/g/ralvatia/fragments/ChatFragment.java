package com.g.ralvatia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.chatkit.messages.MessageInput;
import com.g.ralvatia.chatkit.messages.MessagesList;
import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.mesh.HeyHubClasses.CacheHelper;
import com.g.ralvatia.outbox.AddToOutboxController;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.Posts;
import com.g.ralvatia.retrofit.model.community.communityContent.ChatContent;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.community.post.Response;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationNewPostsFoundInCommunity;
import com.g.ralvatia.service.ProcessSilentPushUtils;
import com.g.ralvatia.service.UploadChatPostService;
import com.g.ralvatia.utils.MessageGrouping;
import com.g.ralvatia.utils.PushType;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.viewholders.messages.CommunityCustomIncomingTextMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomIncomingFileMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomIncomingImageMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomOutcomingFileMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomOutcomingImageMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomOutcomingTextMessageViewHolder;
import com.g.ralvatia.wrappers.MessageListCallbackAdapter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * A community conversation (PrivateMessageConversationActivity hosts it for a chat): reads the
 * posts (cached first, then community_posts_get), posts text and media, likes and replies, deletes
 * own posts, mutes and leaves. Posts of shadow-banned users are hidden.
 */
public class ChatFragment extends Fragment implements MessageInput.InputListener, MessageInput.AttachmentsListener,
        ChooseMediaChat.ChatMediaNotifyInterface {

    public interface LeaveChatInterface {
        void leftChat();
    }

    public static final byte CONTENT_TYPE_FILE = 1;
    public static final int REQUEST_MEDIA_PERMISSIONS = 22022;

    public Chat chat;
    public Context context;
    public String userId;
    public String authKey;
    public View rootView;
    public MessagesList messagesList;
    public MessageInput messageInput;
    public FrameLayout mediaContainer;
    public MessagesListAdapter<Message> adapter;
    public ImageView muteButton;
    public ChooseMediaChat chooseMediaChat;
    public LeaveChatInterface leaveChatInterface;
    // Media posts still uploading, by temporary userpost id
    public HashMap<String, Message> pendingMedia = new HashMap<>();

    public static ChatFragment newInstance(Chat chat) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putParcelable("chat", chat);
        fragment.setArguments(args);
        return fragment;
    }

    public void setLeaveChatInterface(LeaveChatInterface leaveChatInterface) {
        this.leaveChatInterface = leaveChatInterface;
    }

    public Chat getChat() {
        return chat;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        if (leaveChatInterface == null && context instanceof LeaveChatInterface) leaveChatInterface = (LeaveChatInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        if (chat == null && getArguments() != null) chat = getArguments().getParcelable("chat");
        userId = SettingsController.getUserID(context);
        authKey = SettingsController.getAuthKey(context);
        if (chat.getPosts() == null || chat.getPosts().isEmpty()) chat.setPosts(SettingsController.getChatPosts(context, chat.getChatId()));
        if (chat.getPosts() == null) chat.setPosts(new ArrayList<Post>());

        ((TextView) rootView.findViewById(R.id.tvChatName)).setText(chat.getChatName());
        rootView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        muteButton = rootView.findViewById(R.id.btnMute);
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMute();
            }
        });
        updateMuteButton();
        rootView.findViewById(R.id.btnLeave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveChat();
            }
        });

        MessageHolders holders = new MessageHolders()
                .setIncomingTextConfig(CommunityCustomIncomingTextMessageViewHolder.class, R.layout.item_community_incoming_text_message)
                .setOutcomingTextConfig(CustomOutcomingTextMessageViewHolder.class, R.layout.item_community_outcoming_text_message)
                .setIncomingImageConfig(CustomIncomingImageMessageViewHolder.class, R.layout.item_community_incoming_image_message)
                .setOutcomingImageConfig(CustomOutcomingImageMessageViewHolder.class, R.layout.item_community_outcoming_image_message)
                .registerContentType(CONTENT_TYPE_FILE,
                        CustomIncomingFileMessageViewHolder.class, R.layout.item_community_incoming_file_message,
                        CustomOutcomingFileMessageViewHolder.class, R.layout.item_community_outcoming_file_message,
                        PrivateMessageConversationActivity.FILE_CHECKER);
        adapter = new MessagesListAdapter<>(userId, holders, PrivateMessageConversationActivity.imageLoader);
        MessageListCallbackAdapter callbacks = new MessageListCallbackAdapter(adapter, context) {
            @Override
            public View getView() {
                return rootView;
            }

            @Override
            public FragmentManager getFragmentManager() {
                return getChildFragmentManager();
            }
        };
        adapter.setOnMessageViewLikeClickListener(callbacks);
        adapter.setOnMessageViewUnlikeClickListener(callbacks);
        adapter.setOnMessageViewCommentClickListener(callbacks);
        adapter.setOnMessageLongClickListener(new MessagesListAdapter.OnMessageLongClickListener<Message>() {
            @Override
            public void onMessageLongClick(Message message) {
                showMenu(message);
            }
        });
        messagesList = rootView.findViewById(R.id.messagesList);
        messagesList.setAdapter(adapter);
        messageInput = rootView.findViewById(R.id.input);
        messageInput.setInputListener(this);
        messageInput.setAttachmentsListener(this);
        mediaContainer = rootView.findViewById(R.id.chatMediaContainer);
        if (chat.getHubPersonList() != null) messageInput.eanbleUserTaging(chat.getHubPersonList());

        showPosts();
        loadPosts();
        return rootView;
    }

    /**
     * community_posts_get (ChatController.getChatPosts), merged into the cached posts.
     */
    public final void loadPosts() {
        ChatController.getInstance().getChatPosts(userId, authKey, chat.getChatId(), "true", "", new ChatController.CommunityPostsListener() {
            @Override
            public void onSuccess(Posts posts) {
                if (!isAdded()) return;
                chat.setPosts(CacheHelper.mergeTwoPostArrays(chat.getPosts(), posts.getPosts(), CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY));
                if (posts.getCommunityJoinedUsers() != null) {
                    chat.setHubPersonList(new ArrayList<HubPerson>(posts.getCommunityJoinedUsers()));
                    messageInput.eanbleUserTaging(chat.getHubPersonList());
                }
                savePosts();
                showPosts();
            }

            @Override
            public void onError() {
                if (isAdded()) ToolsAndFunctions.showToast(context, getString(R.string.messages_not_loaded));
            }
        });
    }

    public final void savePosts() {
        SettingsController.savePostsForLocalChatModel(context, chat, true, null);
    }

    public final boolean isHidden(Post post) {
        ArrayList<String> banned = SettingsController.getShadowBannedUsersList(context);
        return post.isDeleted() || (banned != null && banned.contains(post.getUserId()));
    }

    /**
     * Shows the chat's posts, newest at the bottom; a user's posts within 5 minutes are grouped.
     */
    public final void showPosts() {
        ArrayList<Message> messages = new ArrayList<>();
        if (chat.getPosts() != null) {
            for (Post post : chat.getPosts()) {
                if (!isHidden(post)) messages.add(toMessage(post));
            }
        }
        adapter.clear();
        adapter.addToEnd(MessageGrouping.messagesGrouping(messages), false);
    }

    // A post keeps its temporary id as message id, so the local and the server copy match.
    public static String messageId(Post post) {
        return !TextUtils.isEmpty(post.getTemporaryUserpostId()) ? post.getTemporaryUserpostId() : post.getUserpostId();
    }

    public static Message toMessage(Post post) {
        Message message = PrivateMessageConversationActivity.mediaMessage(messageId(post), post.getBody(),
                new User(post.getUserId(), post.getUserName(), post.getProfilePicUrl(), false), post.getDatetime(),
                post.getPhotoUrl(), post.getVideoUrl(), post.getThumbnailURL(), post.getFileUrl(), post.getFileName());
        message.setUserPostId(post.getUserpostId());
        message.setLiked(Boolean.TRUE.equals(post.getLiked()));
        message.setLikes(post.getLikes() == null ? 0 : post.getLikes());
        message.setComments(post.getPosts() == null ? 0 : post.getPosts());
        message.setReaction(post.getReaction());
        return message;
    }

    /**
     * A pushed post, already merged into the chat by ChatActivity.
     */
    public void postsJustIn(Post post) {
        if (post == null || adapter == null || isHidden(post)) return;
        Message message = toMessage(post);
        if (!adapter.update(message)) adapter.addToStart(message, true);
    }

    /**
     * A post deleted on the server (silent push).
     */
    public void deleteThisPost(String postId) {
        if (chat.getPosts() == null) return;
        for (Post post : new ArrayList<>(chat.getPosts())) {
            if (postId.equals(post.getUserpostId())) {
                chat.getPosts().remove(post);
                if (adapter != null) adapter.delete(toMessage(post));
            }
        }
        savePosts();
    }

    // The shadow-banned list changed.
    public void userMuted() {
        if (adapter != null) showPosts();
    }

    public void userUnMuted() {
        if (adapter != null) showPosts();
    }

    public final Post newOwnPost(String temporaryId, String text) {
        Location location = SettingsController.getLastLocation(context);
        Post post = new Post(userId, String.valueOf(System.currentTimeMillis()),
                location == null ? "" : String.valueOf(location.getLatitude()), location == null ? "" : String.valueOf(location.getLongitude()),
                null, SettingsController.getUserName(context), SettingsController.getProfilePicURL(context), "", text, false, "", "");
        post.setTemporaryUserpostId(temporaryId);
        chat.setPosts(CacheHelper.mergeTwoPostArrays(chat.getPosts(), new ArrayList<>(Collections.singletonList(post)),
                CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY));
        return post;
    }

    /**
     * community_post_create; shown at once, given its userpost id on success.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        String text = input.toString().trim();
        if (text.isEmpty()) return false;
        final Post post = newOwnPost(SettingsController.generateTemporaryUserpostID(), text);
        final Message message = toMessage(post);
        adapter.addToStart(message, true);
        ChatController.getInstance().createChatPost(context, chat.getChatId(), post, new ChatController.CreatePostListener() {
            @Override
            public void onSuccess(String temporaryUserpostId, Response communityPostResponse) {
                post.setUserpostId(communityPostResponse == null ? null : communityPostResponse.getUserpostId());
                message.setUserPostId(post.getUserpostId());
                savePosts();
            }

            @Override
            public void onError() {
                chat.getPosts().remove(post);
                adapter.delete(message);
                if (isAdded()) ToolsAndFunctions.showToast(context, getString(R.string.message_not_sent));
            }
        });
        return true;
    }

    @Override
    public void onAddAttachments() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, REQUEST_MEDIA_PERMISSIONS);
            return;
        }
        showChooseMedia();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        if (grantResults.length > 0) showChooseMedia();
    }

    @Override
    public void onRemoveAttachment() {
    }

    @Override
    public void onAttachmentClicked() {
    }

    public final void showChooseMedia() {
        // ChooseMediaChat reads the community from the settings
        SettingsController.setAnyString(context, "communityId", chat.getChatId());
        SettingsController.setAnyString(context, "communityName", chat.getChatName());
        chooseMediaChat = ChooseMediaChat.newInstance(SettingsController.generateTemporaryUserpostID());
        chooseMediaChat.setChatMediaNotifyInterface(this);
        chooseMediaChat.setConversationId(chat.getChatId());
        getChildFragmentManager().beginTransaction()
                .add(R.id.chatMediaContainer, chooseMediaChat, ChooseMediaChat.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void removeChooseMediaChat() {
        if (chooseMediaChat != null) {
            getChildFragmentManager().beginTransaction().remove(chooseMediaChat).commitAllowingStateLoss();
            chooseMediaChat = null;
        }
    }

    @Override
    public void notifyIncomingImage(String filePath, String tmpUserPostId) {
        sendMedia(tmpUserPostId, ChatContent.CONTENT_TYPE.PHOTO, filePath, null);
    }

    @Override
    public void notifyIncomingVideo(String videoFilepath, String thumbnailPath, String tmpUserPostId) {
        sendMedia(tmpUserPostId, ChatContent.CONTENT_TYPE.VIDEO, thumbnailPath, null);
    }

    @Override
    public void notifyIncomingFile(Uri mediaFileUri, String tmpUserPostId) {
        sendMedia(tmpUserPostId, ChatContent.CONTENT_TYPE.FILE, null, mediaFileUri);
    }

    /**
     * Records the content for UploadChatPostService (community_post_upload), queues it and shows
     * the post as uploading until the service broadcasts the result.
     */
    public final void sendMedia(String temporaryId, ChatContent.CONTENT_TYPE type, String previewPath, Uri uri) {
        SettingsController.updateCommunityStoryContentArray(context, new ChatContent(temporaryId, type), chat.getChatId());
        Intent upload = new Intent(context, UploadChatPostService.class);
        upload.putExtra("temporaryUserpostID", temporaryId);
        upload.putExtra("community_id", chat.getChatId());
        upload.putExtra("body", "");
        if (uri != null) upload.putExtra("uriPath", uri.toString());
        UploadChatPostService.enqueueWork(context, upload);

        Message message = toMessage(newOwnPost(temporaryId, ""));
        message.setLocalUri(true);
        if (previewPath != null) message.setImage(new Message.Image(previewPath));
        if (uri != null) {
            message.setUriPath(uri);
            message.setFile(new Message.File(uri.toString(), "", uri.getLastPathSegment()));
        }
        pendingMedia.put(temporaryId, message);
        adapter.addToStart(message, true);
        removeChooseMediaChat();
    }

    // UploadChatPostService results
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = pendingMedia.remove(intent.getStringExtra("dummyUserPostId"));
            if (message == null) return;
            message.setLocalUri(false);
            if ("broadcast_file_upload_success".equals(intent.getAction())) {
                message.setUserPostId(intent.getStringExtra("user_post_id"));
                message.setUrl(intent.getStringExtra("downloadUrl"));
                if (!TextUtils.isEmpty(intent.getStringExtra("thumbnail"))) message.setImage(new Message.Image(intent.getStringExtra("thumbnail")));
                for (Post post : chat.getPosts()) {
                    if (message.getId().equals(post.getTemporaryUserpostId())) post.setUserpostId(message.getUserPostId());
                }
                savePosts();
            } else {
                message.setHasMediaUploadFailed(true);
            }
            adapter.update(message);
        }
    };

    /**
     * The ordered broadcast of a pushed community post (PushNotificationsBackgroundService): a post
     * of this chat is shown here, and cancelling the result keeps PushReceiver from notifying it.
     */
    public BroadcastReceiver chatMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageString = getResultExtras(true).getString("community_message");
            NotificationNewPostsFoundInCommunity notification = new Gson().fromJson(messageString, NotificationNewPostsFoundInCommunity.class);
            Post post = new Gson().fromJson(messageString, Post.class);
            if (notification == null || post == null || !chat.getChatId().equals(notification.getCommunityId())) return;
            chat.setPosts(CacheHelper.mergeTwoPostArrays(chat.getPosts(), new ArrayList<>(Collections.singletonList(post)),
                    CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY));
            savePosts();
            postsJustIn(post);
            setResultCode(Activity.RESULT_CANCELED);
            abortBroadcast();
        }
    };

    // Silent pushes (ProcessSilentPushUtils): 29 a post was deleted, 27/28 a user was muted/unmuted
    public BroadcastReceiver silentPushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("TYPE");
            if (PushType.DELETE_CHAT.equals(type)) {
                ProcessSilentPushUtils.clearSavedNotification(context.getApplicationContext());
                if (!TextUtils.isEmpty(intent.getStringExtra("DATA"))) deleteThisPost(intent.getStringExtra("DATA"));
            } else if (PushType.USER_MUTED.equals(type)) {
                userMuted();
            } else if (PushType.USER_UN_MUTED.equals(type)) {
                userUnMuted();
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter("broadcast_file_upload_success");
        filter.addAction("broadcast_file_upload_failure");
        LocalBroadcastManager.getInstance(context).registerReceiver(uploadReceiver, filter);
        IntentFilter pushFilter = new IntentFilter("com.heyhub.beckethouse.notification");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(chatMessageReceiver, pushFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(chatMessageReceiver, pushFilter);
        }
        ProcessSilentPushUtils.onStart(context.getApplicationContext(), silentPushReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(context).unregisterReceiver(uploadReceiver);
        context.unregisterReceiver(chatMessageReceiver);
        ProcessSilentPushUtils.onStop(context.getApplicationContext(), silentPushReceiver);
    }

    public final void updateMuteButton() {
        // faded while the chat is muted
        muteButton.setImageResource(R.drawable.icon_mute);
        muteButton.setAlpha(SettingsController.isHubOrCommunityMute(context, chat.getChatId()) ? 0.4f : 1f);
    }

    /**
     * chat_mute / chat_unmute, kept in the local mute list.
     */
    public final void toggleMute() {
        final boolean mute = !SettingsController.isHubOrCommunityMute(context, chat.getChatId());
        LikePostController.getInstance().muteUnMuteMessage(context, chat.getChatId(),
                mute ? LikePostController.MUTE_CHAT : LikePostController.UN_MUTE_CHAT, new LikePostController.LikePostListener() {
                    @Override
                    public void onSuccess() {
                        if (mute) SettingsController.addToMuteList(context, chat.getChatId());
                        else SettingsController.removeFromMuteList(context, chat.getChatId());
                        chat.setIsMute(mute);
                        if (isAdded()) updateMuteButton();
                    }

                    @Override
                    public void onError() {
                        if (isAdded()) ToolsAndFunctions.showToast(context, getString(R.string.something_went_wrong));
                    }
                });
    }

    /**
     * community_leave; offline the leave waits in the outbox.
     */
    public final void leaveChat() {
        ChatController.getInstance().leaveChat(chat.getChatId(), userId, authKey, new ChatController.ChatListener() {
            @Override
            public void onSuccess() {
                chatLeft();
            }

            @Override
            public void onError() {
                AddToOutboxController.getInstance().leaveCommunity(context, chat);
                chatLeft();
            }

            @Override
            public void deleteItemFromOutbox() {
                chatLeft();
            }
        });
    }

    public final void chatLeft() {
        ChatController.getInstance().updateProfileDataWithLeftChat(context, chat.getChatId());
        if (leaveChatInterface != null && isAdded()) leaveChatInterface.leftChat();
    }

    /**
     * Long press on an own post offers delete (community_post_delete).
     */
    public final void showMenu(final Message message) {
        if (message.getUser() == null || !userId.equals(message.getUser().getId()) || TextUtils.isEmpty(message.getUserPostId())) return;
        PrivateMessageConversationActivity.deleteOnlyMenu(new Runnable() {
            @Override
            public void run() {
                for (Post post : new ArrayList<>(chat.getPosts())) {
                    if (message.getId().equals(messageId(post))) chat.getPosts().remove(post);
                }
                savePosts();
                adapter.delete(message);
                ChatController.getInstance().deleteChatPost(userId, authKey, chat.getChatId(), message.getUserPostId(), new ChatController.DeletePostListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        if (isAdded()) ToolsAndFunctions.showToast(context, getString(R.string.message_not_deleted));
                    }
                });
            }
        }).show(getChildFragmentManager(), MessagePopUpMenuFragment.class.getSimpleName());
    }
}
