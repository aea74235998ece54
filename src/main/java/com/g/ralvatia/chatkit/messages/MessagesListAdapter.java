package com.g.ralvatia.chatkit.messages;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.chatkit.commons.ImageLoader;
import com.g.ralvatia.chatkit.commons.ViewHolder;
import com.g.ralvatia.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter of {@link MessagesList}. Position 0 is the newest message, drawn at the bottom of the
 * reversed list; messages whose user id equals senderId are outcoming. Holders come from the
 * given {@link MessageHolders}.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    /** Load more once the last visible row is this close to the oldest loaded message. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    private final List<MESSAGE> items = new ArrayList<>();
    private final MessageHolders holders;
    private final String senderId;
    final ImageLoader imageLoader;
    private LinearLayoutManager layoutManager;

    OnMessageClickListener<MESSAGE> clickListener;
    OnMessageLongClickListener<MESSAGE> longClickListener;
    OnMessageViewLikeClickListener likeListener;
    OnMessageViewUnlikeClickListener unlikeListener;
    OnMessageViewCommentClickListener commentListener;
    private OnLoadMoreListener loadMoreListener;
    private int loadMorePage;
    private int loadMoreCount;

    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this(senderId, new MessageHolders(), imageLoader);
    }

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holders.bind((MessageHolders.BaseMessageViewHolder) holder, items.get(position), this);
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** Adds the newest message at the bottom; scroll moves the list to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) layoutManager.scrollToPosition(0);
    }

    /** Adds older messages above the loaded ones; reverse flips the given list first. */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        if (messages == null || messages.isEmpty()) return;
        if (reverse) Collections.reverse(messages);
        int start = items.size();
        items.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
    }

    /** Replaces the message with the same id and redraws its row; false when it is not listed. */
    public boolean update(MESSAGE message) {
        int position = indexOf(message.getId());
        if (position < 0) return false;
        items.set(position, message);
        notifyItemChanged(position);
        return true;
    }

    public void delete(MESSAGE message) {
        int position = indexOf(message.getId());
        if (position < 0) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        loadMorePage = 0;
        loadMoreCount = 0;
        notifyDataSetChanged();
    }

    private int indexOf(String id) {
        for (int i = 0; i < items.size(); i++) {
            String itemId = items.get(i).getId();
            if (itemId != null && itemId.equals(id)) return i;
        }
        return -1;
    }

    void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Called by MessagesList on scroll. Asks for the next page once per list size, so a page that
     * brings nothing does not trigger again.
     */
    void onScrolledTo(int lastVisiblePosition) {
        int total = getItemCount();
        if (loadMoreListener == null || total == 0 || total == loadMoreCount
                || lastVisiblePosition < total - LOAD_MORE_THRESHOLD) return;
        loadMoreCount = total;
        loadMoreListener.onLoadMore(++loadMorePage, total);
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnMessageClickListener(OnMessageClickListener<MESSAGE> listener) {
        this.clickListener = listener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> listener) {
        this.longClickListener = listener;
    }

    public void setOnMessageViewLikeClickListener(OnMessageViewLikeClickListener listener) {
        this.likeListener = listener;
    }

    public void setOnMessageViewUnlikeClickListener(OnMessageViewUnlikeClickListener listener) {
        this.unlikeListener = listener;
    }

    public void setOnMessageViewCommentClickListener(OnMessageViewCommentClickListener listener) {
        this.commentListener = listener;
    }

    public interface OnLoadMoreListener {
        /** page counts the load-more requests since the adapter was created or cleared, from 1. */
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    public interface OnMessageLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnMessageViewLikeClickListener {
        void onMessageViewLikeClick(View view, IMessage message);
    }

    public interface OnMessageViewUnlikeClickListener {
        void onMessageViewUnlikeClick(View view, IMessage message);
    }

    public interface OnMessageViewCommentClickListener {
        void onMessageViewCommentClick(View view, IMessage message);
    }
}
