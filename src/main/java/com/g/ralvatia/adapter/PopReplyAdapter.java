/*
 * Binds a list of reply messages into popover rows that show the sender name, formatted time,
 * text, avatar and a like toggle. Each ViewHolder prepares its theme-tinted backgrounds once in
 * its constructor. bindListDetails then fills the row and installs click listeners that capture
 * the bound Message. Tapping the like area flips the message's liked flag and count in place,
 * updates the row at once, and then calls PopReplyAPI. Tapping the avatar opens the sender's
 * public profile, passing the user id as the VIEW_USER_ID extra.
 */
package com.g.ralvatia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.PopReplyAPI;
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PopReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list read directly by getItemCount and onBindViewHolder, so any change to it needs a
     * matching notify call from its owner.
     */
    public ArrayList<Message> replies;
    /**
     * Most recently inflated row view; each onCreateViewHolder call overwrites it.
     */
    public View inflatedView;
    /**
     * Holder returned by the latest onCreateViewHolder call; it is overwritten the same way as
     * inflatedView.
     */
    public RecyclerView.ViewHolder lastViewHolder;

    public PopReplyAdapter(ArrayList<Message> replies) {
        // Stable ids here are simply positions, because getItemId returns the position itself.
        setHasStableIds(true);
        this.replies = replies;
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Marks the holder as not recyclable, so RecyclerView does not reuse it for another
            // row.
            holder.setIsRecyclable(false);
            viewHolder.bindListDetails(replies.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popover_reply_message, parent, false);
        lastViewHolder = new ViewHolder(inflatedView);
        return lastViewHolder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so a pooled holder can only be
        // matched back to that same position.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView avatarImage;
        public TextView messengerSenderName;
        public TextView messengerSenderTime;
        public TextView messageText;
        public TextView likeCount;
        public LinearLayout likeLayout;
        public Drawable coloredBackground;
        public Drawable plainBackground;
        public LayerDrawable uncoloredBackground;
        public String themeColor;

        public ViewHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.userAvatar);
            messengerSenderName = itemView.findViewById(R.id.messengerSenderName);
            messengerSenderTime = itemView.findViewById(R.id.messengerSenderTime);
            messageText = itemView.findViewById(R.id.messageText);
            likeCount = itemView.findViewById(R.id.likeCount);
            likeLayout = itemView.findViewById(R.id.layoutLikeUnlike);

            // getInstance is called ahead of the static getter on the next line, in the same order
            // used in bindListDetails.
            AppConfigController.getInstance(itemView.getContext());
            themeColor = AppConfigController.getThemePrimaryColor();
            coloredBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_bg_with_color);
            // Color.parseColor throws IllegalArgumentException if the configured theme colour
            // string cannot be parsed. SRC_ATOP paints the colour over the drawable's opaque
            // pixels and keeps its shape.
            coloredBackground.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);

            plainBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_rounded);
            plainBackground.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);

            // Outlined background for an unliked reply. The layer with id itemId must be a
            // GradientDrawable, or the cast on the next line fails.
            uncoloredBackground = (LayerDrawable) (itemView.getResources().getDrawable(R.drawable.rounded_bg_without_color));
            GradientDrawable shape = (GradientDrawable) uncoloredBackground.findDrawableByLayerId(R.id.itemId);
            // Converts a 1.5dp stroke to pixels and truncates the result: a 2.0 density screen
            // gives 3px, and a 1.5 density screen gives 2.25, which becomes 2px.
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, itemView.getResources().getDisplayMetrics());
            shape.setStroke(px, Color.parseColor(themeColor));
        }

        /**
         * Fills every view from message and installs listeners that capture it. The position
         * argument is not read; the click handlers call getAdapterPosition instead.
         */
        public void bindListDetails(final Message message, int position) {
            String name = message.getUser().getName();
            // The name is skipped when the layout has no messengerSenderName view.
            if (messengerSenderName != null) {
                messengerSenderName.setText(name);
            }

            messengerSenderTime.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH_NO));

            AppConfigController.getInstance(itemView.getContext());
            // When the filter is on, the displayed text is the output of checkCurseWord rather
            // than the raw message text.
            if (AppConfigController.getProfanityFilterEnabled()) {
                messageText.setText(ProfanityFilterForCurseWord.checkCurseWord(message.getText()));
            } else {
                messageText.setText(message.getText());
            }
            // Runs after the text is set because it reads back the displayed, possibly filtered,
            // text before applying user tagging to messageText.
            MessageHolders.setUserTaggingText(itemView.getContext(), messageText.getText().toString(), messageText);
            // Without an avatar URL, this block loads no image and sets no profile click listener.
            // Picasso shows the black drawable while loading and on error.
            if (avatarImage != null && message.getUser().getAvatar() != null) {
                Picasso.get().load(message.getUser().getAvatar())
                        .placeholder(R.drawable.black).error(R.drawable.black).into(avatarImage);
                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // Clicks on a row that is being removed or is not yet laid out report
                        // NO_POSITION and are ignored. The profile that opens uses the captured
                        // message's user id.
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(itemView.getContext(), ViewPublicProfileActivity.class);
                            intent.putExtra("VIEW_USER_ID", message.getUser().getId());
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });
            }

            // A missing like count is shown as 0 and also written back to the message as 0.
            if (message.getLikes() == null) {
                likeCount.setText("0");
                message.setLikes(0);
            } else {
                likeCount.setText(message.getLikes().toString());
            }


            // The avatar gets the theme-tinted rounded background. The like area is filled when
            // the message is liked and outlined otherwise.
            avatarImage.setBackground(plainBackground);
            if (message.getLiked()) {
                likeLayout.setBackground(coloredBackground);
            } else {
                likeLayout.setBackground(uncoloredBackground);
            }

            likeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Toggles from the message's current liked flag, so repeated taps alternate.
                    // Example: for an unliked reply whose getLikeCount is 3, a tap sets liked,
                    // stores and shows 4, then calls setLikeReply.
                    if (message.getLiked()) {
                        likeLayout.setBackground(uncoloredBackground);
                        message.setLiked(false);
                        int likes = message.getLikeCount() - 1;
                        message.setLikes(likes);
                        likeCount.setText("" + likes);
                        // The row's background, flag and count are already updated before this
                        // request is made.
                        PopReplyAPI.setUnLikeReply(itemView.getContext(), message.getId());
                    } else {
                        likeLayout.setBackground(coloredBackground);
                        message.setLiked(true);
                        int likes = message.getLikeCount() + 1;
                        message.setLikes(likes);
                        likeCount.setText("" + likes);
                        PopReplyAPI.setLikeReply(itemView.getContext(), message.getId());
                    }
                }
            });

            // Loads the avatar and sets the profile listener in the same way as the earlier block;
            // setOnClickListener keeps only this latest listener.
            if (avatarImage != null && message.getUser().getAvatar() != null) {
                Picasso.get().load(message.getUser().getAvatar())
                        .placeholder(R.drawable.black).error(R.drawable.black).into(avatarImage);
                avatarImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            Intent intent = new Intent(itemView.getContext(), ViewPublicProfileActivity.class);
                            intent.putExtra("VIEW_USER_ID", message.getUser().getId());
                            itemView.getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
    }
}
