/*
 * Shows Chat communities as rounded cards with an image, name, joined-user count and joined
 * marker, inflating whichever layout the caller passes in. That layout must contain a CardView
 * with id root and the other ids the holder looks up, because the holder constructor uses root and
 * the bind uses the rest. The corner radius is read from AppConfigController once in the
 * constructor and applied to each new holder. Each bind with a non-null chat sets the image,
 * count, name and marker, so recycled cards show only the current chat. updateCommunitiesList
 * swaps in a new list and redraws, and taps are reported by adapter position.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DashboardMyCommunitiesAdapter extends RecyclerView.Adapter<DashboardMyCommunitiesAdapter.MyCommunitiesViewHolder> {

    private Context                context;
    private List<Chat>             chats;
    /**
     * A layout resource chosen by the caller, so one adapter can render the same data with
     * different card layouts.
     */
    private int                    layoutId;
    private double                 cornerRadius;
    private OnJoinedCommunityItemClickListener listener;

    public DashboardMyCommunitiesAdapter(Context context, ArrayList<Chat> chats, int layoutId) {
        this.context = context;
        if (this.chats != null) {
            this.chats.clear();
            this.chats.addAll(chats);
        }
        else
            this.chats = chats;
        this.layoutId = layoutId;
        float dimension = context.getResources().getDimension(R.dimen.community_events_panel_height);
        float density = context.getResources().getDisplayMetrics().density;
        Utils.dpToPx((int) (dimension / density), context);
        // Read once here, so every holder created later uses this radius.
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
    }

    @Override
    public int getItemCount() {
        return chats != null ? chats.size() : 0;
    }

    public void setListener(OnJoinedCommunityItemClickListener listener) {
        this.listener = listener;
    }

    public void updateCommunitiesList(List<Chat> chats) {
        // The list is kept by reference, with no copy, so the caller and the adapter share it.
        this.chats = chats;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyCommunitiesViewHolder holder, int position) {

        // A null entry leaves the holder as it was last bound.
        Chat chat = chats.get(position);
        if (chat != null) {

            // The old image is cleared before loading, so a recycled row does not show another
            // community's image while this one loads or when this one has no thumbnail.
            Picasso.get().cancelRequest(holder.imgCommunity);
            holder.imgCommunity.setImageDrawable(null);
            // The image is loaded without a resize or placeholder, so the view stays empty until
            // it arrives.
            if (chat.getThumbnail() != null && chat.getThumbnail().length() > 0) {
                String thumbnail = chat.getThumbnail();
                if (thumbnail != null && thumbnail.length() > 0)
                    Picasso.get().load(thumbnail).into(holder.imgCommunity);
            }

            // A count of zero clears the text, so a recycled holder never shows the previous
            // count.
            if (chat.getJoinedUserCount() > 0)
                holder.lblCommunityCount.setText(chat.getJoinedUserCount() + " " + context.getString(R.string.joined));
            else
                holder.lblCommunityCount.setText("");
            holder.lblCommunity.setText(chat.getChatName());

            // GONE rather than INVISIBLE, so the marker also gives up its space in the layout when
            // the user has not joined.
            if (chat.isIs_joined())
                holder.imgJoined.setVisibility(View.VISIBLE);
            else
                holder.imgJoined.setVisibility(View.GONE);
        }
    }


    @Override
    public MyCommunitiesViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);

        return new MyCommunitiesViewHolder(view);
    }

    public class MyCommunitiesViewHolder extends RecyclerView.ViewHolder {

        public TextView  lblCommunity, lblCommunityCount, tvNewMessages;
        public ImageView ivBlackPlaceholder, imgCommunity, imgJoined;
        public CardView root;

        public MyCommunitiesViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root);
            imgCommunity = view.findViewById(R.id.imageView2);
            lblCommunity = view.findViewById(R.id.lblCommName);
            lblCommunityCount = view.findViewById(R.id.tv_text2);
            imgJoined = view.findViewById(R.id.is_joined_image);
            ivBlackPlaceholder = view.findViewById(R.id.iv_my_event_black_transparent);
            // The radius is converted from dp to pixels once per holder, since holders are reused
            // across binds.
            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so it can be set after holders are
                    // created.
                    if (listener != null) {
                        // NO_POSITION means the row is being removed or the data is changing, and
                        // such a click is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            listener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    public interface OnJoinedCommunityItemClickListener {
        void onItemClick(View view, int position);
    }
}
