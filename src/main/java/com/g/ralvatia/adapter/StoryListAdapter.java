/*
 * Shows hubs as event cards, each with a Picasso-loaded thumbnail, the event name in white and a
 * badge when the hub is joined. Clicks go to an optional listener that receives the clicked view
 * and the adapter position. The corner radius is read from the app config once in the constructor
 * and passed through ToolsAndFunctions.dip2px for each new holder.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.discover.Discover;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoryListAdapter extends RecyclerView.Adapter<StoryListAdapter.MyEventsViewHolder> {

    public Context context;
    public ArrayList<Hub> hubs;
    public double cornerRadius;


    public OnEventItemClickListener itemClickListener;

    public interface OnEventItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * The list is kept by reference, and getItemCount treats a null list as empty.
     */
    public StoryListAdapter(Context context, ArrayList<Hub> hubs, ArrayList<Discover> discovers, int discoverType) {
        this.hubs = hubs;
        this.context = context;
        int eventImageWidth = (int) (context.getResources().getDimension(R.dimen.discover_events_panel_height) / context.getResources().getDisplayMetrics().density);
        Utils.dpToPx(eventImageWidth, context);
        AppConfigController cfg = AppConfigController.getInstance(context);
        this.cornerRadius = cfg.getCornerRadius();
    }

    @Override
    public int getItemCount() {
        return hubs != null ? hubs.size() : 0;
    }

    public void setListener(OnEventItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyEventsViewHolder holder, int position) {
        Hub event = hubs.get(position);
        Drawable placeHolder = null;
        // Cancelling the earlier request and clearing the image first stops a recycled holder from
        // showing the previous hub's thumbnail. This holds both while a new thumbnail loads and
        // when this hub has none.
        Picasso.get().cancelRequest(holder.ivJoinedEvent);
        holder.ivJoinedEvent.setImageDrawable(placeHolder);
        // A null or empty thumbnail URL leaves the image blank after the clearing above.
        if (event != null && event.getEventThumbnail() != null && event.getEventThumbnail().length() > 0) {
            Picasso.get().load(event.getEventThumbnail()).into(holder.ivJoinedEvent);

        }
        holder.tvJoinedEventName.setText(event.getEventName());
        // Both branches set the visibility, so a badge shown for a joined hub is hidden again when
        // the holder is reused for one that is not joined.
        if(event.isIs_joined()){
            holder.imgJoined.setVisibility(View.VISIBLE);
        }else{
            holder.imgJoined.setVisibility(View.GONE);
        }

    }

    @Override
    public MyEventsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_my_events_card_item, parent, false);

        return new MyEventsViewHolder(itemView);
    }


    /**
     * Non-static so it can read context, cornerRadius and itemClickListener from the adapter.
     */
    public class MyEventsViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivJoinedEvent,imgJoined;
        public TextView tvJoinedEventName;
        public CardView root;

        public MyEventsViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            ivJoinedEvent = view.findViewById(R.id.iv_my_event_thumbnail);
            tvJoinedEventName = view.findViewById(R.id.tv_my_event_name);
            imgJoined= view.findViewById(R.id.is_joined_image);

            tvJoinedEventName.setTextColor(Color.WHITE);
            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The position is read at click time rather than bind time, so it reflects
                        // the holder's current row. Taps on a holder with no row are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                }
            });
        }
    }

}
