/*
 * Shows a list of Message replies in a RecyclerView. Each row has the sender, time, text, like
 * count and a nested list of that message's own replies, or the list shows a single header row
 * when it holds one message with header text. Each ReplyMessageHolder owns a replies list, a
 * PopReplyAdapter and paging fields, and View replies fetches pages through RepliesController,
 * stepping the offset by 10, while appendReplies turns each Post into a Message. Row and add-reply
 * taps either open RepliesToPostFragment (when homeScreen is set) or pass the message, taggedUsers
 * and replies to replyListener. The row tapped last becomes currentReplyAdapter, which
 * notifyCurrentReplyAdapter refreshes.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.controllers.RepliesController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.RepliesToPostFragment;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.retrofit.model.community.model.User;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.CalculateTimeDifference;
import com.g.ralvatia.utils.PopOverReplyInterface;
import com.g.ralvatia.utils.PopReplyAPI;
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PopMainReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to show; the like handler writes the liked flag and the new counts back into these same
     * Message objects.
     */
    public ArrayList<Message> messages;
    private ArrayList<HubPerson> staticUsers = new ArrayList<>();
    /**
     * Called from triggerPopReply with the tapped message and the row's loaded replies.
     */
    public PopOverReplyInterface replyListener;
    /**
     * Authors of loaded replies, gathered by triggerPopReply from every row that is tapped;
     * nothing in this class removes entries, so the list grows across rows.
     */
    public ArrayList<User> taggedUsers = new ArrayList<User>();
    /**
     * Nested adapter of the row that last went through the tap path; it stays null until then, and
     * notifyCurrentReplyAdapter skips it while null.
     */
    public PopReplyAdapter currentReplyAdapter;
    /**
     * When false, both binding and updateReplyCountText keep the Add reply button hidden on every
     * row.
     */
    public boolean canAddReply= false;

    /* view types */
    private static final int USER_MESSAGE = 1;
    /**
     * FIRST_TIME is the header row used for a one-item list with header text; every other row is
     * USER_MESSAGE.
     */
    private static final int FIRST_TIME   = 0;
    public boolean homeScreen =false;
    /**
     * Read in the ReplyMessageHolder constructor for the bubble colour and on each add-reply tap,
     * so it must be set before rows are created for the colour to follow it.
     */
    public void setHomeScreen(boolean homeScreen) {
        this.homeScreen = homeScreen;

    }
    public boolean isHomeScreen()
    {
        return homeScreen;
    }



    /**
     * Rows built through this constructor always allow adding replies.
     */
    public PopMainReplyAdapter(ArrayList<HubPerson> users, ArrayList<Message> messages, PopOverReplyInterface listener) {

        this.messages = messages;
        this.replyListener= listener;
        canAddReply = true;
    }
    /**
     * Lets the caller hide Add reply on all rows through canAddReply.
     */
    public PopMainReplyAdapter(ArrayList<Message> messages, PopOverReplyInterface listener, boolean canAddReply) {

        this.messages = messages;
        this.replyListener= listener;
        this.canAddReply = canAddReply;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout follows getItemViewType's rule: the header layout for a single message with
        // header text, the incoming-message layout otherwise.
        int holderType =  getItemViewType(viewType);

        RecyclerView.ViewHolder holder = null;

        switch (holderType) {
            case USER_MESSAGE:
                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_custom_incoming_text_message, parent, false);
                holder = new ReplyMessageHolder(view2);
                break;
            case FIRST_TIME:
                View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_custom_be_the_first, parent, false);
                holder = new HeaderMessageHolder(view1);
                break;
        }

        // getItemViewType only returns the two handled types, so holder is always set here.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int holderType =  getItemViewType(position);


        switch (holderType) {
            case USER_MESSAGE:
                ReplyMessageHolder replyHolder = (ReplyMessageHolder) holder;
                // The holder is not reused for other positions, so its replies list and paging
                // fields stay tied to the row it was bound to.
                replyHolder.setIsRecyclable(false);
                String userName = messages.get(position).getUser().getName();
                if(replyHolder.messageSender!=null)
                {
                    replyHolder.messageSender.setText(userName);
                }
                Date date = messages.get(position).getCreatedAt();
                CalculateTimeDifference.printDifference(date);

                replyHolder.messageTime.setText(DateFormatter.format(messages.get(position).getCreatedAt(), DateFormatter.Template.STRING_DAY_MONTH_NO));

                // With the app-config profanity filter on, the text passes through
                // ProfanityFilterForCurseWord before it is shown.
                if(AppConfigController.getInstance(replyHolder.itemView.getContext()).getProfanityFilterEnabled())
                {
                    replyHolder.messageText.setText(ProfanityFilterForCurseWord.checkCurseWord(messages.get(position).getText()));

                }
                else{
                    replyHolder.messageText.setText(messages.get(position).getText());
                }

                // Tagging is applied to the text already in the view, so it runs after the filter
                // step and sees the filtered text.
                MessageHolders.setUserTaggingText(replyHolder.itemView.getContext(),replyHolder.messageText.getText().toString(),replyHolder.messageText);

                // Add reply is hidden when the comment count is null; otherwise it keeps its
                // current visibility unless canAddReply hides it below.
                if (messages.get(position).getComments() != null) {

                } else {

                    replyHolder.txtAddReply.setVisibility(View.GONE);

                }
                if(!canAddReply)
                {
                    replyHolder.txtAddReply.setVisibility(View.GONE);
                }


                if (messages.get(position).getLikes() == null){
                    replyHolder.likeCount.setText("0");
                    messages.get(position).setLikes(0);
                }else {
                    replyHolder.likeCount.setText(messages.get(position).getLikes()+"");
                }
                /* add comments count and show related UI */
                if (messages.get(position).getComments() != null && messages.get(position).getComments()!=0) {
                    /* comments count is greater than 0, so update the reply views */
                    replyHolder.totalReplies = messages.get(position).getComments();
                    // The total is passed as the loaded count, which picks the end-of-list branch;
                    // for example, 3 comments gives "View " plus the replies string plus " (3)"
                    // and makes the text unclickable.
                    replyHolder.updateReplyCountText(replyHolder.totalReplies);

                } else {
                    /* hide reply views */
                    replyHolder.txtViewReply.setVisibility(View.GONE);
                }

                // The drawables were tinted once in the holder's constructor, so the row keeps the
                // theme colours from the moment it was created.
                replyHolder.messageLayout.setBackground(replyHolder.bubbleDrawable);
                replyHolder.avatarView.setBackground(replyHolder.avatarBackground);

                // The liked state picks between the filled theme-colour background and the
                // outlined one.
                if(messages.get(position).getLiked())
                {
                    replyHolder.likeLayout.setBackground(replyHolder.likedBackground);
                }
                else{
                    replyHolder.likeLayout.setBackground(replyHolder.unlikedBackground);
                }



                // If this holder already has replies loaded for the same message id, they are
                // shown again along with the count text.
                if (!TextUtils.isEmpty(replyHolder.parentMessageId) && messages.get(position).getId().equalsIgnoreCase(replyHolder.parentMessageId)) {
                    /* the parent message has been opened for the user already */
                    replyHolder.loadReplyIfAvailable();
                }

                /* handle like unlike status */
                replyHolder.likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // adapterPos is checked against NO_POSITION, like the other handlers.
                        // getLikeCount must not be null here; bind sets likes to 0 when
                        // they are null.
                        int adapterPos = replyHolder.getAdapterPosition();
                        if (adapterPos == RecyclerView.NO_POSITION) {
                            return;
                        }

                        // Toggles the like. For example, a liked reply with 4 likes becomes
                        // unliked with 3; the view and the model change first, and the API call
                        // gets only the context and the message id.
                        if (messages.get(adapterPos).getLiked()){

                            replyHolder.likeLayout.setBackground(replyHolder.unlikedBackground);
                            messages.get(adapterPos).setLiked(false);
                            int likeCount = messages.get(adapterPos).getLikeCount().intValue();
                            likeCount--;
                            messages.get(adapterPos).setLikes(likeCount);
                            replyHolder.likeCount.setText(likeCount+"");

                            PopReplyAPI.setUnLikeReply(replyHolder.itemView.getContext(), messages.get(adapterPos).getId());

                        }else {
                            replyHolder.likeLayout.setBackground(replyHolder.likedBackground);
                            messages.get(adapterPos).setLiked(true);
                            int likeCount = messages.get(adapterPos).getLikeCount().intValue();
                            likeCount++;
                            messages.get(adapterPos).setLikes(likeCount);
                            replyHolder.likeCount.setText(likeCount+"");

                            PopReplyAPI.setLikeReply(replyHolder.itemView.getContext(), messages.get(adapterPos).getId());

                        }
                    }
                });

                /* handle Hide reply action */
                replyHolder.txtHideReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Collapses the replies and resets the paging state, so the next View
                        // replies tap starts again from offset 0.
                        replyHolder.txtViewReply.setVisibility(View.VISIBLE);
                        replyHolder.txtHideReply.setVisibility(View.GONE);
                        replyHolder.replyRecyclerView.setVisibility(View.GONE);
                        replyHolder.parentMessageId = "";
                        replyHolder.replyOffset = 0;
                        replyHolder.loadedCount = 0;
                        replyHolder.txtViewReply.setClickable(true);

                        // Emptying the list and refreshing the nested adapter drops every row it
                        // showed.
                        replyHolder.replies.clear();
                        replyHolder.replyAdapter.notifyDataSetChanged();

                    }
                });

                /* handle View replies event */
                replyHolder.txtViewReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int adapterPos = replyHolder.getAdapterPosition();
                        if (adapterPos != RecyclerView.NO_POSITION) {

                            String postID = messages.get(adapterPos).getId();

                            if (!postID.equalsIgnoreCase(replyHolder.parentMessageId)) {
                                /* user is viewing replies for a different message */
                                replyHolder.replies.clear();
                            }

                            replyHolder.parentMessageId = postID;

                            // Paging: a first tap (0 loaded) fetches offset 0, and with 10 loaded
                            // the next tap fetches offset 10 and appends, giving up to 20. With
                            // fewer than 10 loaded, for example 7, the list is cleared and offset
                            // 0 is fetched again.
                            if (replyHolder.replies.size() > 0 && replyHolder.replies.size() >= 10) {
                                /* load the next page of 10 replies */
                                replyHolder.replyOffset += 10;

                            } else {
                                replyHolder.replyOffset = 0;
                                replyHolder.replies.clear();
                            }

                            // The request is asynchronous; on success appendReplies adds the page
                            // and updates the count text.
                            replyHolder.fetchReplies(postID, replyHolder.replyOffset,v);
                        }
                    }
                });

                replyHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Reads the position captured at bind time, where the other handlers read
                        // getAdapterPosition.
                        if (!messages.get(position).getId().equalsIgnoreCase(replyHolder.parentMessageId)) {
                            /* user is viewing replies for a different message */
                            replyHolder.replies.clear();
                        }

                        // Because the clear runs first, a different message is sent with an empty
                        // replies list; parentMessageId and currentReplyAdapter are set only after
                        // the listener call.
                        replyHolder.triggerPopReply(messages.get(position));
                        replyHolder.parentMessageId = messages.get(position).getId();
                        currentReplyAdapter = replyHolder.replyAdapter;
                    }
                });

                replyHolder.txtAddReply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (homeScreen)
                        {
                            // The cast needs the view's context to be an AppCompatActivity,
                            // because the dialog fragment is shown through its support fragment
                            // manager.
                            FragmentManager fm = ((AppCompatActivity) v.getContext()).getSupportFragmentManager();
                            Message message=messages.get(position);
                            RepliesToPostFragment fragment = RepliesToPostFragment.newInstance();
                            fragment.setOriginalMessage(message);
                            fragment.setUserPostId(message.getId());
                            fragment.show(fm,"replies_to_post_fragment");
                        }
                        else{
                            // Same path as a tap on the row itself.
                            if (!messages.get(position).getId().equalsIgnoreCase(replyHolder.parentMessageId)) {
                                /* user is viewing replies for a different message */
                                replyHolder.replies.clear();
                            }

                            replyHolder.triggerPopReply(messages.get(position));
                            replyHolder.parentMessageId = messages.get(position).getId();
                            currentReplyAdapter = replyHolder.replyAdapter;
                        }
                    }
                });

                if(replyHolder.avatarView!=null) {
                    if (messages.get(position).getUser().getAvatar() != null) {
                        // An empty avatar URL starts no load, so the view keeps whatever image it
                        // already has.
                        if (!TextUtils.isEmpty(messages.get(position).getUser().getAvatar())) {
                            Picasso.get().load(messages.get(position).getUser().getAvatar()).placeholder(R.drawable.black).error(R.drawable.black).into(replyHolder.avatarView);
                        }
                        // The profile click handler is attached whenever the avatar URL is
                        // non-null, even when it is empty.
                        replyHolder.avatarView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int adapterPos = replyHolder.getAdapterPosition();
                                if (adapterPos != RecyclerView.NO_POSITION) {

                                    Intent intent = new Intent(replyHolder.itemView.getContext(), ViewPublicProfileActivity.class);
                                    // The profile screen receives the author's id under the
                                    // VIEW_USER_ID key.
                                    intent.putExtra("VIEW_USER_ID", messages.get(adapterPos).getUser().getId());
                                    replyHolder.itemView.getContext().startActivity(intent);
                                }
                            }
                        });
                    }
                }
                break;
            case FIRST_TIME:
                HeaderMessageHolder headerMessageHolder = (HeaderMessageHolder) holder;
                // The header always comes from the first message, since this type is only used for
                // a one-item list.
                headerMessageHolder.messageText.setText(messages.get(0).getHeaderText());
                break;
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();

    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it changes whenever rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Only a list of exactly one message with non-empty header text gets the header row; a
        // one-item list without header text and every longer list use USER_MESSAGE.
        if (getItemCount() == 1){
            if (!TextUtils.isEmpty(messages.get(0).getHeaderText())){
                return FIRST_TIME;
            }
        }

        return USER_MESSAGE;
    }

    public void notifyCurrentReplyAdapter()
    {
        // Refreshes the nested list of the row that last went through triggerPopReply, so replies
        // changed outside can appear.
        if (currentReplyAdapter != null){
            //refresh adapter
            currentReplyAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Holds the single text view of the header row.
     */
    public class HeaderMessageHolder extends RecyclerView.ViewHolder {


        public   TextView messageText;


        public HeaderMessageHolder(@NonNull View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.messageText);

        }

    }

    /**
     * One reply row. It also owns that message's nested reply list, its adapter and its paging
     * state, and it builds the themed drawables once in the constructor.
     */
    public class ReplyMessageHolder extends RecyclerView.ViewHolder {

        public  TextView messageSender;
        public  TextView messageTime;
        public  TextView messageText;
        public  TextView likeCount;
        public TextView txtViewReply, txtHideReply, txtAddReply;
        public LinearLayout mainLayout;
        public LinearLayout messageLayout;
        public LinearLayout likeLayout;
        public CircleImageView avatarView;
        public RecyclerView replyRecyclerView;
        public LinearLayoutManager replyLayoutManager;
        public PopReplyAdapter replyAdapter;
        /**
         * Id of the message whose replies are in replies; set to an empty string when the replies
         * are hidden.
         */
        public String parentMessageId;
        /**
         * The list given to replyAdapter; each change here is followed by notifyDataSetChanged.
         */
        public ArrayList<Message> replies = new ArrayList<>();
        /**
         * Comment count of the bound message, used as the end point in updateReplyCountText.
         */
        public int totalReplies;
        /**
         * Number of replies loaded, kept equal to replies.size() after each load.
         */
        public int loadedCount;
        /**
         * Offset of the last requested page; View replies moves it in steps of 10.
         */
        public int replyOffset = 0;

        public int bubbleColor;
        public Drawable bubbleDrawable;
        public Drawable likedBackground;
        public LayerDrawable unlikedBackground;
        public Drawable avatarBackground;
        public int chatColors[];
        public String themePrimaryColor;


        /**
         * Finds the row views, sets up the nested reply list and tints the backgrounds with
         * colours from AppConfigController.
         */
        public ReplyMessageHolder(@NonNull View itemView) {
            super(itemView);

            User user = new User(SettingsController.getUserID(itemView.getContext()), SettingsController.getUserName(itemView.getContext()), SettingsController.getProfilePicURL(itemView.getContext()), false, SettingsController.getCompany(itemView.getContext()));


            mainLayout = itemView.findViewById(R.id.msgMainLayout);
            avatarView = itemView.findViewById(R.id.userAvatar);
            messageSender = itemView.findViewById(R.id.messageSender);
            messageTime = itemView.findViewById(R.id.messageTime);
            messageText = itemView.findViewById(R.id.messageText);
            likeLayout= itemView.findViewById(R.id.layoutLikeUnlike);
            likeCount = itemView.findViewById(R.id.likeCount);
            replyRecyclerView = itemView.findViewById(R.id.replyRecyclerView);
            txtViewReply = itemView.findViewById(R.id.txtViewReply);
            txtHideReply = itemView.findViewById(R.id.txtHideReply);
            txtAddReply = itemView.findViewById(R.id.txtAddReply);
            messageLayout = itemView.findViewById(R.id.messageLayout);

            replyLayoutManager = new LinearLayoutManager(itemView.getContext());
            replyRecyclerView.setLayoutManager(replyLayoutManager);
            replyRecyclerView.smoothScrollToPosition(0);
            replyRecyclerView.setNestedScrollingEnabled(true);
            // The nested list is told its size does not depend on its contents, so adapter changes
            // don't make it measure itself again.
            replyRecyclerView.setHasFixedSize(true);

            replyAdapter = new PopReplyAdapter(replies);
            replyRecyclerView.setAdapter(replyAdapter);

            // Colours come as strings and go through Color.parseColor, which throws
            // IllegalArgumentException on a value it cannot parse.
            themePrimaryColor=  AppConfigController.getInstance(itemView.getContext()).getThemePrimaryColor();
            String themeBGEndColor= AppConfigController.getInstance(itemView.getContext()).getTheme().getColours().getDefaultBackground().getBgEndColour();

            chatColors=AppConfigController.getInstance(itemView.getContext()).getChatsIncomingOutcomingColors();

            // The bubble uses the first chat colour, or the theme background end colour when
            // homeScreen was already set before this holder was built.
            bubbleColor=chatColors[0];
            if(homeScreen)
            {
                bubbleColor = Color.parseColor(themeBGEndColor);
            }
            bubbleDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_bg_with_color);
            // SRC_ATOP keeps the shape's outline and paints the colour over its opaque pixels.
            bubbleDrawable.setColorFilter(bubbleColor, PorterDuff.Mode.SRC_ATOP);

            avatarBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_rounded);
            avatarBackground.setColorFilter(Color.parseColor(themePrimaryColor), PorterDuff.Mode.SRC_ATOP);

            likedBackground = ContextCompat.getDrawable(itemView.getContext(), R.drawable.rounded_bg_with_color);
                    likedBackground.setColorFilter(Color.parseColor(themePrimaryColor), PorterDuff.Mode.SRC_ATOP);

            // The resource must be a layer-list with a GradientDrawable under the R.id.itemId
            // layer for these casts to hold.
            unlikedBackground = (LayerDrawable) itemView.getResources().getDrawable(R.drawable.rounded_bg_without_color);
            GradientDrawable gradientDrawable = (GradientDrawable) unlikedBackground.findDrawableByLayerId(R.id.itemId);


            // stroke width of the unliked background, in dp
            float widthInDp = 1.5f;
            // Converts 1.5dp to pixels and truncates; for example, a density of 2.0 gives 3px and
            // a density of 1.5 gives 2.25, which becomes 2px.
            int strokeWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, widthInDp,
                    itemView.getResources().getDisplayMetrics()
            );
            gradientDrawable.setStroke(strokeWidth,Color.parseColor(themePrimaryColor));


        }

        /**
         * Sets the view, hide and add texts from the loaded count compared with totalReplies; the
         * singular or plural string is chosen by the loaded count, not by the number left.
         */
        private void updateReplyCountText(int loadedPostsCount) {

            // Example: with a total of 25 and 10 loaded, this shows "View more (15) " plus the
            // replies string.
            if (loadedPostsCount > 0 && loadedPostsCount < totalReplies) {
                /* load more */
                txtViewReply.setText("View more (" + (totalReplies - loadedPostsCount) + ") " + (loadedPostsCount == 1 ? itemView.getContext().getString(R.string.reply) : itemView.getContext().getString(R.string.replies)));

            } else if (loadedPostsCount > 0 && loadedPostsCount >= totalReplies) {
                /* reached the end of list */
                txtViewReply.setClickable(false);
                // Example: with 3 loaded out of 3, this shows "View " plus the replies string plus
                // " (3)", and the text stops being clickable.
                txtViewReply.setText("View " + (loadedPostsCount == 1 ? itemView.getContext().getString(R.string.reply) : itemView.getContext().getString(R.string.replies)) + " (" + loadedPostsCount + ")");

            }

            // Once anything is loaded, Add reply follows canAddReply; with nothing loaded, the
            // texts go back to their defaults and the hide button is removed.
            if (loadedPostsCount > 0) {
                if(!canAddReply){
                    txtAddReply.setVisibility(View.GONE);

                }
                else{
                    txtAddReply.setVisibility(View.VISIBLE);

                }
                txtViewReply.setVisibility(View.VISIBLE);
                txtHideReply.setText("Hide " + (loadedPostsCount == 1 ? itemView.getContext().getString(R.string.reply) : itemView.getContext().getString(R.string.replies)));

            } else {
                /*no replies*/
                txtViewReply.setText("View More");
                txtHideReply.setText("Hide Reply");
                txtHideReply.setVisibility(View.GONE);
            }
        }

        /**
         * Used on rebind to show replies that were already fetched, without a new request.
         */
        public void loadReplyIfAvailable() {

            if (replies != null && replies.size() > 0) {
                showReplyViews();
                replyAdapter.notifyDataSetChanged();
                updateReplyCountText(replies.size());
                loadedCount = replies.size();
            }
        }

        /**
         * The success callback both shows the nested views and appends the page; on error only a
         * toast is shown and the state is left as it was.
         */
        private void fetchReplies(String postID, int offset, final View v) {

            RepliesController.getInstance().getReplies(v.getContext(), postID, offset, new RepliesController.GetRepliesListener() {
                @Override
                public void onSuccess(List<Post> list) {
                    showReplyViews();
                    appendReplies(list);
                }

                @Override
                public void onError() {
                    Toast.makeText(v.getContext(), "data not available", Toast.LENGTH_SHORT).show();
                }
            });
        }

        /**
         * Turns each Post into a Message, appends them to replies and refreshes both the nested
         * list and the count text.
         */
        private void appendReplies(List<Post> list) {

            // An empty page is ignored. For example, with 10 loaded, a second page of 10 is
            // appended, giving 20, and a page of 7 is appended, giving 17.
            if (!list.isEmpty()) {
                List<Message> messageList = new ArrayList<>();

                for (Post post : list) {
                    Message message;
                    Date date = null;

                    // A null or empty datetime becomes the current time; any other value is read
                    // as epoch milliseconds.
                    if (post.getDatetime() != null) {

                        String time = post.getDatetime();

                        if (time.equalsIgnoreCase("")) {

                            date = new Date();

                        } else {

                            // A value that is not a whole number makes Long.parseLong throw
                            // NumberFormatException.
                            long millis = Long.parseLong(time);

                            date = new Date(millis);

                        }

                    } else {

                        date = new Date();

                    }


                    // Reply authors are built with a null company and the same false flag for
                    // every reply.
                    User user = new User(post.getUserId(), post.getUserName(), post.getProfilePicUrl(), false, null);
                    message = new Message(post.getUserpostId(), post.getBody(), user, date);

                    // A photo URL takes precedence over a video URL; both cases use the post
                    // thumbnail as the image.
                    if (post.getPhotoUrl() != null && post.getPhotoUrl().length() > 0) {
                        message.setUrl(post.getPhotoUrl());
                        message.setStoryImage(true);
                        message.setImage(new Message.Image(post.getThumbnailURL()));

                    } else if (post.getVideoUrl() != null && post.getVideoUrl().length() > 0) {
                        message.setUrl(post.getVideoUrl());
                        message.setStoryVideo(true);
                        message.setImage(new Message.Image(post.getThumbnailURL()));
                    }
                    // A file is attached on its own check, so a reply can carry both media and a
                    // file.
                    if (post.getFileUrl() != null && post.getFileUrl().length() > 0) {
                        message.setFile(new Message.File(post.getFileUrl(),post.getBody(),post.getFileName()));
                    }

                    // The liked flag is set only when the post reports one; otherwise the Message
                    // keeps its default.
                    if (post.getLiked() != null){
                        message.setLiked(post.getLiked());
                    }

                    message.setLikes(post.getLikes());
                    // The reply's own comment count comes from the post's posts field.
                    message.setComments(post.getPosts());

                    messageList.add(message);

                }


                replies.addAll(messageList);
                replyAdapter.notifyDataSetChanged();

                // loadedCount counts every reply loaded so far, not only the last page.
                loadedCount = replies.size();

                updateReplyCountText(loadedCount);
            }

        }

        /**
         * Shows the nested list and the hide button; the view-replies text keeps its state.
         */
        private void showReplyViews() {

            replyRecyclerView.setVisibility(View.VISIBLE);
            txtHideReply.setVisibility(View.VISIBLE);

        }

        /**
         * Adds each loaded reply's author to taggedUsers, then hands the message, taggedUsers and
         * replies to replyListener.
         */
        private void triggerPopReply(Message message) {


            for (int i = 0; i < replies.size(); i++) {

                User user = replies.get(i).getUser();

                String id = user.getId();

                // taggedUsers is searched by user id, so each reply author is added once. The list
                // is shared by all rows of the adapter.
                if (!containsTaggedUser(id)) {
                    taggedUsers.add(user);
                }
            }

            // The listener receives the shared lists themselves, so anything it changes in them
            // shows up here as well.
            replyListener.popReplyButtonClicked(message, taggedUsers, replies);

        }

        /**
         * Linear search by id; TextUtils.equals treats two null ids as equal, so an author without
         * an id is added at most once.
         */
        private boolean containsTaggedUser(String id) {
            for (User tagged : taggedUsers) {
                if (TextUtils.equals(id, tagged.getId())) {
                    return true;
                }
            }
            return false;
        }


    }


}
