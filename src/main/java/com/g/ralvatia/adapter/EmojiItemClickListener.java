/*
 * Handles a tap on one emoji row by toggling the current user's reaction with an animation. A tap
 * on an unselected emoji updates the item and the reaction map at once and sends a like. A tap on
 * a selected emoji sends a dislike at once and starts a fade-out, and the EmojiAnimationListener
 * attached to it applies the local count and reaction change when it ends. A new instance is made
 * on each bind, so item, holder and position are fixed to the row as it was bound.
 */
package com.g.ralvatia.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.utils.MyBounceInterpolator;

public class EmojiItemClickListener implements View.OnClickListener {
    public final EmojiListAdapter adapter;
    public final RecentEmojiListItems item;
    public final EmojiListAdapter.ViewHolder holder;
    public final int position;
    /**
     * The fade-out started by the last tap on a selected emoji, kept so that a repeat tap during
     * it can be recognised.
     */
    private Animation pendingFadeOut;

    public EmojiItemClickListener(EmojiListAdapter adapter, RecentEmojiListItems item, EmojiListAdapter.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String userId = SettingsController.getUserID(v.getContext());
        if (item.getIsSelected()) {
            // A second tap while this listener's fade-out is still running on the row is ignored,
            // so the dislike and the count decrease are not applied twice.
            if (pendingFadeOut != null && !pendingFadeOut.hasEnded()
                    && holder.relativeLayoutEmojiItem.getAnimation() == pendingFadeOut) {
                return;
            }
            Animation fadeOut = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.fade_out);
            pendingFadeOut = fadeOut;
            holder.relativeLayoutEmojiItem.startAnimation(fadeOut);
            fadeOut.setAnimationListener(new EmojiAnimationListener(this, userId, v));
            EmojiListAdapter.dislikeEmoji(adapter, v.getContext(), item.getEmojiText());
        } else {
            // The count goes up and the row turns selected before the bounce starts, e.g. a count
            // of 2 shows as 3 right away.
            item.setEmojiCount(item.getEmojiCount() + 1);
            item.setIsSelected(true);
            holder.relativeLayoutEmojiItem.setBackground(holder.selectedBackground);
            Animation myAnim = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            holder.relativeLayoutEmojiItem.startAnimation(myAnim);
            EmojiListAdapter.toggleReaction(adapter, item, userId, v.getContext());
            EmojiListAdapter.likeEmoji(adapter, v.getContext(), item.getEmojiText());
        }
    }
}
