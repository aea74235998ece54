package com.g.ralvatia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.R;
import com.g.ralvatia.SplashActivity;
import com.g.ralvatia.chatkit.commons.ImageLoader;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.chatkit.messages.MessageInput;
import com.g.ralvatia.chatkit.messages.MessagesList;
import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.db.NotificationHandler;
import com.g.ralvatia.fragments.ChatFragment;
import com.g.ralvatia.fragments.ChooseMediaPrivateMessages;
import com.g.ralvatia.fragments.MessagePopUpMenuFragment;
import com.g.ralvatia.mesh.HeyHubClasses.CacheHelper;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetMessageConversationAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.CreatePrivatePostModel;
import com.g.ralvatia.retrofit.model.GetMessageConversationModel;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.privateMessageContent.PrivateMessageContent;
import com.g.ralvatia.retrofit.model.push_notifications.NotificationPrivateMessage;
import com.g.ralvatia.service.ProcessPushPayLoad;
import com.g.ralvatia.service.UploadPMPostService;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.viewholders.messages.CustomPMIncomingFileMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomPMIncomingImageMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomPMOutcomingFileMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomPMOutcomingImageMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomPrivateMessageIncomingTextMessageViewHolder;
import com.g.ralvatia.viewholders.messages.CustomPrivateMessageOutcomingTextMessageViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A private conversation with one user (VIEW_USER_ID), or a group chat (chat_type "Chat") known
 * only by CONVERSATION_ID. Reads the messages, sends text and media, and deletes own messages.
 * Media go through UploadPMPostService, which needs the conversation id.
 */
public class PrivateMessageConversationActivity extends CircleRevealActivity implements MessageInput.InputListener,
        MessageInput.AttachmentsListener, ChooseMediaPrivateMessages.PrivateMessagesMediaNotifyInterface {

    public static final byte CONTENT_TYPE_FILE = 1;

    public String userId;
    public String authKey;
    public String recipientId = "";
    public String conversationId;
    public boolean isGroupChat;
    public boolean isFromNotification;
    public MessagesList messagesList;
    public MessageInput messageInput;
    public FrameLayout mediaContainer;
    public MessagesListAdapter<Message> adapter;
    public ChooseMediaPrivateMessages chooseMedia;
    // Media messages still uploading, by temporary userpost id
    public HashMap<String, Message> pendingMedia = new HashMap<>();

    public static ImageLoader imageLoader = new ImageLoader() {
        @Override
        public void loadImage(ImageView imageView, String url) {
            if (TextUtils.isEmpty(url)) url = null;
            else if (url.startsWith("/")) url = "file://" + url;
            Picasso.get().load(url).placeholder(R.drawable.black).into(imageView);
        }
    };

    // File messages (also in ChatFragment) get the file view holders.
    public static final MessageHolders.ContentChecker<Message> FILE_CHECKER = new MessageHolders.ContentChecker<Message>() {
        @Override
        public boolean hasContentFor(Message message, byte type) {
            return type == CONTENT_TYPE_FILE && message.getFile() != null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter uploadFilter = new IntentFilter("broadcast_pm_file_upload_success");
        uploadFilter.addAction("broadcast_pm_file_upload_failure");
        LocalBroadcastManager.getInstance(this).registerReceiver(uploadReceiver, uploadFilter);
        // A community chat (ChatActivity.openPrivateConversation) is held by ChatFragment.
        if ("Chat".equals(getIntent().getStringExtra("chat_type"))) {
            showChat();
            return;
        }
        setContentView(R.layout.activity_private_message_conversation);
        userId = SettingsController.getUserID(this);
        authKey = SettingsController.getAuthKey(this);

        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (!TextUtils.isEmpty(extras.getString("VIEW_USER_ID"))) recipientId = extras.getString("VIEW_USER_ID");
        conversationId = TextUtils.isEmpty(extras.getString("CONVERSATION_ID")) ? null : extras.getString("CONVERSATION_ID");
        isGroupChat = "Chat".equals(extras.getString("chat_type"));
        isFromNotification = extras.getBoolean("isFromNotification");
        String title = extras.getString("userName");
        if (TextUtils.isEmpty(title)) title = extras.getString("CONVERSATION_NAME");
        if (TextUtils.isEmpty(title)) title = extras.getString("senderUserName");

        revealView = findViewById(R.id.conversationRoot);
        TextView titleView = findViewById(R.id.tvConversationTitle);
        titleView.setText(title);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isGroupChat && !TextUtils.isEmpty(recipientId)) {
                    Intent profile = new Intent(PrivateMessageConversationActivity.this, ViewPublicProfileActivity.class);
                    profile.putExtra("VIEW_USER_ID", recipientId);
                    startActivity(profile);
                }
            }
        });
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MessageHolders holders = new MessageHolders()
                .setIncomingTextConfig(CustomPrivateMessageIncomingTextMessageViewHolder.class, R.layout.item_pm_incoming_text_message)
                .setOutcomingTextConfig(CustomPrivateMessageOutcomingTextMessageViewHolder.class, R.layout.item_pm_outcoming_text_message)
                .setIncomingImageConfig(CustomPMIncomingImageMessageViewHolder.class, R.layout.item_pm_incoming_image_message)
                .setOutcomingImageConfig(CustomPMOutcomingImageMessageViewHolder.class, R.layout.item_pm_outcoming_image_message)
                .registerContentType(CONTENT_TYPE_FILE,
                        CustomPMIncomingFileMessageViewHolder.class, R.layout.item_pm_incoming_file_message,
                        CustomPMOutcomingFileMessageViewHolder.class, R.layout.item_pm_outcoming_file_message, FILE_CHECKER);
        adapter = new MessagesListAdapter<>(userId, holders, imageLoader);
        adapter.setOnMessageLongClickListener(new MessagesListAdapter.OnMessageLongClickListener<Message>() {
            @Override
            public void onMessageLongClick(Message message) {
                if (message.getUser() != null && userId.equals(message.getUser().getId())) showDeleteMenu(message);
            }
        });
        messagesList = findViewById(R.id.messagesList);
        messagesList.setAdapter(adapter);
        messageInput = findViewById(R.id.input);
        messageInput.setInputListener(this);
        messageInput.setAttachmentsListener(this);
        mediaContainer = findViewById(R.id.mediaContainer);

        // Opened from a message notification: show that message until the conversation loads.
        if (!TextUtils.isEmpty(extras.getString("body"))) {
            Message message = new Message("notification_" + extras.getLong("dateTime"), extras.getString("body"),
                    new User(recipientId, extras.getString("senderUserName"), null, false), new Date(extras.getLong("dateTime")));
            adapter.addToStart(message, false);
        }
        loadMessages();
    }

    /**
     * The chat CONVERSATION_ID (cached model, else its id and name) in ChatFragment, which reads,
     * posts, mutes and leaves; after leaving, ChatActivity offers joining again.
     */
    public final void showChat() {
        isGroupChat = true;
        conversationId = getIntent().getStringExtra("CONVERSATION_ID");
        setContentView(R.layout.activity_community);
        revealView = findViewById(R.id.communityContainer);
        Chat cached = SettingsController.getCommunityModel(this, conversationId);
        final Chat chat = cached != null ? cached : new Chat(getIntent().getStringExtra("userName"), conversationId, true);
        ChatFragment chatFragment = ChatFragment.newInstance(chat);
        chatFragment.setLeaveChatInterface(new ChatFragment.LeaveChatInterface() {
            @Override
            public void leftChat() {
                chat.setIs_joined(false);
                Intent join = new Intent(PrivateMessageConversationActivity.this, ChatActivity.class);
                join.putExtra("chat", (Parcelable) chat);
                startActivity(join);
                finish();
            }
        });
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.communityContainer, chatFragment, ChatFragment.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    /**
     * private_message_posts_get, newest messages first into the list.
     */
    public final void loadMessages() {
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class)
                .get_message_conversation(true, userId, recipientId, conversationId == null ? "" : conversationId, "", authKey)
                .enqueue(new Callback<JsonElement>() {
                    @Override
                    public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                        GetMessageConversationModel model = response.body() == null ? null
                                : new Gson().fromJson(response.body(), GetMessageConversationModel.class);
                        if (model == null || model.getSuccess() == null || model.getSuccess() != 1) {
                            ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.messages_not_loaded));
                            return;
                        }
                        if (!TextUtils.isEmpty(model.getConversationId())) conversationId = model.getConversationId();
                        NotificationHandler.removeNotificationsForThisChannel(getApplicationContext(), conversationId);
                        List<Message> messages = new ArrayList<>();
                        for (GetMessageConversationModel.Message m : CacheHelper.mergeTwoMessageArrays(null, model.getMessages(),
                                CacheHelper.CONST_MAX_POSTS_TO_STORE_PER_COMMUNITY)) {
                            if (!Boolean.TRUE.equals(m.getDeleted())) messages.add(toMessage(m));
                        }
                        adapter.clear();
                        adapter.addToEnd(messages, false);
                    }

                    @Override
                    public void onFailure(Call<JsonElement> call, Throwable t) {
                        ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.messages_not_loaded));
                    }
                });
    }

    public static Message toMessage(GetMessageConversationModel.Message m) {
        Message message = mediaMessage(!TextUtils.isEmpty(m.getUserpostId()) ? m.getUserpostId() : m.getTemporaryUserpostId(),
                m.getBody(), new User(m.getUserId(), m.getUserName(), m.getProfilePicUrl(), false), m.getDatetime(),
                m.getPhotoUrl(), m.getVideoUrl(), m.getThumbnailURL(), m.getFileUrl(), m.getFileName());
        message.setUserPostId(m.getUserpostId());
        message.setLiked(Boolean.TRUE.equals(m.getLiked()));
        message.setLikes(m.getLikes());
        return message;
    }

    /**
     * A message (here and in ChatFragment) with its photo, video or file; datetime is epoch millis, else now.
     */
    public static Message mediaMessage(String id, String body, User user, String datetime, String photoUrl, String videoUrl,
                                       String thumbnailUrl, String fileUrl, String fileName) {
        Date date;
        try {
            date = new Date(Long.parseLong(datetime));
        } catch (Exception e) {
            date = new Date();
        }
        Message message = new Message(id, body, user, date);
        if (!TextUtils.isEmpty(photoUrl)) {
            message.setUrl(photoUrl);
            message.setStoryImage(true);
            message.setImage(new Message.Image(TextUtils.isEmpty(thumbnailUrl) ? photoUrl : thumbnailUrl));
        } else if (!TextUtils.isEmpty(videoUrl)) {
            message.setUrl(videoUrl);
            message.setStoryVideo(true);
            message.setImage(new Message.Image(thumbnailUrl));
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            message.setIsFIle(true);
            message.setFile(new Message.File(fileUrl, body, fileName));
        }
        return message;
    }

    public final Message newOwnMessage(String temporaryId, String text) {
        return new Message(temporaryId, text, new User(userId, SettingsController.getUserName(this),
                SettingsController.getProfilePicURL(this), true), new Date());
    }

    /**
     * private_message_post_create; the message shows at once and gets its userpost id on success.
     */
    @Override
    public boolean onSubmit(CharSequence input) {
        final String text = input.toString().trim();
        if (text.isEmpty()) return false;
        final String temporaryId = SettingsController.generateTemporaryUserpostID();
        final Message message = newOwnMessage(temporaryId, text);
        adapter.addToStart(message, true);
        Location location = SettingsController.getLastLocation(this);
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).createPrivateMessage(userId, authKey, recipientId,
                conversationId == null ? "" : conversationId, temporaryId,
                location == null ? "" : String.valueOf(location.getLatitude()), location == null ? "" : String.valueOf(location.getLongitude()),
                text, String.valueOf(System.currentTimeMillis())).enqueue(new Callback<CreatePrivatePostModel>() {
            @Override
            public void onResponse(Call<CreatePrivatePostModel> call, Response<CreatePrivatePostModel> response) {
                if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                    message.setUserPostId(response.body().getUserPostId());
                } else {
                    messageNotSent(message);
                }
            }

            @Override
            public void onFailure(Call<CreatePrivatePostModel> call, Throwable t) {
                messageNotSent(message);
            }
        });
        return true;
    }

    public final void messageNotSent(Message message) {
        adapter.delete(message);
        ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.message_not_sent));
    }

    /**
     * Own messages only: the menu offers delete (private_message_post_delete).
     */
    public final void showDeleteMenu(final Message message) {
        if (TextUtils.isEmpty(message.getUserPostId())) return;
        deleteOnlyMenu(new Runnable() {
            @Override
            public void run() {
                adapter.delete(message);
                RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).deletePrivateMessage(userId, authKey, recipientId,
                        conversationId == null ? "" : conversationId, message.getUserPostId()).enqueue(new Callback<CreatePostModel>() {
                    @Override
                    public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                        if (response.body() == null || response.body().getSuccess() == null || response.body().getSuccess() != 1) {
                            ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.message_not_deleted));
                        }
                    }

                    @Override
                    public void onFailure(Call<CreatePostModel> call, Throwable t) {
                        ToolsAndFunctions.showToast(getApplicationContext(), getString(R.string.message_not_deleted));
                    }
                });
            }
        }).show(getSupportFragmentManager(), MessagePopUpMenuFragment.class.getSimpleName());
    }

    /**
     * The message menu with only its delete option; onDelete runs when it is chosen.
     */
    public static MessagePopUpMenuFragment deleteOnlyMenu(final Runnable onDelete) {
        final MessagePopUpMenuFragment menu = MessagePopUpMenuFragment.newInstance();
        menu.showOnlyDeleteOption(true);
        menu.setInterfaceMessagePopUpMenu(new MessagePopUpMenuFragment.InterfaceMessagePopUpMenu() {
            @Override
            public void onDeleteMessage() {
                onDelete.run();
            }

            @Override
            public void removeMenu() {
                if (menu.isAdded()) menu.dismissAllowingStateLoss();
            }

            @Override
            public void onHideMessage() {
            }

            @Override
            public void onViewProfile() {
            }

            @Override
            public void onSendMessage() {
            }

            @Override
            public void onReportMessage() {
            }

            @Override
            public void pinned() {
            }

            @Override
            public void unPinned() {
            }

            @Override
            public void selectedEmoji(String text, boolean isFromRecentEmoji) {
            }

            @Override
            public void addReply() {
            }
        });
        return menu;
    }

    @Override
    public void onAddAttachments() {
        // The upload service files media under the conversation id.
        if (conversationId == null) {
            ToolsAndFunctions.showToast(this, getString(R.string.conversation_loading));
            return;
        }
        chooseMedia = ChooseMediaPrivateMessages.newInstance(SettingsController.generateTemporaryUserpostID());
        chooseMedia.setPrivateMessagesMediaNotifyInterface(this);
        chooseMedia.setConversationId(conversationId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mediaContainer, chooseMedia, ChooseMediaPrivateMessages.class.getSimpleName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onRemoveAttachment() {
    }

    @Override
    public void onAttachmentClicked() {
    }

    public final void removeChooseMedia() {
        if (chooseMedia != null) {
            getSupportFragmentManager().beginTransaction().remove(chooseMedia).commitAllowingStateLoss();
            chooseMedia = null;
        }
    }

    @Override
    public void notifyIncomingImage(String imagePath, String temporaryUserpostId) {
        sendMedia(temporaryUserpostId, PrivateMessageContent.CONTENT_TYPE.PHOTO, imagePath, null);
    }

    @Override
    public void notifyIncomingVideo(String videoPath, String thumbPath, String temporaryUserpostId) {
        sendMedia(temporaryUserpostId, PrivateMessageContent.CONTENT_TYPE.VIDEO, thumbPath, null);
    }

    @Override
    public void notifyIncomingFile(Uri aUri, String temporaryUserpostId) {
        sendMedia(temporaryUserpostId, PrivateMessageContent.CONTENT_TYPE.FILE, null, aUri);
    }

    @Override
    public void skipClicked() {
        removeChooseMedia();
    }

    /**
     * Records the content for UploadPMPostService, queues the upload and shows the message as
     * uploading until the service broadcasts the result.
     */
    public final void sendMedia(String temporaryId, PrivateMessageContent.CONTENT_TYPE type, String previewPath, Uri uri) {
        SettingsController.updatePMContentArray(this, new PrivateMessageContent(temporaryId, type), conversationId);
        Intent upload = new Intent(this, UploadPMPostService.class);
        upload.putExtra("temporaryUserpostID", temporaryId);
        upload.putExtra("recipientUserpostID", conversationId);
        upload.putExtra("body", "");
        if (uri != null) upload.putExtra("uriPath", uri.toString());
        UploadPMPostService.enqueueWork(this, upload);

        Message message = newOwnMessage(temporaryId, "");
        message.setLocalUri(true);
        if (previewPath != null) message.setImage(new Message.Image(previewPath));
        if (uri != null) {
            message.setUriPath(uri);
            message.setFile(new Message.File(uri.toString(), "", uri.getLastPathSegment()));
        }
        pendingMedia.put(temporaryId, message);
        adapter.addToStart(message, true);
        removeChooseMedia();
    }

    // UploadPMPostService results
    public BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = pendingMedia.remove(intent.getStringExtra("dummyUserPostId"));
            if (message == null) return;
            message.setLocalUri(false);
            if ("broadcast_pm_file_upload_success".equals(intent.getAction())) {
                message.setUserPostId(intent.getStringExtra("user_post_id"));
                message.setUrl(intent.getStringExtra("downloadUrl"));
                if (!TextUtils.isEmpty(intent.getStringExtra("thumbnail"))) message.setImage(new Message.Image(intent.getStringExtra("thumbnail")));
                if (message.getFile() != null) message.setFile(new Message.File(intent.getStringExtra("downloadUrl"), "", message.getFile().getFileDescription()));
            } else {
                message.setHasMediaUploadFailed(true);
            }
            adapter.update(message);
        }
    };

    /**
     * Ordered private-message broadcast (ProcessPushPayLoad): a message of this conversation is
     * shown here, so PrivateMessagePushReceiver stores it without a notification.
     */
    public BroadcastReceiver privateMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle result = getResultExtras(true);
            NotificationPrivateMessage pm = new Gson().fromJson(result.getString("private_message"), NotificationPrivateMessage.class);
            if (pm == null) return;
            boolean sameConversation = conversationId != null ? conversationId.equals(pm.getConversationId())
                    : !TextUtils.isEmpty(recipientId) && recipientId.equals(pm.getUserId());
            if (!sameConversation) return;
            if (conversationId == null) conversationId = pm.getConversationId();
            GetMessageConversationModel.Message m = new GetMessageConversationModel.Message(pm.getUserId(), String.valueOf(pm.getDatetime()),
                    "", "", pm.getUserPostId(), pm.getUserName(), pm.getProfilePicUrl(), pm.getVideoUrl(), pm.getBody(), false,
                    pm.getPhotoUrl(), pm.getThumbnail());
            Message message = toMessage(m);
            if (!adapter.update(message)) adapter.addToStart(message, true);
            result.putBoolean("shouldDisplayNotification", false);
            setResultExtras(result);
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter(ProcessPushPayLoad.PRIVATE_MESSAGE_ACTION);
        filter.setPriority(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(privateMessageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(privateMessageReceiver, filter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(privateMessageReceiver);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (chooseMedia != null) {
            removeChooseMedia();
            return;
        }
        // A notification launch cleared the task, so go back through the app's start.
        if (isFromNotification) startActivity(new Intent(this, SplashActivity.class));
        if (revealView.isAttachedToWindow() && revealView.getWidth() > 0) circularUnRevealActivity();
        else finish();
    }
}
