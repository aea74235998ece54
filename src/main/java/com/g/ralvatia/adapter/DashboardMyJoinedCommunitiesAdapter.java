/*
 * Shows a list of Hub items as cards in a RecyclerView, using either a list or a grid card layout
 * chosen once at construction. The constructor picks the layout and reads the corner radius from
 * AppConfigController. The inner view holder reads the adapter's context and cornerRadius when it
 * builds each card, so both must be set before the first holder is created. onBindViewHolder fills
 * the thumbnail, name and joined badge for each position. Taps are forwarded with the adapter
 * position to the optional listener set through setListener, and updateEventsList swaps the whole
 * list and redraws every row.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DashboardMyJoinedCommunitiesAdapter extends RecyclerView.Adapter<DashboardMyJoinedCommunitiesAdapter.MyEventsViewHolder> {

    public Context context;

    public List<Hub> joinedCommunities;

    public OnJoinedEventItemClickListener listener;

    public int layoutId;

    public double cornerRadius;

    public DashboardMyJoinedCommunitiesAdapter(Context context, ArrayList<Hub> events, boolean grid) {

        this.context = context;

        // events is kept by reference, not copied, so later changes to that list show up here once
        // the adapter is notified.
        if(joinedCommunities != null) {
            joinedCommunities.clear();
            joinedCommunities.addAll(events);
        } else {
            this.joinedCommunities = events;
        }

        // onCreateViewHolder inflates whatever layoutId holds, so this choice applies to every
        // card created afterward.
        if(!grid) {
            layoutId = R.layout.recycler_my_events_card_item;
        } else {
            layoutId = R.layout.recycler_my_events_card_item_grid;
        }

        float eventsPanelHeightPx = context.getResources().getDimension(R.dimen.discover_events_panel_height);

        //convert to dp
        int eventPanelHeightDp = (int) (eventsPanelHeightPx / context.getResources().getDisplayMetrics().density);
        eventPanelHeightDp = Utils.dpToPx(eventPanelHeightDp, context);

        // Read once here rather than per bind; each new view holder uses it for its card radius.
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
    }

    /**
     * Replaces the list reference and redraws every row; there is no diffing, so all visible cards
     * rebind.
     */
    public void updateEventsList(List<Hub> events) {

        this.joinedCommunities = events;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyEventsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        return new MyEventsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyEventsViewHolder holder, int position) {

        Hub event = joinedCommunities.get(position);

        // Clears the recycled holder's previous image first, so a card whose load is pending or
        // that has no thumbnail does not show another item's picture.
        holder.ivJoinedEvent.setImageDrawable(null);

        if(event != null && event.getEventThumbnail() != null && event.getEventThumbnail().length() > 0) {

            // Picasso needs resize before centerCrop; the image is decoded to 300 by 300 pixels
            // and cropped to fill the view.
            Picasso.get().load(event.getEventThumbnail())
                    .resize(300, 300).centerCrop().into(holder.ivJoinedEvent);
            // The overlay is 35% opaque when a thumbnail is shown and fully transparent otherwise.
            holder.ivBlackPlaceholder.setAlpha(0.35f);

        } else {

            holder.ivBlackPlaceholder.setAlpha(0.0f);
        }

        holder.tvJoinedEventName.setText(event.getEventName());

        // The badge uses GONE rather than INVISIBLE, so it takes no space when the hub is not
        // joined.
        if(event.isIs_joined()) {
            holder.imgJoined.setVisibility(View.VISIBLE);
        } else holder.imgJoined.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (joinedCommunities != null) {
            return joinedCommunities.size();
        }
        return 0;
    }

    public interface OnJoinedEventItemClickListener {

        void onItemClick(View view, int position);
    }

    public void setListener(OnJoinedEventItemClickListener listener) {

        this.listener = listener;
    }

    public class MyEventsViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout shadowLayout;

        public CardView root;

        public ImageView ivJoinedEvent;

        public ImageView ivBlackPlaceholder;

        public TextView tvJoinedEventName;

        public ActionImageView imgJoined;

        public MyEventsViewHolder(@NonNull View itemView) {

            super(itemView);

            root = itemView.findViewById(R.id.root);
            shadowLayout = itemView.findViewById(R.id.shadowLayout);

            // Spacing is doubled and routed through a string to get a float, e.g. 4.0 becomes
            // "8.0" and then 8.0f, then converted to pixels and truncated to int for equal padding
            // on all four sides.
            double panelSpacing = AppConfigController.getInstance(context).getPanelSpacing();

            String panelSpacingString = panelSpacing * 2.0 + "";
            float panelSpacingDp = Float.parseFloat(panelSpacingString);

            int padding = (int) ToolsAndFunctions.convertDpToPixel(panelSpacingDp, context);

            shadowLayout.setPadding(padding, padding, padding, padding);

            ivJoinedEvent = itemView.findViewById(R.id.iv_my_event_thumbnail);
            ivBlackPlaceholder = itemView.findViewById(R.id.iv_my_event_black_transparent);
            tvJoinedEventName = itemView.findViewById(R.id.tv_my_event_name);
            imgJoined = itemView.findViewById(R.id.is_joined_image);

            tvJoinedEventName.setTextColor(Color.WHITE);

            // getThemePrimaryColor must return a string Color.parseColor accepts, or this throws
            // IllegalArgumentException while the holder is being created.
            root.setCardBackgroundColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));

            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(listener != null) {

                        // getAdapterPosition is NO_POSITION while the item is being removed or
                        // before layout, so such taps are dropped.
                        int position = getAdapterPosition();

                        if(position != RecyclerView.NO_POSITION) {

                            listener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }
}
