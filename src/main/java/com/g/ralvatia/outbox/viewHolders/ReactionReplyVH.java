/*
 * Holds one outbox row's child views, looked up once in the constructor, and passes taps on the
 * whole row to the listener given at construction, together with the row's current adapter
 * position. The getters and setters read and write the same public fields, so callers can use
 * either.
 */
package com.g.ralvatia.outbox.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.OutboxViewAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ReactionReplyVH extends RecyclerView.ViewHolder {

    public View background;
    public CircularProgressBar pbUnsent;
    public TextView tvName;
    public ImageView ivIcon;
    public ImageView imgAlert;
    /**
     * This field is only stored. The click handler below captures the constructor parameter of the
     * same name, so assigning this field later does not change where clicks go.
     */
    public OutboxViewAdapter.OnOutboxItemClicked itemClickListener;

    public ReactionReplyVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView);

        // findViewById returns null when the inflated layout has no view with that id, so any of
        // these fields can be null.
        tvName = itemView.findViewById(R.id.txtGeonetworkName);
        ivIcon = itemView.findViewById(R.id.typeImageView);
        imgAlert = itemView.findViewById(R.id.imgAlert);
        pbUnsent = itemView.findViewById(R.id.pbUnsent);
        background = itemView.findViewById(R.id.post_root_layout);
        this.itemClickListener = itemClickListener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // If the listener is null, taps on the row do nothing.
                if(itemClickListener != null){
                    int position = getAdapterPosition();
                    // getAdapterPosition gives NO_POSITION while the holder is being removed or a
                    // data change is still waiting for layout; such taps are dropped rather than
                    // reported as -1.
                    if (position != RecyclerView.NO_POSITION){
                        itemClickListener.onItemClick(v, position);
                    }
                }
            }
        });
    }

    public TextView getTvName() {
        return tvName;
    }

    public ImageView getIvIcon() {
        return ivIcon;
    }

    public ImageView getImgAlert() {
        return imgAlert;
    }

    public CircularProgressBar getPbUnsent() {
        return pbUnsent;
    }

    public View getBackground() {
        return background;
    }

    public void setTvName(TextView tvName) {
        this.tvName = tvName;
    }

    public void setIvIcon(ImageView ivIcon) {
        this.ivIcon = ivIcon;
    }

    public void setImgAlert(ImageView imgAlert) {
        this.imgAlert = imgAlert;
    }

    public void setPbUnsent(CircularProgressBar pbUnsent) {
        this.pbUnsent = pbUnsent;
    }

    public void setBackground(View background) {
        this.background = background;
    }
}
