/*
 * Binds an incoming chat text message into a row that also shows the sender's name, like and
 * unlike controls, and a list of replies that can be opened and closed. The constructor finds the
 * row's views and gives a nested RecyclerView an adapter built over the holder's replies list.
 * Each onBind closes the reply section and sets new click handlers. Clicking view-reply calls
 * loadRepliesOf. Its async callback either closes the section again or opens it and passes the
 * fetched posts to bindRepliesOf, which turns them into Message objects and refreshes the list and
 * the reply count. The repliesHidden flag decides whether a click loads replies or hides them.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.PopReplyAdapter;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.controllers.RepliesController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.utils.PopOverReplyInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Implementation of {@link MessageHolders.IncomingTextMessageViewHolder} which holds
 * text messages
 */
public class CustomReplyIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {
    /**
     * Set through setPopOverReplyInterface; of the handlers set in onBind, only the like handler
     * reads it, and it shows its toast only when the listener is non-null.
     */
    public PopOverReplyInterface popOverReplyListener;

    public TextView senderView;
    public TextView replyButton;
    public TextView viewReplyButton;
    public TextView replyCountView;
    public ImageView likeButton;
    public ImageView unlikeButton;
    public TextView likeCountView;

    /**
     * Read by the view-reply click to choose between loading and hiding. It is set false as soon
     * as the request is sent, before any answer arrives, and set back to true only by
     * collapseReplies.
     */
    public boolean repliesHidden = true;

    public RecyclerView replyRecyclerView;
    public LinearLayoutManager replyLayoutManager;
    public PopReplyAdapter replyAdapter;

    //Replies
    public String selectedMessageId;
    /**
     * Equal to replies.size() after each bindRepliesOf.
     */
    public int replyCount;

    /**
     * This list is passed to PopReplyAdapter in the constructor. The holder only clears and
     * refills it in place, then notifies the adapter.
     */
    public ArrayList<Message> replies = new ArrayList<>();

    public CustomReplyIncomingTextMessageViewHolder(View itemView) {
        super(itemView);

        User currentUser = new User(SettingsController.getUserID(itemView.getContext()),
                SettingsController.getUserName(itemView.getContext()),SettingsController.getProfilePicURL(itemView.getContext()),
                false, SettingsController.getCompany(itemView.getContext()));

        senderView = itemView.findViewById(R.id.messageSender);
        replyButton = itemView.findViewById(R.id.txtReply);
        viewReplyButton = itemView.findViewById(R.id.txtViewReply);
        likeButton = itemView.findViewById(R.id.likePost);
        unlikeButton = itemView.findViewById(R.id.unlikePost);
        likeCountView = itemView.findViewById(R.id.likeCount);

        replyRecyclerView = itemView.findViewById(R.id.replyRecyclerView);
        replyRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Tells the RecyclerView that changes to the adapter's contents do not change its own
        // size, so refreshing the replies does not trigger a full relayout of that view.
        replyRecyclerView.setHasFixedSize(true);
        replyLayoutManager = new LinearLayoutManager(itemView.getContext());
        replyRecyclerView.setLayoutManager(replyLayoutManager);
        replyRecyclerView.smoothScrollToPosition(0);

        // specify an adapter
        replyAdapter = new PopReplyAdapter(replies);
        replyRecyclerView.setAdapter(replyAdapter);
    }

    public void setPopOverReplyInterface( PopOverReplyInterface listener) {
        this.popOverReplyListener = listener;
    }

    @Override
    public void onBind(Message message) {
        // The base holder binds the text and time first; the code below only adds to that.
        super.onBind(message);
        String userName = message.getUser().getName();

        if (senderView != null) {
            senderView.setText(userName);
            senderView.setAlpha(0.5f);
        }

        // A recycled holder may still show another message's replies, so start collapsed.
        replies.clear();
        // Tells the adapter the list is now empty, so it drops rows left from the message this
        // holder showed before.
        replyAdapter.notifyDataSetChanged();
        viewReplyButton.setText("View Reply");
        replyRecyclerView.setVisibility(View.GONE);
        repliesHidden = true;

        likeButton.setVisibility(View.VISIBLE);
        likeCountView.setVisibility(View.VISIBLE);

        // The handlers are replaced on every bind, so each one acts on the message passed to the
        // latest onBind, even in a recycled holder.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popOverReplyListener != null) {
                    Toast.makeText(itemView.getContext(), "Like Clicked ", Toast.LENGTH_SHORT).show();
                }
            }
        });

        unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(itemView.getContext(), "unLike Clicked ", Toast.LENGTH_SHORT).show();
            }
        });

        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the holder is being removed or rebound, so the click is
                // ignored.
                if(getAdapterPosition() != RecyclerView.NO_POSITION){
                    selectedMessageId = message.getId();

                    String message_guid = UUID.randomUUID().toString();

                }
            }
        });

        viewReplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // A first click after a bind loads page 0 and clears the flag; the next click
                    // closes the section and sets the flag again, so every reopening fetches the
                    // replies anew.
                    if (repliesHidden) {
                        String messageId = message.getId();
                        String text = message.getText();
                        loadRepliesOf(messageId, 0);
                        repliesHidden = false;
                    } else {
                        collapseReplies();
                    }
                }
            }
        });
    }


    /**
     * Asks the RepliesController singleton for one page of replies to postId; onBind only ever
     * asks for page 0. On error, a toast is shown and the section is closed, which sets
     * repliesHidden back to true so a later click tries again.
     */
    private void loadRepliesOf(String postId, int page){
        RepliesController.getInstance().getReplies(itemView.getContext(), postId, page, new RepliesController.GetRepliesListener() {
            @Override
            public void onError() {
                Toast.makeText(itemView.getContext(), "data not available", Toast.LENGTH_SHORT).show();
                collapseReplies();
            }

            @Override
            public void onSuccess(List<Post> postList) {
                // The section is opened before binding. That order lets updateReplyCount hide the
                // count view again when the page holds no replies.
                expandReplies();
                bindRepliesOf(postList);
            }
        });
    }

    private void bindRepliesOf(List<Post> postsList) {
        ArrayList<Message> newMessages = new ArrayList<Message>();
        for(Post post: postsList){
            Date date;
            // A null or empty datetime falls back to the current time. Any other value is parsed
            // as epoch milliseconds, and a non-numeric string throws NumberFormatException out of
            // this method.
            if (post.getDatetime() != null)
                if(post.getDatetime().equalsIgnoreCase("")) date = new Date();
                else  date = new Date(Long.parseLong(post.getDatetime()));
            else{
                date = new Date();
            }
            User user = new User(post.getUserId(), post.getUserName(), post.getProfilePicUrl(), false, null);
            Message message = new Message(post.getUserpostId(),  post.getBody(),user, date);
            // A photo URL takes priority over a video URL, so a post with both is shown as a
            // photo. In either case the thumbnail URL becomes the message image.
            if(post.getPhotoUrl() != null && post.getPhotoUrl().length() > 0) {
                message.setUrl(post.getPhotoUrl());
                message.setStoryImage(true);
                Message.Image image = new Message.Image(post.getThumbnailURL());
                message.setImage(image);
            } else if(post.getVideoUrl() != null && post.getVideoUrl().length() > 0) {
                message.setUrl(post.getVideoUrl());
                message.setStoryVideo(true);
                Message.Image image = new Message.Image(post.getThumbnailURL());
                message.setImage(image);
            }

            // A file is attached whether or not a photo or video was set, and the post body is
            // reused as the file's second argument.
            if (post.getFileUrl() != null && post.getFileUrl().length() > 0) {
                message.setFile(new Message.File(post.getFileUrl(),post.getBody(),  post.getFileName()));
            }

            // Liked is copied only when non-null; otherwise the Message keeps its own default.
            if (post.getLiked() != null)
                message.setLiked( post.getLiked());

            message.setLikes( post.getLikes());
            message.setComments(post.getPosts());
            newMessages.add(message);
        }
        // The old replies are swapped out only after every post has been converted, so an
        // exception in the loop leaves the previous list unchanged.
        replies.clear();
        replies.addAll(newMessages);
        replyCount = replies.size();
        replyAdapter.notifyDataSetChanged();
        updateReplyCount(replyCount);
    }

    /**
     * Does not change repliesHidden; the click handler has already cleared it.
     */
    private void expandReplies() {
        replyRecyclerView.setVisibility(View.VISIBLE);
        replyCountView.setVisibility(View.VISIBLE);
        viewReplyButton.setText("Hide Reply");
    }

    private void collapseReplies() {
        viewReplyButton.setText("View Reply");
        replyCountView.setVisibility(View.GONE);
        replyRecyclerView.setVisibility(View.GONE);
        repliesHidden = true;
    }

    /**
     * For example, 1 shows "1 " plus R.string.reply, 3 shows "3 " plus R.string.replies, and 0
     * hides the count view.
     */
    private void updateReplyCount(int messageCount) {
        if(messageCount > 0){
            replyCountView.setVisibility(View.VISIBLE);
            replyCountView.setText(messageCount + " " + (messageCount == 1? itemView.getContext().getString(R.string.reply) : itemView.getContext().getString(R.string.replies)));
        }else{
            replyCountView.setVisibility(View.GONE);
        }
    }
}
