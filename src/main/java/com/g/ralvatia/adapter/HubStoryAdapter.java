/*
 * Shows hub stories as fixed-size cards whose width and height are fractions of the screen width.
 * getItemViewType returns 1 for every position, so onBindViewHolder fills a StoryViewHolder with
 * the user name, thumbnail, avatar, time and an upload spinner; view type 0 inflates a "more
 * stories" tile whose label is a count. A thumbnail path under /storage/emulated/0/ is treated as
 * a local file: it is decoded directly and stamped with the current time. Other stories are loaded
 * with Picasso and timed from their datetime field. Taps on a card and on its optional close
 * button go to the listener with the adapter position.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.squareup.picasso.Picasso;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HubStoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The date of the story bound most recently, which follows scroll order rather than the age of
     * the stories.
     */
    public Date lastStoryTime;
    public Context context;
    public List<HubStory> stories;
    public boolean showCloseButton;
    public OnHubStoryItemClickListener listener;
    /**
     * White; it is parsed into the user and time text colours on every bind.
     */
    public String textColour = "#FFFFFF";

    /**
     * The caller's list is kept by reference, so the adapter and the caller share one list.
     */
    public HubStoryAdapter(Context context, List<HubStory> list, boolean b, boolean showCloseButton) {
        this.context = context;

        if (stories != null) {
            stories.clear();
            stories.addAll(list);
        } else {
            stories = list;
        }
        this.showCloseButton = showCloseButton;
        AppConfigController.getInstance(context);
        AppConfigController.getThemePrimaryColor();
    }

    /**
     * Used by all three thumbnail cases in onBindViewHolder; it sets the texts, their colours and
     * the avatar, and chooses between cancelling and starting a Picasso load for the thumbnail.
     */
    private void bindStory(StoryViewHolder holder, int i, Context context) {
        if (!TextUtils.isEmpty(stories.get(i).getUserName())) {
            holder.txtStoryUser.setText(stories.get(i).getUserName());
        } else {
            // An empty or null story user name falls back to the name SettingsController returns
            // for this context.
            holder.txtStoryUser.setText(SettingsController.getUserName(context));
        }
        holder.txtStoryUser.setTextColor(Color.parseColor(textColour));
        holder.txtStoryTime.setTextColor(Color.parseColor(textColour));
        // Picasso loads the thumbnail into the image view. Local previews keep the bitmap that was
        // just decoded, and an empty thumbnail clears the image.
        String thumbnail = stories.get(i).getThumbnail();
        if (thumbnail != null && thumbnail.contains("/storage/emulated/0/"))
            Picasso.get().cancelRequest(holder.imgCommunity);
        else
            Picasso.get().load(TextUtils.isEmpty(thumbnail) ? null : thumbnail).into(holder.imgCommunity);
        // Without a picture URL the avatar is cleared so a recycled row shows no previous image.
        if (!TextUtils.isEmpty(stories.get(i).getProfilePicUrl()))
            Picasso.get().load(stories.get(i).getProfilePicUrl()).into(holder.userAvatar);
        else
            Picasso.get().load((String) null).into(holder.userAvatar);
    }

    @Override
    public int getItemCount() {
        return stories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

        switch (holder.getItemViewType()) {
            case 0:
                ExtraStoriesViewHolder e = (ExtraStoriesViewHolder) holder;
                // Shows the number of stories minus two; for example, 10 stories label the tile
                // "8".
                e.lblStory.setText(String.valueOf(stories.size()-3+1));

                break;
            case 1:
                StoryViewHolder v = (StoryViewHolder) holder;
                Date date;
                // This local-path test matches the one in bindStory, so the bitmap decoded here is
                // not replaced by a Picasso load.
                if (stories.get(i).getThumbnail() != null && stories.get(i).getThumbnail().contains("/storage/emulated/0/")) {
                    // Local file still being uploaded: show a downsampled preview
                    File imageFile = new File(stories.get(i).getThumbnail());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 keeps every second pixel in each direction, so a
                    // 4000x3000 photo decodes to 2000x1500, a quarter of the memory.
                    options.inSampleSize = 2;
                    Bitmap image = BitmapFactory.decodeFile(imageFile.getPath(), options);
                    v.imgCommunity.setImageBitmap(image);
                    // bindStory runs after setImageBitmap and cancels any Picasso load still
                    // pending on this recycled view, which would otherwise replace the preview
                    // when it finished.
                    bindStory(v, i, context);
                    // Local stories have no server time yet, so the card shows the moment it was
                    // bound, and the text changes on every rebind.
                    date = Calendar.getInstance().getTime();
                    lastStoryTime = date;
                    v.txtStoryTime.setText(ToolsAndFunctions.convertUTCtoString(date.getTime()));

                } else if (stories.get(i).getThumbnail() == null || stories.get(i).getThumbnail().length() <= 0) {
                    bindStory(v, i, context);

                    if (!TextUtils.isEmpty(stories.get(i).getDatetime())) {
                        // datetime holds epoch milliseconds as text; Long.parseLong throws
                        // NumberFormatException on anything else, and an empty value leaves the
                        // previous row's time text in place.
                        date = new Date(Long.parseLong(stories.get(i).getDatetime()));
                        lastStoryTime = date;
                        v.txtStoryTime.setText(ToolsAndFunctions.convertUTCtoString(date.getTime()));

                    }
                } else {
                    bindStory(v, i, context);

                    if (!TextUtils.isEmpty(stories.get(i).getDatetime())) {
                        date = new Date(Long.parseLong(stories.get(i).getDatetime()));
                        lastStoryTime = date;
                        v.txtStoryTime.setText(ToolsAndFunctions.convertUTCtoString(date.getTime()));
                    }
                }

                // The spinner is shown for every story flagged as uploading, whichever thumbnail
                // case applied above.
                if (stories.get(i).isUploading()) {
                    v.progressBar.setVisibility(View.VISIBLE);
                } else {
                    v.progressBar.setVisibility(View.GONE);

                }
                break;
        }

    }

    /**
     * Recolours the view's existing background to the theme primary colour for the three drawable
     * types it can tint; any other background type is left unchanged.
     */
    private void applyThemeBackground(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(AppConfigController.getTheme().getColours().getPrimary()));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(AppConfigController.getTheme().getColours().getPrimary()));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor(AppConfigController.getTheme().getColours().getPrimary()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == 0) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_hub_story_plus, viewGroup, false);
            viewHolder = new ExtraStoriesViewHolder(view);
        } else if (viewType == 1) {

            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_story_card_item, viewGroup, false);
            viewHolder = new StoryViewHolder(view, showCloseButton);
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Size items relative to the screen width
        int displayWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Cards take 31% of the screen width as width and 40% of it as height, truncated to whole
        // pixels; on a screen 1080 px wide that gives 334 by 432.
        int videoWidth = (int) (displayWidth * 0.31);
        int videoHeight = (int) (displayWidth * 0.4);

        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;


        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {

        return 1;
    }

    public void setListener(OnHubStoryItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference and redraws all cards.
     */
    public void updateStoryList(List<HubStory> stories, boolean showAll) {

        this.stories = stories;
        notifyDataSetChanged();
    }

    /**
     * Two callbacks: one for a tap on the card and one for a tap on its close button, each given
     * the adapter position.
     */
    public interface OnHubStoryItemClickListener {
        void onHubStoryItemClick(View childView, int position);
        void onHubStoryDeleteClick(View childView, int position);
    }

    public class ExtraStoriesViewHolder extends RecyclerView.ViewHolder {

        public TextView lblStory;

        public ExtraStoriesViewHolder(View v) {
            super(v);

            lblStory = v.findViewById(R.id.more_stories);
            // The plus tile's background is recoloured to the theme primary colour, with white
            // text on top.
            applyThemeBackground(v);
            lblStory.setTextColor(Color.WHITE);


            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int getAdapterPosition = getAdapterPosition();
                        if (getAdapterPosition != RecyclerView.NO_POSITION)  {
                            listener.onHubStoryItemClick(view, getAdapterPosition);
                        }
                    }
                }
            });

        }
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgCommunity;
        public ImageView closeStory;
        public TextView lblStory;
        public TextView txtStoryUser;
        public TextView txtStoryTime;
        public ImageView userAvatar;
        public CardView root;
        public CircularProgressBar progressBar;
        public ImageView ivBlackPlaceholder;

        public StoryViewHolder(View v, boolean showCloseButton) {
            super(v);

            root = v.findViewById(R.id.root);
            imgCommunity = v.findViewById(R.id.imageView2);
            lblStory = v.findViewById(R.id.tv_text2);
            txtStoryUser = v.findViewById(R.id.txtStoryUser);
            txtStoryTime = v.findViewById(R.id.txtStoryTime);
            userAvatar = v.findViewById(R.id.userAvatar);

            if (userAvatar != null) {
                Drawable backgroundDrawable = userAvatar.getBackground();
                AppConfigController.getInstance(context);
                // The avatar's background is tinted with the theme primary colour, parsed once per
                // created holder.
                int themePrimaryColor = Color.parseColor(AppConfigController.getThemePrimaryColor());
                ToolsAndFunctions.updateBackgroundDrawable(backgroundDrawable, themePrimaryColor);
            }

            ivBlackPlaceholder = v.findViewById(R.id.iv_my_event_black_transparent);

            progressBar = v.findViewById(R.id.pbBar);
            closeStory = v.findViewById(R.id.close_story);

            // The close button's visibility and listener are set only when showCloseButton is
            // true; otherwise the layout's own visibility applies.
            if (showCloseButton) {
                closeStory.setVisibility(View.VISIBLE);
                closeStory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            int getAdapterPosition = getAdapterPosition();
                            if (getAdapterPosition != RecyclerView.NO_POSITION)  {
                                // The delete callback receives the whole card view v, not the
                                // close button that was tapped.
                                listener.onHubStoryDeleteClick(v, getAdapterPosition);
                            }
                        }
                    }
                });
            }

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        int getAdapterPosition = getAdapterPosition();
                        if (getAdapterPosition != RecyclerView.NO_POSITION)  {
                            listener.onHubStoryItemClick(view, getAdapterPosition);
                        }
                    }
                }
            });

        }
    }
}
