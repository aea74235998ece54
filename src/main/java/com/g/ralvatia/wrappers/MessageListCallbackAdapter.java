/*
 * Handles like, unlike and comment clicks from the chat message list for posts of type Message. An
 * empty post ID blocks each action and, when the subclass supplies a view, shows a "being
 * uploaded" snackbar. A comment click opens the replies dialog. Like and unlike change the message
 * and refresh the adapter before calling LikePostController, and undo the change in onError.
 * Subclasses supply the view for snackbars and the FragmentManager for the dialog.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.commons.models.IMessage;
import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.ToolsAndFunctions;

public abstract class MessageListCallbackAdapter implements MessagesListAdapter.OnMessageViewLikeClickListener,
        MessagesListAdapter.OnMessageViewUnlikeClickListener, MessagesListAdapter.OnMessageViewCommentClickListener {

    /**
     * The adapter is refreshed on every like state change, including rollbacks.
     */
    public MessagesListAdapter<Message> adapter;
    public Context context;

    public MessageListCallbackAdapter(MessagesListAdapter<Message> adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void onMessageViewCommentClick(View view, IMessage message) {
        Message messagePojo = (Message) message;
        // A post without a server ID has not finished uploading, so it cannot take replies or
        // likes yet.
        if (TextUtils.isEmpty(messagePojo.getUserPostId())) {
            if (getView() != null)
                ToolsAndFunctions.showSnackBar(getView(), context.getResources().getString(R.string.post_being_uploaded));

            return;
        }

        RepliesToPostFragment repliesToPostFragment = RepliesToPostFragment.newInstance();
        repliesToPostFragment.setOriginalMessage(messagePojo);
        // The FragmentManager comes from the subclass.
        repliesToPostFragment.show(getFragmentManager(), "replies_to_post_fragment");
    }

    @Override
    public void onMessageViewLikeClick(View view, IMessage message) {

        Message messagePojo = (Message) message;
        if (TextUtils.isEmpty(messagePojo.getUserPostId())) {
            if (getView() != null)
                ToolsAndFunctions.showSnackBar(getView(), context.getResources().getString(R.string.post_being_uploaded));

            return;
        }

        // Updates the UI first; a failed request restores the previous liked state and count.
        messagePojo.setLiked(true);
        // The count is raised by one from its current value, so 5 likes show as 6 right away.
        messagePojo.setLikes(message.getLikeCount()+1);
        adapter.update(messagePojo);

        LikePostController.getInstance().likePost(context, messagePojo.getUserPostId(), new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // The rollback subtracts one from the count as it is now, so the 6 from the
                // example above goes back to 5.
                messagePojo.setLiked(false);
                messagePojo.setLikes(messagePojo.getLikeCount()-1);
                adapter.update(messagePojo);
            }
        });

    }

    @Override
    public void onMessageViewUnlikeClick(View view, IMessage message) {

        Message messagePojo = (Message) message;
        if (TextUtils.isEmpty(messagePojo.getUserPostId())) {
            if (getView() != null)
                ToolsAndFunctions.showSnackBar(getView(), context.getResources().getString(R.string.post_being_uploaded));

            return;
        }

        // Unlike mirrors like: the state is cleared and the count drops by one before the request.
        messagePojo.setLiked(false);
        messagePojo.setLikes(message.getLikeCount()-1);
        adapter.update(messagePojo);

        LikePostController.getInstance().unlikePost(context, messagePojo.getUserPostId(), new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                // Undoes the unlike by adding one back to the current count and marking the post
                // liked again.
                messagePojo.setLiked(true);
                messagePojo.setLikes(messagePojo.getLikeCount()+1);
                adapter.update(messagePojo);
            }
        });
    }

    /**
     * May return null, in which case the snackbars are skipped.
     */
    public abstract View getView();

    public abstract FragmentManager getFragmentManager();
}
