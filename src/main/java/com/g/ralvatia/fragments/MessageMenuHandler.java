/*
 * Carries out the choices made in the message pop-up menu for one chat message, mostly by calling
 * static helpers on MenuWithWelcomeFragment with the stored fragment, message and adapter. Every
 * field is final and set in the constructor, so the handler keeps no changing state. Deleting
 * hands a DeletePostTask to a background executor, emoji picks go to EmojiLikeDislike, and the
 * profile and private-message options start activities carrying the message author's id.
 */
package com.g.ralvatia.fragments;

import android.content.Intent;
import android.util.Log;

import com.g.ralvatia.activity.PrivateMessageConversationActivity;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.EmojiLikeDislike;

public class MessageMenuHandler implements MessagePopUpMenuFragment.InterfaceMessagePopUpMenu {

    /**
     * Kept apart from message; addReply opens the replies sheet for this one, not for message.
     */
    public final Message replyMessage;
    public final MessagesListAdapter adapter;
    public final Message message;
    public final MenuWithWelcomeFragment fragment;

    public MessageMenuHandler(MenuWithWelcomeFragment fragment, Message message, MessagesListAdapter adapter, Message replyMessage) {
        this.fragment = fragment;
        this.message = message;
        this.adapter = adapter;
        this.replyMessage = replyMessage;
    }

    @Override
    public void addReply() {
        Log.d(MenuWithWelcomeFragment.getLogTag(), "Message Commented");
        Message replyMsg = this.replyMessage;
        RepliesToPostFragment fragment_replies = RepliesToPostFragment.newInstance();
        fragment_replies.setOriginalMessage(replyMsg);
        fragment_replies.setHubPersonList(this.fragment.hubPersonList);
        // Shown through the fragment's child fragment manager, so the sheet is tied to that
        // fragment's lifecycle.
        fragment_replies.show(this.fragment.getChildFragmentManager(), "replies_to_post_fragment");
    }

    @Override
    public void onDeleteMessage() {
        // The delete runs on a background thread while the message is removed from the list at
        // once, without waiting for the task to finish.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks()
                .execute(new DeletePostTask(MessageMenuHandler.this));
        adapter.delete(message);
    }

    @Override
    public void onHideMessage() {
        MenuWithWelcomeFragment.hideMessage(this.fragment, message, adapter);
    }

    @Override
    public void onReportMessage() {
        MenuWithWelcomeFragment.reportMessage(fragment, message);
    }

    @Override
    public void onSendMessage() {
        // The author's id and name go in as extras; onViewProfile sends only the id, under the
        // same "VIEW_USER_ID" key.
        Intent privateMessage = new Intent(MenuWithWelcomeFragment.getActivityContext(this.fragment), PrivateMessageConversationActivity.class);
        privateMessage.putExtra("VIEW_USER_ID", message.getUser().getId());
        privateMessage.putExtra("userName", message.getUser().getName());
        // Started from the fragment, whereas onViewProfile starts its activity from the activity
        // context.
        fragment.startActivity(privateMessage);
    }

    @Override
    public void onViewProfile() {
        Intent intentViewProfile = new Intent(MenuWithWelcomeFragment.getActivityContext(this.fragment), ViewPublicProfileActivity.class);
        intentViewProfile.putExtra("VIEW_USER_ID", message.getUser().getId());
        MenuWithWelcomeFragment.getActivityContext(this.fragment).startActivity(intentViewProfile);
    }

    @Override
    public void pinned() {
        // Pinning and unpinning share updatePinState and differ only in which value is passed.
        MenuWithWelcomeFragment.updatePinState(this.fragment, message, MenuWithWelcomeFragment.getPinValue(this.fragment));
    }

    @Override
    public void removeMenu() {
        MenuWithWelcomeFragment.removeMenu(this.fragment);
    }

    @Override
    public void selectedEmoji(String text, boolean isFromRecentEmoji) {
        // The recent-emoji flag is passed through unchanged from the pop-up.
        EmojiLikeDislike.likeDisLikeEmoji(fragment.getContext(), message, text, adapter, isFromRecentEmoji);
    }

    @Override
    public void unPinned() {
        // Same call as pinned, with the fragment's unpin value instead.
        MenuWithWelcomeFragment.updatePinState(this.fragment, message, MenuWithWelcomeFragment.getUnpinValue(this.fragment));
    }
}
