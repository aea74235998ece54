package com.g.ralvatia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ViewPublicProfileActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the chats Screen
 */
public class ChatsAdapter extends RecyclerView.Adapter<ChatsAdapter.MyViewHolder> {
    /**
     * When hasHeader is set, adapter position 0 is the header button. Chat positions are then
     * shifted down by one.
     */
    public List<Chat> chats;
    public boolean hasHeader = false;
    public Context context;
    public int layoutRes;
    public boolean isCardStyle;
    public int leftMargin = 0;
    public Double cornerRadius;
    public String source ="";
    public Double panelSpacing;

    // callbacks
    public OnCommunityItemClickListener listener;


    /**
     * Constructor for adding all the parameters
     */
    public ChatsAdapter(Context context, List<Chat> chats, boolean hasHeader, boolean cardStyle) {
        this.context = context;
        // this.chats is always null inside a constructor, so the passed list is stored by
        // reference.
        if (this.chats != null) {
            this.chats.clear();
            this.chats.addAll(chats);
        } else
            this.chats = chats;
        this.hasHeader = hasHeader;
        isCardStyle = cardStyle;
        if (cardStyle)
            layoutRes = R.layout.recycler_chat_card_item;
        else
            layoutRes = R.layout.recycler_chat_card_item_horizontal_scroll;

        AppConfigController.getInstance(context);
        cornerRadius = AppConfigController.getCornerRadius();

        AppConfigController.getInstance(context);
        panelSpacing = AppConfigController.getPanelSpacing();
    }


    public ChatsAdapter(Context context, List<Chat> chats, String source, boolean hasHeader, boolean cardStyle, int leftMargin) {
        this(context, chats, source, hasHeader, cardStyle);
        this.leftMargin = leftMargin;
    }

    public ChatsAdapter(Context context, List<Chat> chats, String source, boolean hasHeader, boolean cardStyle) {
        this.context = context;
        this.source = source;
        if (this.chats != null) {
            this.chats.clear();
            this.chats.addAll(chats);
        } else
            this.chats = chats;
        this.hasHeader = hasHeader;
        isCardStyle = cardStyle;
        if (cardStyle)
            layoutRes = R.layout.recycler_chat_card_item;
        else
            layoutRes = R.layout.recycler_chat_card_item_horizontal_scroll_community;

        // When the source is "Community" (case ignored here), the horizontal community layout is
        // used even when cardStyle is true.
        if (source.equalsIgnoreCase("Community"))
            layoutRes = R.layout.recycler_chat_card_item_horizontal_scroll_community;

        AppConfigController.getInstance(context);
        cornerRadius = AppConfigController.getCornerRadius();

        AppConfigController.getInstance(context);
        panelSpacing = AppConfigController.getPanelSpacing();

    }

    @Override
    public int getItemCount() {
        // A null list gives 0 items, and that includes the header.
        if (hasHeader) return chats != null ? chats.size() + 1 : 0;
        else
            return chats != null ? chats.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader && position == 0) return 0;
        else
            return 1;
    }

    public void setListener(OnCommunityItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Replaces the list with a new one and refreshes the adapter.
     */
    public void updateCommunityList(List<Chat> communityItemArrayList) {
        chats = communityItemArrayList;

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if (holder.getItemViewType() == 1) {
            if (leftMargin > 0) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The extra left margin applies only to position 0. It is reset to 0 elsewhere so
                // recycled views do not keep it.
                layoutParams.leftMargin = position == 0 ? leftMargin : 0;
            }

            // Removes the header offset. Example: with a header, position 3 maps to chats.get(2).
            int currentPosition = hasHeader ? position - 1 : position;
            final Chat chat = chats.get(currentPosition);
            if (chat != null) {
                final List<HubPerson> hubPeople = isCardStyle ? null : chat.getHubPersonList();
                final String imageUrl = chat.getThumbnail();
                final int usersInCom = chat.getJoinedUserCount();
                final String nameOfCommunity = chat.getChatName();
                final boolean is_joined = chat.isIs_joined();
                final boolean is_broadcasting = chat.isBroadcasting();
                final int unreadMessageCount = chat.getUnreadMessageCount();

                // Clears the recycled image first so the old thumbnail does not show while the new
                // one loads.
                holder.imgCommunity.setImageDrawable(null);

                if (imageUrl != null && imageUrl.length() > 0) {


                    Picasso.get().load(imageUrl).resize(300, 300).centerCrop().into(holder.imgCommunity);

                    // Darkens loaded images so the white labels stay readable. Without an image
                    // the overlay is fully transparent.
                    holder.ivBlackPlaceholder.setAlpha(0.35f);

                } else
                    holder.ivBlackPlaceholder.setAlpha(0.0f);

                // The count text is only set when it is positive, so a recycled holder keeps its
                // old text when the count is 0.
                if (usersInCom > 0) {

                    holder.lblCommunityCount.setText(usersInCom + " " + context.getResources().getString(R.string.joined));
                }
                if (nameOfCommunity != null) {
                    holder.lblCommunity.setText(nameOfCommunity);
                }

                if (is_joined)
                    holder.imgJoined.setVisibility(View.VISIBLE);
                else {
                    holder.imgJoined.setVisibility(View.GONE);
                }

                if (unreadMessageCount > 0) {
                    holder.rlNewMessages.setVisibility(View.VISIBLE);
                    holder.tvNewMessages.setText("" + unreadMessageCount);
                } else {
                    holder.rlNewMessages.setVisibility(View.GONE);
                }


                // This check is case-sensitive, unlike the layout choice in the constructor.
                if (source.equals("Community")) {
                    holder.bindPeople(chat);
                }


            }
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        if (viewType == 0) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_community_button_item, parent, false);

        } else if (viewType == 1) {

            itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);

            if (source.equals("Community") && !isCardStyle) {

                // The card width is 87% of the full screen width. Example: 1080px gives 939px.
                int width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.87);

                itemView.getLayoutParams().width = width;

                View root = itemView.findViewById(R.id.root);
            }
        }

        return new MyViewHolder(itemView, isCardStyle);
    }

    /**
     * My View holder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivBlackPlaceholder;
        public TextView lblCommunity, lblCommunityCount, tvNewMessages;
        public ImageView imgCommunity;
        public ActionImageView imgJoined;
        public CardView root;
        public View shadowLayoutParent;

        public RecyclerView rvPeople;
        public TextView feature_description;
        public RelativeLayout rlNewMessages;

        /**
         * Constructor for custom view holder
         */
        public MyViewHolder(View view, boolean isCardStyle) {
            super(view);

            root = view.findViewById(R.id.root);

            // The height is 45% of the screen width. The cast means context must be an Activity.
            view.getLayoutParams().height = (int) (ToolsAndFunctions.getScreenWidth((Activity) context) * 0.45);


            root.setCardBackgroundColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
            shadowLayoutParent = view.findViewById(R.id.shadowLayout);
            imgCommunity = view.findViewById(R.id.imageView2);

            lblCommunity = view.findViewById(R.id.lblCommName);
            lblCommunityCount = view.findViewById(R.id.tv_text2);
            imgJoined = view.findViewById(R.id.is_joined_image);
            ivBlackPlaceholder = view.findViewById(R.id.iv_my_event_black_transparent);
            tvNewMessages = view.findViewById(R.id.tv_new_messages);
            rlNewMessages = view.findViewById(R.id.rlNewMessages);

            rvPeople = view.findViewById(R.id.rv_people);
            feature_description = view.findViewById(R.id.feature_description);

            if (rvPeople != null) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext(), RecyclerView.HORIZONTAL, false);
                rvPeople.setLayoutManager(layoutManager);
            }
            lblCommunity.setTextColor(Color.WHITE);
            lblCommunityCount.setTextColor(Color.WHITE);
            tvNewMessages.setTypeface(AppConfigController.getHeadingTextTypeface(context));
            tvNewMessages.setTextColor(Color.parseColor(AppConfigController.getHeadingText().getColour()));
            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

            // Doubles the panel spacing in dp and goes through a string and parseFloat to get a
            // float. Example: 4.0 becomes "8.0", which is 8dp of padding on each side.
            String strPanelSpacing = 2 * panelSpacing + "";
            double nPanelSpacing = Float.parseFloat(strPanelSpacing);
            int margin = (int) ToolsAndFunctions.convertDpToPixel((float) nPanelSpacing, context);
            shadowLayoutParent.setPadding(margin, margin, margin, margin);
            // Setting on click listeners on item.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onCommunityItemClick(view, position);
                        }
                    }
                }
            });
        }


        /**
         * Lists up to two names, e.g. "A, B". With more than two people, those names are shrunk to
         * 90% and greyed, then "+N other" is added, with an "s" when N is above 1. An empty list
         * gives empty text.
         */
        public final Editable buildNamesText(List<HubPerson> people, Chat chat) {
            SpannableStringBuilder text = SpannableStringBuilder.valueOf("");

            if (people.size() >= 2)
                text.append(people.get(0).getUserName() + ", " + people.get(1).getUserName());

            if (people.size() == 1)
                text.append(people.get(0).getUserName());

            if (people.size() > 2) {
                text.setSpan(new RelativeSizeSpan(0.9f), 0, text.length(), 0);

                text.setSpan(new ForegroundColorSpan(Color.parseColor("#CECECE")), 0, text.length(), 0);

                text.append(Html.fromHtml("&nbsp<b>+" + (people.size() - 2) + " other" + (people.size() > 3 ? "s<b>" : "")));
            }
            return text;


        }

        public final void bindPeople(Chat chat) {

            ArrayList<HubPerson> people = chat.getHubPersonList();
            ToolsAndFunctions.showLogs("Chat - " + chat.getChatName() + " <> " + chat.getChatId() + " <> " + chat.getJoinedUserCount() + " <> " + (people != null ? people.size() : 0));

            if (people != null) {
                // The total shown is the larger of the list size and the joined count, so it is
                // never below the number of faces loaded.
                PeopleProfilePicAdapter peopleProfilePicAdapterHome = new PeopleProfilePicAdapter(context, people, PeopleProfilePicAdapter.DEFAULT_CARDS_COUNT, Math.max(people.size(), chat.getJoinedUserCount()), (int) context.getResources().getDimension(R.dimen.peopleImageSizeDefault));
                peopleProfilePicAdapterHome.setListener(new PeopleProfilePicAdapter.OnHubPeopleItemClickListener() {
                    @Override
                    public void onHubPeopleItemClick(View view, int position) {
                        Intent intent = new Intent(view.getContext(), ViewPublicProfileActivity.class);
                        intent.putExtra("VIEW_USER_ID", people.get(position).getUserId());
                        view.getContext().startActivity(intent);
                    }
                });
                rvPeople.setVisibility(View.VISIBLE);
                feature_description.setVisibility(View.VISIBLE);
                // Removes the earlier decoration before adding a new one. Otherwise rebinding
                // would stack the negative overlaps.
                if (rvPeople.getItemDecorationCount() > 0)
                    rvPeople.removeItemDecorationAt(0);
                rvPeople.addItemDecoration(new NegativeMarginItemDecorator(-40, people.size()));
                rvPeople.setAdapter(peopleProfilePicAdapterHome);
                feature_description.setText(buildNamesText(people, chat));
                feature_description.setTextColor(Color.WHITE);
            } else {
                rvPeople.setVisibility(View.GONE);
                feature_description.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Call back interface for callback
     */
    public interface OnCommunityItemClickListener {

        void onCommunityItemClick(View view, int position);

    }


}
