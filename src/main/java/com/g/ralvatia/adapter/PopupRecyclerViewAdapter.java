/*
 * Shows hubs as fixed-size cards with the event name and a thumbnail loaded by Picasso, and
 * reports card taps through an optional HubClickListener. The card size passed to the constructor
 * is applied to each holder's root view in pixels. On Lollipop and later, each card is clipped to
 * an outline whose radius is a tenth of its height. Clicks read the listener field at tap time, so
 * setmListener can be called before or after holders exist.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.CustomOutlineProvider;
import com.g.ralvatia.retrofit.model.hub.Hub;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PopupRecyclerViewAdapter extends RecyclerView.Adapter<PopupRecyclerViewAdapter.MyViewHolder> {

    public HubClickListener hubClickListener;
    public ArrayList<Hub> hubs;
    /**
     * Card height and width in pixels, applied to every holder's root layout params when the
     * holder is created.
     */
    public int itemHeight, itemWidth;
    public Context context;

    public PopupRecyclerViewAdapter(Context context, ArrayList<Hub> hubs, int itemHeight, int itemWidth) {
        this.context = context;
        this.hubs = hubs;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(this.itemWidth, this.itemHeight);
        int borderRadius;
        AppConfigController.getInstance(context);
        borderRadius = (int) AppConfigController.getCornerRadius();

    }

    @Override
    public int getItemCount() {
        return hubs.size();
    }

    /**
     * Replaces any earlier listener; passing null makes taps do nothing.
     */
    public void setmListener(HubClickListener listener) {
        this.hubClickListener = listener;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        myViewHolder.mTextView.setText(hubs.get(i).getEventName());
        // Picasso loads the thumbnail URL asynchronously into the image view.
        Picasso.get().load(hubs.get(i).getEventThumbnail()).into(myViewHolder.mImageView);
        // Gives the title view a transition name built from the position, such as "3_image" for
        // position 3.
        ViewCompat.setTransitionName(myViewHolder.mTextView, String.valueOf(i) + "_image");
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.recycler_popup_card_item, viewGroup, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView mImageView;
        public RelativeLayout root;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.root = itemView.findViewById(R.id.root);
            this.mTextView = itemView.findViewById(R.id.tv_text2);
            this.mImageView = itemView.findViewById(R.id.imageView2);
            // The size is set when the holder is created, so changing itemHeight or itemWidth
            // later only affects holders created after the change.
            this.root.getLayoutParams().height = itemHeight;
            this.root.getLayoutParams().width = itemWidth;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The corner radius is 10% of the card height, truncated to an int; a 200px card
                // gets 20px.
                root.setOutlineProvider(new CustomOutlineProvider((int)(itemHeight * 0.1)));
                root.setClipToOutline(true);
            }
            this.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored when no listener is set, and taps that report NO_POSITION
                    // are dropped as well.
                    if (hubClickListener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            hubClickListener.onHubItemClicked(v, position);
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped card view and its adapter position, which indexes hubs.
     */
    public interface HubClickListener {
        void onHubItemClicked(View view, int position);
    }
}
