/*
 * Shows a list of profile bitmaps in circular image views and plays an appear-from-top animation
 * for each item the first time it is bound. The animated flag is kept on each ProfileImageData
 * item, so rows scrolled back into view or rebound in a new holder do not animate again.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.items.ProfileImageData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ProfilePicVideoAdapter extends RecyclerView.Adapter<ProfilePicVideoAdapter.MyViewHolder> {
    public Context context;
    public List<ProfileImageData> profileImages;

    public ProfilePicVideoAdapter(Context context, List<ProfileImageData> images) {
        this.context = context;
        this.profileImages = images;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return profileImages != null ? profileImages.size() : 0;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Log.v("TAG", "onBindViewHolder::::" + profileImages.get(position));
        // The bitmap is set on every bind, including binds that play no animation.
        holder.imgProfile.setImageBitmap(profileImages.get(position).getBitmap());
        // Animates only items not yet flagged and then sets the flag; clearing the flag on an item
        // makes its next bind animate again.
        if (!profileImages.get(position).isAnimated()) {
            Animation animation1 = AnimationUtils.loadAnimation(context, R.anim.appear_from_top);
            holder.imgProfile.startAnimation(animation1);
            profileImages.get(position).setAnimated(true);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_pic_from_list, parent, false);
        return new MyViewHolder(itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView genre, year;
        public CircleImageView imgProfile;

        public MyViewHolder(View view) {
            super(view);
            imgProfile = view.findViewById(R.id.ivMyProfile);
        }
    }

}
