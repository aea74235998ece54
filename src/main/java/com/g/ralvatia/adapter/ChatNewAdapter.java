/*
 * Feeds a RecyclerView from one message list and shows either a single header row or incoming chat
 * rows. Each method that changes the list (add at start or end, update, delete by id, clear) edits
 * that list first and then sends the matching notify call, so only the affected rows are redrawn.
 * Binding fills in the sender name, a day-month time, the text (passed through the curse-word
 * filter when the config says so), tinted backgrounds and the avatar image. Tapping the avatar
 * opens the sender's public profile. Update and delete find their row with the same linear id
 * search.
 */
package com.g.ralvatia.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.CalculateTimeDifference;
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class ChatNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until a caller assigns it; addToStart scrolls only once this is set.
     */
    public RecyclerView.LayoutManager layoutManager;

    /**
     * Holds the list passed to the constructor by reference, so every add and remove here also
     * changes the caller's list.
     */
    public ArrayList<Message> messages;

    public ChatNewAdapter(
            ArrayList<Message> messages) {
        super();
        this.messages = messages;
    }


    /**
     * When isRelease is true, the incoming list is reversed in place, so the caller's list is
     * changed too. Then the batch is appended.
     */
    public void addToEnd(ArrayList<Message> messages, boolean isRelease) {
        // An empty batch returns before any reversing or notifying, so no zero-length insert is
        // sent.
        if (messages.isEmpty()) return;
        if (isRelease) Collections.reverse(messages);

        // The inserted range starts where the new messages go. Example: 4 items and 3 appended
        // make the range (4, 3).
        int startInsertPosition = this.messages.size();
        appendMessages(messages);


        notifyItemRangeInserted(startInsertPosition, this.messages.size() - startInsertPosition);
    }

    /**
     * The list holds messages only, with no day rows, so one message is one inserted row.
     */
    public void addToStart(Message message, boolean scroll) {
        int startInsertPosition = 0;
        int itemCount = 1;

        messages.add(0, message);

        notifyItemRangeInserted(startInsertPosition, itemCount);

        if (layoutManager != null && scroll) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Appends in the given order and sends no notification; addToEnd sends the range insert after
     * calling this.
     */
    public final void appendMessages(ArrayList<Message> messages) {
        for (int i = 0; i < messages.size(); i++) {
            this.messages.add(messages.get(i));
        }
    }

    public final boolean isSameDayAt(int position, Date messageDate) {
        // A position at or past the end gives false rather than an index exception.
        if (this.messages.size() <= position) return false;

        return DateFormatter.isSameDay(messageDate, this.messages.get(position).getCreatedAt());
    }


    /**
     * Removes rows from last to first so that each remaining index stays valid. With three items
     * the loop removes 2, then 1, then 0, and notifies each one.
     */
    public final void removeAllItems() {
        List<Integer> itemPositionsToRemove = new ArrayList<>();

        for (int i = 0; i < this.messages.size(); i++) {
            itemPositionsToRemove.add(i);
        }

        Collections.reverse(itemPositionsToRemove);
        for (int position : itemPositionsToRemove) {
            // The unboxed int picks List.remove(int index), not remove(Object), so this removes by
            // position.
            this.messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void delete(Message message) {
        deleteById(message.getId());
    }


    /**
     * When the id is found, that message is removed. When the id is not found, nothing changes.
     */
    public void deleteById(String id) {
        int deletingMessagePosition = getMessagePositionById(id);

        // getMessagePositionById returns -1 when nothing matches, so an unknown id falls through
        // with no notification.
        if (deletingMessagePosition >= 0) {
            this.messages.remove(deletingMessagePosition);
            notifyItemRemoved(deletingMessagePosition);
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Header mode needs exactly one message with non-empty header text. With one such message
        // the single row is type 0. With two messages both rows are type 1, even if one has header
        // text.
        if (getItemCount() == 1 &&
                !TextUtils.isEmpty(messages.get(0).getHeaderText())) {
            return 0;
        }
        return 1;
    }

    public final int getMessagePositionById(String messageId) {
        for (int i = 0; i < this.messages.size(); i++) {
            // A match needs both ids to be non-null, so a null messageId never matches and the
            // method returns -1. Only the first matching message counts.
            if (messages.get(i).getId() != null && (messageId != null && messages.get(i).getId().contentEquals(messageId))) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (getItemViewType(position) == 0) {
            HeaderMessageHolder headerMessageHolder = (HeaderMessageHolder) holder;
            // Reads message 0, because type 0 occurs only when the list holds a single message.
            headerMessageHolder.messageText.setText(messages.get(0).getHeaderText());
        } else {
            final ReplyMessageHolder replyHolder = (ReplyMessageHolder) holder;

            // Marks this holder as not recyclable, so RecyclerView does not return it to the pool
            // for reuse.
            replyHolder.setIsRecyclable(false);

            String  messageSenderUsername = messages.get(position).getUser().getName();

            if (replyHolder.messageSender != null)
                replyHolder.messageSender.setText(messageSenderUsername);

            CalculateTimeDifference.printDifference(messages.get(position).getCreatedAt());
            // Shows the creation date in the day-month template, not a relative time.
            replyHolder.messageTime.setText(DateFormatter.format(messages.get(position).getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH));

            AppConfigController.getInstance(replyHolder.itemView.getContext());
            // When the profanity flag is on, the text goes through the curse-word filter before
            // display; otherwise the raw text is shown.
            if (AppConfigController.getProfanityFilterEnabled())
                replyHolder.messageText.setText(ProfanityFilterForCurseWord.checkCurseWord(messages.get(position).getText()));
            else {
                replyHolder.messageText.setText(messages.get(position).getText());
            }


            // These are the drawables the holder built and tinted in its constructor: the incoming
            // bubble and the avatar ring.
            replyHolder.messageLayout.setBackground(replyHolder.incomingBackground);
            replyHolder.userAvatar.setBackground(replyHolder.avatarBackground);

            if (replyHolder.userAvatar != null && messages.get(position).getUser().getAvatar() != null) {

                // Picasso loads the avatar URL and shows the black drawable while loading and
                // again if the load fails.
                Picasso.get().load(messages.get(position).getUser().getAvatar()).placeholder(R.drawable.black).error(R.drawable.black).into(replyHolder.userAvatar);

                replyHolder.userAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reads the adapter position at click time instead of using the bound
                        // position, because inserts and removes can shift the row. NO_POSITION
                        // means the holder is no longer bound, so the click is ignored.
                        int position = replyHolder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {

                            Intent i = new Intent(replyHolder.itemView.getContext(), ViewPublicProfileActivity.class);
                            // The sender's id goes under the "VIEW_USER_ID" extra for the profile
                            // screen.
                            i.putExtra("VIEW_USER_ID", messages.get(position).getUser().getId());
                            replyHolder.itemView.getContext().startActivity(i);
                        }
                    }
                });
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (getItemViewType(viewType)) {
            // Type 0 inflates the header layout and type 1 the incoming text message layout; any
            // other value returns null.
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_custom_be_the_first, parent, false);
                return new HeaderMessageHolder(view);
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_custom_incoming_text_message, parent, false);
                return new ReplyMessageHolder(view);
        }

        return null;
    }

    /**
     * Uses the message's own id to find the row it replaces.
     */
    public boolean update(Message message) {
        return update(message.getId(), message);
    }

    public boolean update(String id, Message message) {
        int updatingMessagePosition = getMessagePositionById(id);

        if (updatingMessagePosition >= 0) {
            // The new message replaces the old one at the same index, so only that row is rebound.
            // The result is true, or false when the id is absent.
            messages.set(updatingMessagePosition, message);

            notifyItemChanged(updatingMessagePosition);
            return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it follows the position and not the message.
        return position;
    }

    /**
     * Looks up the row's views and builds its tinted drawables once, when the holder is created,
     * using colors from the app config.
     */
    public class ReplyMessageHolder extends RecyclerView.ViewHolder {

        public CircleImageView userAvatar;
        public TextView messageSender;
        public TextView messageTime;
        public TextView messageText;
        public String themeColor;
        public TextView likeCount;
        public Drawable avatarBackground;
        public int[] chatColors;
        public Drawable themeBackground;
        public Drawable incomingBackground;
        public LinearLayout messageLayout;


        public LayerDrawable strokeBackground;
        public int incomingColor;

        public ReplyMessageHolder(@NonNull View itemView) {
            super(itemView);
            LinearLayout msgMainLayout = itemView.findViewById(R.id.msgMainLayout);
            this.userAvatar = itemView.findViewById(R.id.userAvatar);
            this.messageSender = itemView.findViewById(R.id.messageSender);
            this.messageTime = itemView.findViewById(R.id.messageTime);
            this.messageText = itemView.findViewById(R.id.messageText);

            this.messageLayout = itemView.findViewById(R.id.messageLayout);

            AppConfigController.getInstance(itemView.getContext());

            themeColor = AppConfigController.getThemePrimaryColor();
            AppConfigController.getInstance(itemView.getContext());

            chatColors = AppConfigController.getChatsIncomingOutcomingColors();


            // Index 0 of the configured chat colors is taken as the incoming color.
            incomingColor = chatColors[0];
            incomingBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_bg_with_color);
            // SRC_ATOP paints the color only over the drawable's own pixels, so the bubble keeps
            // its rounded shape.
            incomingBackground.setColorFilter(incomingColor, PorterDuff.Mode.SRC_ATOP);

            avatarBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_rounded);
            // Color.parseColor throws IllegalArgumentException if the theme color string cannot be
            // parsed.
            avatarBackground.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);

            themeBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_bg_with_color);
            themeBackground.setColorFilter(Color.parseColor(themeColor), PorterDuff.Mode.SRC_ATOP);

            strokeBackground = (LayerDrawable) itemView.getResources().getDrawable(R.drawable.rounded_bg_without_color);
            // The layer with id itemId must be a GradientDrawable for this cast and the stroke
            // below to work.
            GradientDrawable gradientDrawable = (GradientDrawable) strokeBackground.findDrawableByLayerId(R.id.itemId);
            // Converts 1.5dp to pixels and truncates to int. At density 2.0 that is 3.0, so the
            // stroke is 3 pixels wide in the theme color.
            gradientDrawable.setStroke((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, itemView.getResources().getDisplayMetrics()), Color.parseColor(themeColor));


        }
    }
    /**
     * Holds the one text view of the header layout, which shows the header text of the only
     * message.
     */
    public class HeaderMessageHolder extends RecyclerView.ViewHolder {

        public TextView messageText;

        public HeaderMessageHolder(@NonNull View itemView) {
            super(itemView);

            this.messageText = itemView.findViewById(R.id.messageText);
        }
    }
}
