/*
 * Shows a list of ProfileImageData as story cards, each sized from the screen width and filled
 * with the item's thumbnail plus the current user's name and avatar. onCreateViewHolder builds a
 * ProfileStoryViewHolder, which wires the card and the optional close button to the listener given
 * through setListener. onBindViewHolder then loads the thumbnail through loadImage and the user
 * details through bindUserInfo. The story list is held by reference and swapped whole by
 * updateStoryList.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.items.ProfileImageData;
import com.g.ralvatia.utils.GlideApp;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.List;

public class MyProfileStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ProfileImageData> stories;
    public Context context;
    /**
     * Decides for every view holder whether the close button replaces the profile details.
     */
    public boolean showCloseButton;
    public OnHubStoryItemClickListener itemClickListener;
    /**
     * Avatar URL used by bindUserInfo; when null or empty no avatar is loaded.
     */
    public String userAvatarUrl;
    /**
     * Colour for the user name and time text; it must be a string Color.parseColor accepts, such
     * as #RRGGBB, or binding throws.
     */
    public String textColor = "#FFFFFF";


    public MyProfileStoryAdapter(
            Context context,
            List<ProfileImageData> stories,
            boolean showDeleteStory,
            boolean showCloseButton) {

        this.context = context;
        this.stories = stories;
        this.showCloseButton = showCloseButton;

        AppConfigController.getInstance(context).getThemePrimaryColor();


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_story_card_item, parent, false);
        final MyProfileStoryAdapter.ProfileStoryViewHolder viewHolder = new MyProfileStoryAdapter.ProfileStoryViewHolder(view, showCloseButton);
        // The view already has layout params because it was inflated against parent without
        // attaching, so editing them sizes the card.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Uses the system display width, not the parent's: cards are 31% of the screen width wide
        // and 40% of it tall, so a 1080 px screen gives 334 x 432 px, the fractions cut off by the
        // int cast.
        double screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        params.width = (int) (screenWidth * 0.31);
        params.height = (int) (screenWidth * 0.4);

        return viewHolder;

    }

    /**
     * Non-static so its click handlers can reach the enclosing adapter's listener.
     */
    public class ProfileStoryViewHolder extends RecyclerView.ViewHolder {
        public CardView root;
        public ImageView imgCommunity;
        public TextView lblStory;
        public TextView txtStoryUser;
        public TextView txtStoryTime;
        public ImageView userAvatar;
        public ImageView ivBlackPlaceholder;
        public CircularProgressBar progressBar;
        public ImageView closeStory;
        public LinearLayout llProfileDetails;

        public ProfileStoryViewHolder(View itemView, boolean showDeleteStory) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            imgCommunity = itemView.findViewById(R.id.imageView2);
            lblStory = itemView.findViewById(R.id.tv_text2);
            txtStoryUser = itemView.findViewById(R.id.txtStoryUser);
            txtStoryTime = itemView.findViewById(R.id.txtStoryTime);
            userAvatar = itemView.findViewById(R.id.userAvatar);
            ivBlackPlaceholder = itemView.findViewById(R.id.iv_my_event_black_transparent);
            progressBar = itemView.findViewById(R.id.pbBar);
            closeStory = itemView.findViewById(R.id.close_story);
            llProfileDetails = itemView.findViewById(R.id.ll_profile_details);

            // In delete mode the profile details layout is hidden and the close button is shown
            // and wired to onHubStoryDeleteClick.
            if (showDeleteStory) {
                llProfileDetails.setVisibility(View.GONE);
                closeStory.setVisibility(View.VISIBLE);
                closeStory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener is looked up at click time, so one set after the holder is
                        // built still receives clicks; with none set the click is ignored.
                        if (getListener(MyProfileStoryAdapter.this) != null) {
                            int position = getAdapterPosition();
                            // NO_POSITION means the item was removed or its position is not yet
                            // known after a data change, so no index is reported.
                            if (position != RecyclerView.NO_POSITION) {
                                getListener(MyProfileStoryAdapter.this).onHubStoryDeleteClick(itemView, position);
                            }
                        }
                    }
                });
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getListener(MyProfileStoryAdapter.this) != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            getListener(MyProfileStoryAdapter.this).onHubStoryItemClick(v, position);
                        }
                    }
                }
            });

        }
    }

    public interface OnHubStoryItemClickListener {
        void onHubStoryItemClick(View view, int position);

        void onHubStoryDeleteClick(View view, int position);
    }

    public void setListener(OnHubStoryItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Returns null until setListener has been called.
     */
    public static OnHubStoryItemClickListener getListener(MyProfileStoryAdapter adapter) {
        return adapter.itemClickListener;
    }

    /**
     * Does nothing if context, url or the view is null.
     */
    public final void loadImage(String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (url == null || imageView == null) {
            return;
        }
        // Paths inside this folder are treated as local files and loaded from disk by Picasso;
        // load errors end in the empty callback and are not reported.
        if (url.contains("/storage/emulated/0/Pictures/HeyHub/Content/")) {
            File f = new File(url);
            Picasso.get().load(f).into(imageView, new Callback() {
                @Override
                public void onSuccess() {
                    //true if the image was loaded into the ImageView
                }

                @Override
                public void onError(Exception e) {

                }
            });

        } else {
            // Any other string goes to Glide, with a thumbnail request for the same URL.
            GlideApp.with(context)
                    .load(url)
                    .thumbnail(GlideApp.with(context).load(url))
                    .into(imageView);
        }
    }

    /**
     * Every card shows the same current user name from SettingsController and the same avatar from
     * userAvatarUrl, whatever its position.
     */
    public final void bindUserInfo(ProfileStoryViewHolder holder,
                              int position,
                              Context context) {

        holder.txtStoryUser.setText(SettingsController.getUserName(context));
        holder.txtStoryUser.setTextColor(Color.parseColor(textColor));
        holder.txtStoryTime.setTextColor(Color.parseColor(textColor));

        // With no URL the avatar view is left unchanged, so a recycled holder keeps whatever image
        // it showed before.
        if (!TextUtils.isEmpty(userAvatarUrl)) {
            Picasso.get()
                    .load(userAvatarUrl)
                    .into(holder.userAvatar);
        }
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyProfileStoryAdapter.ProfileStoryViewHolder profileStoryViewHolder = (MyProfileStoryAdapter.ProfileStoryViewHolder) holder;

        loadImage(stories.get(position).getThumbnailPath(), profileStoryViewHolder.imgCommunity);
        bindUserInfo(profileStoryViewHolder, position, context);
    }

    /**
     * All items share one view type, which is why onBindViewHolder can cast every holder to
     * ProfileStoryViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws all items.
     */
    public void updateStoryList(List<ProfileImageData> data) {
        this.stories = data;
        notifyDataSetChanged();
    }
}
