/*
 * Shows a message's emoji reactions as a list, each row with the emoji, its count and a selected
 * or unselected background. Taps go to an EmojiItemClickListener made at bind time, which calls
 * back into the static helpers here. toggleReaction edits the message's reaction map and refreshes
 * the list, while likeEmoji and dislikeEmoji send the change to the server through
 * LikePostController. The list and the message are held by reference, so the changes made here are
 * made to the caller's objects.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.MyBounceInterpolator;
import com.g.ralvatia.utils.SetDrawableBackgroundUtility;
import com.g.ralvatia.wrappers.HHTextView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiListAdapter extends RecyclerView.Adapter<EmojiListAdapter.ViewHolder> {
    /**
     * Items on display; EmojiAnimationListener removes entries from this list directly when a
     * count reaches zero.
     */
    public List<RecentEmojiListItems> emojiItems;
    /**
     * Message whose reaction map, from emoji text to user IDs, updateReaction edits; its user post
     * ID is sent with each like and dislike.
     */
    public Message message;

    public EmojiListAdapter(List<RecentEmojiListItems> emojiItems, Message message) {
        this.emojiItems = emojiItems;
        this.message = message;
    }

    /**
     * Static entry points used by the click and animation listeners; each forwards to the matching
     * instance method on the given adapter.
     */
    public static void toggleReaction(EmojiListAdapter emojiListAdapter, RecentEmojiListItems item, String userId, Context context) {
        emojiListAdapter.updateReaction(item, userId, context);
    }

    public static void dislikeEmoji(EmojiListAdapter emojiListAdapter, Context context, String emojiText) {
        emojiListAdapter.sendDislike(context, emojiText);
    }

    public static void likeEmoji(EmojiListAdapter emojiListAdapter, Context context, String emojiText) {
        emojiListAdapter.sendLike(context, emojiText);
    }

    /**
     * The local list and reaction map are changed by the callers; this call only passes the
     * dislike for the message's post to the server.
     */
    public final void sendDislike(Context context, String emojiText) {
        LikePostController.getInstance().disLikeEmoji(context, message.getUserPostId(), emojiText, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Like sendDislike, but records a like for the emoji.
     */
    public final void sendLike(Context context, String emojiText) {
        LikePostController.getInstance().likeEmoji(context, message.getUserPostId(), emojiText, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

    }

    // Adds or removes the user in the message's reaction map for the clicked emoji
    public final void updateReaction(RecentEmojiListItems clickedEmoji, String userId, Context context) {
        // A list taken from the map is the stored object itself, so adding or removing the user
        // below changes it in place, and the put calls store the same reference again.
        HashMap<String, List<String>> reaction = message.getReaction();
        List<String> usersList = new ArrayList<>();
        if (reaction != null) {
            // The user's own reaction is removed, else the user is added to the emoji's list.
            if (reaction.containsKey(clickedEmoji.getEmojiText())) usersList = reaction.get(clickedEmoji.getEmojiText());
            // Example: with key "x" mapped to [a, b], user a tapping "x" leaves [b], while user c
            // tapping it gives [a, b, c].
            boolean added = usersList.contains(userId);
            if (added) {
                usersList.remove(userId);
                reaction.put(clickedEmoji.getEmojiText(), usersList);
            } else {
                usersList.add(userId);
                reaction.put(clickedEmoji.getEmojiText(), usersList);
            }
            // A key whose list becomes empty is dropped, so the map keeps only emojis that at
            // least one user still reacts with; e.g. "x" mapped to [a] and user a tapping "x"
            // leaves an empty map.
            if (usersList.size() == 0) {
                reaction.remove(clickedEmoji.getEmojiText());
            }
        } else {
            // With no map yet, a new one is made that holds only this user for the clicked emoji,
            // and it is set on the message.
            HashMap<String, List<String>> map = new HashMap<>();
            usersList.add(userId);
            map.put(clickedEmoji.getEmojiText(), usersList);
            message.setReaction(map);
        }
        // Rebinds every row, which also replays the bounce for any item still flagged for
        // animation.
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return (emojiItems).size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        final RecentEmojiListItems item = emojiItems.get(i);
        viewHolder.textView.setText(item.getEmojiText());
        viewHolder.txtCount.setVisibility(View.VISIBLE);
        // The count is turned into text by concatenation, so 3 shows as "3"; setText with a bare
        // int would be read as a string resource ID.
        viewHolder.txtCount.setText("" + item.getEmojiCount());
        boolean isSelected = item.getIsSelected();

        // The flag is cleared after the bounce starts, so later rebinds of the same item do not
        // replay it.
        if (item.getIsAnimation()) {
            Animation myAnim = AnimationUtils.loadAnimation(viewHolder.itemView.getContext(), R.anim.bounce);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            viewHolder.relativeLayoutEmojiItem.startAnimation(myAnim);
            emojiItems.get(i).setIsAnimation(false);
        }
        if (isSelected) {
            viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.selectedBackground);
        } else {
            viewHolder.relativeLayoutEmojiItem.setBackground(viewHolder.unselectedBackground);
        }
        // A new listener is made on every bind and captures the item, the holder and the bind-time
        // position i.
        viewHolder.relativeLayoutEmojiItem.setOnClickListener(new EmojiItemClickListener(this, item, viewHolder, i));
    }


    @Override
    public EmojiListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_emii_list_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    /**
     * Holds a row's views and its two backgrounds, built once per holder and reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public EmojiconTextView textView;
        public LinearLayout relativeLayoutEmojiItem;
        public HHTextView txtCount;
        public Drawable selectedBackground;
        public LayerDrawable unselectedBackground;

        public ViewHolder(View v) {
            super(v);
            textView = v.findViewById(R.id.textView);
            relativeLayoutEmojiItem = v.findViewById(R.id.relativeLayoutEmojiItem);
            txtCount = v.findViewById(R.id.txtCount);
            AppConfigController.getInstance(v.getContext());
            AppConfigController.getThemePrimaryColor();
            selectedBackground = SetDrawableBackgroundUtility.getDrawableWithColor(v.getContext(), R.drawable.rounded_bg_with_color);
            // An alpha of 128 out of 255 draws both backgrounds at about half opacity.
            selectedBackground.setAlpha(128);
            unselectedBackground = SetDrawableBackgroundUtility.getDrawableWithoutColor(v.getContext(), R.drawable.rounded_bg_without_color);
            unselectedBackground.setAlpha(128);
        }
    }
}
