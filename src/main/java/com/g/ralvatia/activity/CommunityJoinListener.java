/*
 * Handles a join from ChatJoinPopupFragment for one chat. It queues the join when offline, sends
 * it through ChatActivity.joinChat, removes the popup, marks the chat joined, saves it on a
 * background thread with SaveCommunityModelTask and opens the conversation.
 */
package com.g.ralvatia.activity;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.ChatJoinPopupFragment;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.NetworkHelper;

/**
 * Handle the join callback from {@link ChatJoinPopupFragment}
 */
public class CommunityJoinListener implements ChatJoinPopupFragment.CommunityJoinInterface {

    public final ChatActivity chatActivity;
    public final Chat chat;

    public CommunityJoinListener(ChatActivity _chatActivity, Chat _chat) {
        this.chatActivity = _chatActivity;
        this.chat = _chat;
    }

    @Override
    public void communityJoined() {
        // Offline, the join is queued in the outbox; joinChat is still attempted in either case.
        if (!NetworkHelper.isOnline(chatActivity)) {
            chatActivity.joinCommunityAndUpdateProfile();
        }
        chatActivity.joinChat(chat.getChatId(), SettingsController.getUserID(chatActivity), SettingsController.getAuthKey(chatActivity));
        chatActivity.removeJoinPopupFragment();
        // The chat is marked joined before the background save is queued, so the saved model
        // records the join.
        chat.setIs_joined(true);
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new SaveCommunityModelTask(CommunityJoinListener.this));
        chatActivity.openPrivateConversation(chat);
    }
}
