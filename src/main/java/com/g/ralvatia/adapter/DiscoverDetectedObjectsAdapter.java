/*
 * Shows recognised objects as cards, each with an icon, title, subtitle and two actions. The icon
 * is found at bind time by looking up a drawable resource whose name the recognition item
 * supplies. Every bind replays a fade-and-grow entrance animation. Each card's root gets rounded
 * clipping sized from a panel height computed once in the constructor. Taps on the listen and read
 * areas hand the recognition at the tapped position to the optional listener, and
 * updateDetectedObjectsList swaps the list and rebinds all cards.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.custom_views.CustomOutlineProvider;
import com.g.ralvatia.objectRecognition.ObjectRecognition;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;

public class DiscoverDetectedObjectsAdapter extends RecyclerView.Adapter<DiscoverDetectedObjectsAdapter.DiscoverDetectedObjectViewHolder> {
    public Context context;
    public ArrayList<ObjectRecognition> recognitions;
    public OnDiscoveredObjectClickedListener listener;

    // panel height
    public int panelHeightPx;

    public DiscoverDetectedObjectsAdapter(Context context, ArrayList<ObjectRecognition> recognitions) {
        this.context = context;
        // Stored by reference; the click handlers read this field at tap time, so after an update
        // they look items up in the new list.
        this.recognitions = recognitions;

        // panel height
        int panelHeightDp = (int) (context.getResources().getDimension(R.dimen.discover_detected_object_panel_height) / context.getResources().getDisplayMetrics().density);
        // getDimension gives pixels; dividing by density and truncating gives whole dp, e.g. 121
        // px at density 2.0 gives 60 dp, so fractional dp are dropped before Utils.dpToPx.
        panelHeightPx = Utils.dpToPx(panelHeightDp, context);
    }

    @NonNull
    @Override
    public DiscoverDetectedObjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discover_detected_object_item, parent, false);
        return new DiscoverDetectedObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DiscoverDetectedObjectViewHolder holder, int position) {
        // position comes from RecyclerView and stays below getItemCount, so a null list is never
        // indexed here.
        ObjectRecognition objectRecognition = this.recognitions.get(position);
        holder.tvTitle.setText(objectRecognition.getTitle());
        holder.tvDescription.setText(objectRecognition.getSubtitle());

        // image
        int imageId = getDrawableId(objectRecognition.getImage());
        // The image and then the entrance animation are set on every bind, so a card replays the
        // animation whenever it is rebound, such as after scrolling back into view or after a list
        // update.
        holder.ivDetectedObject.setImageResource(imageId);

        // play animation
        playEntranceAnimation(holder.itemView);
    }

    //region GET DRAWABLE ID
    public final int getDrawableId(String drawableResourceName) {
        // Resolves the name against this app's package at run time; getIdentifier returns 0 when
        // no drawable has that name.
        return this.context.getResources().getIdentifier(drawableResourceName, "drawable", this.context.getPackageName());
    }
    //endregion

    public final void playEntranceAnimation(View v) {
        // alpha
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        // Fades from transparent to opaque over 500 ms, matching the 500 ms scale so both end
        // together.
        alpha.setDuration(500);
        // A view holds one animation at a time, so the fade and the scale run together in one set.
        // scale
        ScaleAnimation scale = new ScaleAnimation(0.6f, 1, 0.6f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Grows from 60% to full size around the view's centre.
        scale.setDuration(500);
        // false lets each child keep its own interpolator instead of sharing the set's.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(alpha);
        set.addAnimation(scale);
        v.startAnimation(set);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (this.recognitions != null) {
            return this.recognitions.size();
        }

        return 0;
    }

    public interface OnDiscoveredObjectClickedListener {
        void onListenClick(ObjectRecognition recognition);

        void onReadClick(ObjectRecognition recognition);
    }

    public void setListener(OnDiscoveredObjectClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the reference rather than copying it, then rebinds every card, which replays every
     * entrance animation.
     */
    public void updateDetectedObjectsList(ArrayList<ObjectRecognition> list) {
        this.recognitions = list;
        notifyDataSetChanged();
    }

    public class DiscoverDetectedObjectViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout root;
        public ImageView ivDetectedObject;
        public TextView tvTitle;
        public TextView tvDescription;
        public LinearLayout llListen;
        public LinearLayout llRead;

        public DiscoverDetectedObjectViewHolder(@NonNull View itemView) {
            super(itemView);

            this.root = itemView.findViewById(R.id.root);
            this.ivDetectedObject = itemView.findViewById(R.id.ivDetectedObject);
            this.tvTitle = itemView.findViewById(R.id.tvTitle);
            this.tvDescription = itemView.findViewById(R.id.tvDescription);
            this.llListen = itemView.findViewById(R.id.llListen);
            this.llRead = itemView.findViewById(R.id.llRead);

            // setOutlineProvider and setClipToOutline exist from API 21 on; older devices skip the
            // clipping.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Passes 20% of the panel height, truncated to int, to CustomOutlineProvider; e.g.
                // 200 px gives 40.
                this.root.setOutlineProvider(new CustomOutlineProvider((int) (panelHeightPx * 0.2)));
                this.root.setClipToOutline(true);
            }

            this.llListen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is looked up at tap time from the current list; taps during
                        // removal or before layout give NO_POSITION and are ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onListenClick(recognitions.get(position));
                        }
                    }
                }
            });

            this.llRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onReadClick(recognitions.get(position));
                        }
                    }
                }
            });
        }
    }
}
