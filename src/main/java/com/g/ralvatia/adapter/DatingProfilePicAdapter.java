/*
 * Lists profile pictures as a draggable strip followed by one trailing add tile, and keeps the
 * saved order in step with drags. The item count is the picture count plus one, and
 * getItemViewType marks the last position as type 0 (add tile) and the earlier ones as type 1
 * (picture). onCreateViewHolder and onBindViewHolder both switch on that type. Drags and swipes
 * arrive through onItemMove and onItemDismiss, which edit the shared list in place; a move is also
 * reported to the listener and written out through ProfileImageStoryController. Taps on a picture,
 * its delete icon or the add tile go to the listener with the adapter position.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.utils.GlideApp;
import com.g.ralvatia.utils.ItemTouchHelperAdapter;
import com.g.ralvatia.utils.ItemTouchHelperViewHolder;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class DatingProfilePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter  {

    public Context context;
    /**
     * Held by reference, not copied, so onItemMove and onItemDismiss change the caller's list as
     * well.
     */
    public List<ProfileImageData> profileImages;
    public OnProfileStoryItemClickListener listener;

    public DatingProfilePicAdapter(Context context, List<ProfileImageData> profileImages) {
        this.context = context;
        this.profileImages = profileImages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1; getItemViewType only produces those two.
        RecyclerView.ViewHolder vh = null;

        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.dating_profile_pic_create, parent, false);
            vh = new CreateStoryViewHolder(v);
        } else if (viewType == 1) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dating_profile_pic, parent, false);
            vh = new StoryViewHolder(v);
        }
        return vh;
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {

        public CircleImageView ivProfile;
        public ImageView ivDelete;



        public StoryViewHolder(View itemView) {
            super(itemView);
            ivProfile = itemView.findViewById(R.id.ivMyProfile);
            ivDelete = itemView.findViewById(R.id.ivDelete);

            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onProfileStoryItemClick(v, position);
                        }
                    }
                }
            });

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            // Passes the whole item view rather than the tapped icon, unlike the
                            // other two click handlers.
                            listener.onProfileStoryDeleteClick(itemView, position);
                        }
                    }
                }
            });

        }


        /**
         * Enlarges the card by 10% around its centre while it is selected; onItemClear runs the
         * reverse scale back to normal size.
         */
        @Override
        public void onItemSelected() {
            scaleView(itemView, 1f, 1.1f);
        }

        @Override
        public void onItemClear() {
            scaleView(itemView, 1.1f, 1f);
        }


        public void scaleView(View v, float startScale, float endScale) {
            Animation anim = new ScaleAnimation(
                    startScale, endScale, // Start and end values for the X axis scaling
                    startScale, endScale, // Start and end values for the Y axis scaling
                    Animation.RELATIVE_TO_SELF, 0.5f, // Pivot point of X scaling
                    Animation.RELATIVE_TO_SELF, 0.5f); // Pivot point of Y scaling
            anim.setFillAfter(true); // Needed to keep the result of the animation
            anim.setDuration(200);
            v.startAnimation(anim);
        }
    }

    public class CreateStoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivAdd;

        public CreateStoryViewHolder(View itemView) {
            super(itemView);
            ivAdd = itemView.findViewById(R.id.ivCreateProfileStory);

            ivAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onCreateProfileStoryClick(v, position);
                        }
                    }
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        // Plus one for the add tile; e.g. three pictures give a count of four, and an empty list
        // still shows the add tile alone. A null list shows nothing.
        if(profileImages != null) {
            return profileImages.size() + 1;
        }

        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 1;

        // Only the position just past the last picture is the add tile; with three pictures,
        // position 3 is type 0 and positions 0 to 2 are type 1.
        if(position == profileImages.size()) {
            viewType = 0;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();

        if(type == 1) {
            StoryViewHolder holder1 = (StoryViewHolder) holder;

            // With a single picture the delete icon is hidden, so the last remaining picture
            // cannot be deleted from here.
            if(profileImages.size() == 1) {
                holder1.ivDelete.setVisibility(View.GONE);

            } else holder1.ivDelete.setVisibility(View.VISIBLE);

            loadThumbnail(profileImages.get(position).getThumbnailPath(), holder1.ivProfile);
        }
    }


    @Override
    public void onItemDismiss(int position) {
        // Removes the item from the shared list and animates only that row out; unlike a move,
        // nothing is saved here.
        profileImages.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move that touches the add tile (an index equal to the picture count) is ignored, so
        // the tile always stays last.
        if(fromPosition >= profileImages.size() || toPosition >= profileImages.size()){
            return;
        }

        // Adjacent swaps shift the item one step at a time; e.g. moving from 0 to 2 swaps 0 and 1,
        // then 1 and 2, so [A,B,C] becomes [B,C,A].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(profileImages, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(profileImages, i, i - 1);
            }
        }

        notifyItemMoved(fromPosition, toPosition);
        // Unlike the click handlers, this call has no null check, so setListener must have been
        // called before any drag.
        listener.onItemMoved(fromPosition, toPosition);

        // Saves the whole reordered list on every onItemMove call.
        ProfileImageStoryController.saveProfileImageDataList(context, profileImages);
    }

    public final void loadThumbnail(String path, ImageView ivThumbnail) {
        // Does nothing when the context, path or target view is null, leaving whatever image the
        // view already holds.
        if(context != null) {

            if(path != null && ivThumbnail != null) {

                // Paths inside this fixed shared-storage folder are loaded as local files with
                // Picasso.
                if(path.contains("/storage/emulated/0/Pictures/HeyHub/Content/")) {

                    File imgFile = new  File(path);

                    Picasso.get().load(imgFile).into(ivThumbnail, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                } else {
                    // Any other path is handed to Glide as-is.
                    GlideApp.with(context).load(path)
                            .thumbnail(GlideApp.with(context).load(path))
                            .into(ivThumbnail);
                }


            }
        }
    }

    public interface OnProfileStoryItemClickListener  {

        void onItemMoved(int from, int to);

        void onProfileStoryItemClick(View view, int position);

        void onProfileStoryDeleteClick(View view, int position);

        void onCreateProfileStoryClick(View view, int position);

    }

    /**
     * Replaces the list reference and rebinds every row, including the add tile.
     */
    public void updateProfileImageDataList(List<ProfileImageData> profileImages) {
        this.profileImages = profileImages;
        notifyDataSetChanged();
    }

    public void setListener(OnProfileStoryItemClickListener listener) {

        this.listener = listener;
    }
}
