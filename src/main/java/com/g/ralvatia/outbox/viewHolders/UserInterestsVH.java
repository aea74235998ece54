/*
 * Holds one outbox row's child views, looked up once in the constructor and kept in public fields
 * that the getters and setters also read and write. Unlike the holders that register a click
 * handler, this one sets none on the row, so taps on it reach no listener.
 */
package com.g.ralvatia.outbox.viewHolders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.OutboxViewAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class UserInterestsVH extends RecyclerView.ViewHolder {

    public View background;
    public CircularProgressBar pbUnsent;
    public TextView tvName;
    public ImageView ivIcon;
    public ImageView imgAlert;

    public UserInterestsVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView);

        // findViewById returns null when the inflated layout has no view with that id, so each of
        // these fields may be null.
        tvName = itemView.findViewById(R.id.txtGeonetworkName);
        ivIcon = itemView.findViewById(R.id.typeImageView);
        imgAlert = itemView.findViewById(R.id.imgAlert);
        pbUnsent = itemView.findViewById(R.id.pbUnsent);
        background = itemView.findViewById(R.id.post_root_layout);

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

    /**
     * Swapping a reference here only changes what the getter returns; nothing shown on screen
     * changes.
     */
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
