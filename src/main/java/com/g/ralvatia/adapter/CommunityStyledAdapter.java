/*
 * Shows a list of Chat entries as rounded cards, each with a rounded profile image and the chat
 * name, and reports taps through OnCommunityItemClickListener. The constructor reads the corner
 * radius and theme primary colour from AppConfigController once and derives the image size from a
 * dimension resource. Each holder applies the radius when it is created, and onBindViewHolder
 * applies the colour, image and name on every bind. The list is held by reference, and there is no
 * update method, so callers must notify the adapter themselves after changing it.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.RoundedTransformation;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CommunityStyledAdapter extends RecyclerView.Adapter<CommunityStyledAdapter.MyViewHolder> {
    private Context                   context;
    private List<Chat>                chats;
    /**
     * Pixel size that scales the rounding passed to RoundedTransformation; it is set once in the
     * constructor and shared by every bind.
     */
    private int                       imageSize;
    private double                    cornerRadius;
    private String                    themeColor;
    private OnCommunityItemClickListener listener;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView  lblProfileName;
        public ImageView imgProfile;
        public CardView background;

        public MyViewHolder(View view) {
            super(view);
            imgProfile = view.findViewById(R.id.typeImageView);
            lblProfileName = view.findViewById(R.id.txtGeonetworkName);
            background = view.findViewById(R.id.post_root_layout);
            // The radius is a dp value from the app config, converted to pixels once per holder
            // because holders are reused across binds.
            background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at click time, so a listener set after holders exist
                    // still receives clicks.
                    if (listener != null) {
                        // getAdapterPosition is NO_POSITION while the item is being removed or the
                        // data is changing, and such clicks are dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            listener.onCommunityItemClick(view, position);
                    }
                }
            });
        }
    }

    public CommunityStyledAdapter(Context context, List<Chat> list) {
        this.context = context;
        if (this.chats != null) {
            this.chats.clear();
            this.chats.addAll(list);
        }
        else
            this.chats = list;
        // getDimension returns pixels, and dividing by density gives dp, truncated to an int
        // before Utils.dpToPx. For example, 60dp at density 2.0 is 120px, and 120 / 2.0 gives 60.
        float dimension = context.getResources().getDimension(R.dimen.hub_people_width_height);
        float density = context.getResources().getDisplayMetrics().density;
        imageSize = Utils.dpToPx((int) (dimension / density), context);
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
        themeColor = AppConfigController.getInstance(context).getThemePrimaryColor();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wrapped_hub_people_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the configured theme colour cannot be
     * parsed, which fails the bind.
     */
    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {

        // set the background color
        myViewHolder.background.setBackgroundColor(Color.parseColor(themeColor));

        // first download the image from URL, transform it, center crop it, then resize it.
        if (chats.get(i).getThumbnail() != null && chats.get(i).getThumbnail().length() > 0) {
            // Both branches use the same transform, crop and resize, so the fallback icon has the
            // same size and shape as a downloaded picture.
            Picasso
                    .get()
                    .load(chats.get(i).getThumbnail())
                    .transform(new RoundedTransformation((int) (imageSize * 0.38196601125), 5))
                    .centerCrop()
                    .resizeDimen(R.dimen.hub_people_width_height, R.dimen.hub_people_width_height)
                    .into(myViewHolder.imgProfile);
        }
        else {
            // A null or empty thumbnail loads the bundled user icon, so a recycled row never keeps
            // another chat's picture.
            Picasso
                    .get()
                    .load(R.drawable.icon_user)
                    .transform(new RoundedTransformation((int) (imageSize * 0.38196601125), 5))
                    .centerCrop()
                    .resizeDimen(R.dimen.hub_people_width_height, R.dimen.hub_people_width_height)
                    .into(myViewHolder.imgProfile);
        }

        myViewHolder.lblProfileName.setText(chats.get(i).getChatName());
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return chats != null ? chats.size() : 0;
    }

    public void setListener(OnCommunityItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public interface OnCommunityItemClickListener {
        void onCommunityItemClick(View view, int position);
    }

}
