/*
 * Finishes taking back an emoji reaction once its fade-out animation ends. The clicked item's
 * count drops by one, and the item is either taken out of the adapter's list (when the count
 * reaches zero) or reset to its unselected look. It reaches the item, row holder, adapter and
 * position through the EmojiItemClickListener that created it. It then hands the change to
 * EmojiListAdapter.toggleReaction, which updates the message's reaction map.
 */
package com.g.ralvatia.adapter;

import android.view.View;
import android.view.animation.Animation;

public class EmojiAnimationListener implements Animation.AnimationListener {
    public final EmojiItemClickListener listener;
    public final String userId;
    public final View view;

    public EmojiAnimationListener(EmojiItemClickListener emojiItemClickListener, String userId, View view) {
        this.listener = emojiItemClickListener;
        this.userId = userId;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        int currentCount = listener.item.getEmojiCount();
        // Example: a count of 3 becomes 2 and the row stays; a count of 1 becomes 0 and the item
        // is removed from the list.
        int decreasedCount = currentCount - 1;
        if (decreasedCount == 0) {
            listener.adapter.emojiItems.remove(listener.item);
            listener.adapter.notifyItemChanged(listener.position);
        } else {
            listener.item.setEmojiCount(decreasedCount);
            listener.item.setIsSelected(false);
            listener.item.setIsAnimation(false);
            listener.holder.relativeLayoutEmojiItem.setBackground(listener.holder.unselectedBackground);
        }
        // The reaction map changes only now, after the fade-out, whereas the dislike request was
        // already sent when the tap happened.
        EmojiListAdapter.toggleReaction(listener.adapter, listener.item, userId, view.getContext());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
