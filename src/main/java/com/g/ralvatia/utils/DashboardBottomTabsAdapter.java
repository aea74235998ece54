/*
 * Renders the dashboard's bottom tab bar as RecyclerView rows, each showing an icon, a title, an
 * unread badge and a highlight for the selected tab. The owner passes the item list, the selected
 * index and the row count together through updateList, which rebinds every row. The adapter
 * reports that count rather than the list size. An icon comes from a bundled drawable when its
 * name matches one; otherwise Picasso loads the name as an image address and falls back to the app
 * icon. Taps reach the registered listener as an adapter position.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.utils.RoundedImageView;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class DashboardBottomTabsAdapter extends RecyclerView.Adapter<DashboardBottomTabsAdapter.BottomTabViewHolder> {
    public ArrayList<Dashboard> dashboardItems;
    public BottomTabsItemListener listener;
    /**
     * selectedPosition is the row drawn opaque with its background layer. itemCount is the number
     * of rows reported, and it must not exceed dashboardItems.size(), or binding fails in
     * get(position).
     */
    public int selectedPosition, itemCount;
    public Context context;

    public DashboardBottomTabsAdapter(Context mContext, ArrayList<Dashboard> dashboardItem) {
        this.dashboardItems = dashboardItem;
        this.context = mContext;
    }

    /**
     * Resources.getIdentifier returns 0 when this app has no drawable by that name. Callers then
     * fall back to loading the name as an image address.
     */
    public final int getIconResourceId(String iconName) {
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    public final void loadImage(ImageView imageView, String iconName) {
        // A non-empty name goes to Picasso as a URL or path and is scaled to fill the view. The
        // app icon shows while loading and on failure.
        if (iconName != null && iconName.length() > 0) {
            Picasso.get().load(iconName)
                    .fit()
                    .centerCrop()
                    .placeholder(R.mipmap.icon_main)
                    .error(R.mipmap.icon_main)
                    .into(imageView);
        } else {
            Picasso.get()
                    .load(R.mipmap.icon_main)
                    .placeholder(R.mipmap.icon_main)
                    .error(R.mipmap.icon_main)
                    .fit()
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Tints the background with the configured primary colour for any of the three drawable kinds
     * and leaves other backgrounds unchanged. Color.parseColor throws IllegalArgumentException if
     * the configured string is not a colour such as "#1A2B3C".
     */
    public final void applyThemeColor(View v) {
        Drawable background = v.getBackground();
        if (background instanceof ShapeDrawable) {
            ((ShapeDrawable) background).getPaint().setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        } else if (background instanceof GradientDrawable) {
            ((GradientDrawable) background).setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        } else if (background instanceof ColorDrawable) {
            ((ColorDrawable) background).setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        }
    }

    public ArrayList<Dashboard> getDashboardItems() {
        return dashboardItems;
    }

    @Override
    public int getItemCount() {
        // This is 0 until updateList runs, so a newly built adapter shows no rows.
        return itemCount;
    }

    public void setBottomTabsItemListener(BottomTabsItemListener listener) {
        this.listener = listener;
    }

    public void updateList(ArrayList<Dashboard> dashboardItems, int selected, int itemCount) {
        this.dashboardItems = dashboardItems;
        this.selectedPosition = selected;
        this.itemCount = itemCount;
        // Rebinding everything redraws both the old and the new selected rows, which change alpha
        // and highlight.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BottomTabViewHolder holder, int position) {
        Dashboard item = dashboardItems.get(position);

        // Profile tab with a saved picture URL: the picture goes in the rounded view. Each branch
        // sets the visibility of both image views, because holders are recycled between tabs.
        if (item.getView().equalsIgnoreCase("user_profile") && !TextUtils.isEmpty(SettingsController.getProfilePicURL(context))) {
            holder.imageView.setVisibility(View.INVISIBLE);
            holder.imageViewRounded.setVisibility(View.VISIBLE);
            loadImage(holder.imageViewRounded, SettingsController.getProfilePicURL(context));
            ((RoundedImageView) holder.imageViewRounded).setCorners(R.dimen.small_unit, R.dimen.small_unit, R.dimen.small_unit, R.dimen.small_unit);
        } else {

            // Community tab: the rounded view shows the tab's icon, using a bundled drawable first
            // and loading by name otherwise.
            if (item.getView().equalsIgnoreCase("community")){
                holder.imageViewRounded.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.INVISIBLE);
                int iconResId = getIconResourceId(item.getIcon());
                if (iconResId > 0) {
                    holder.imageViewRounded.setImageResource(iconResId);
                } else {
                    loadImage(holder.imageViewRounded, item.getIcon());
                }
                ((RoundedImageView) holder.imageViewRounded).setCorners(R.dimen.small_unit, R.dimen.small_unit, R.dimen.small_unit, R.dimen.small_unit);
            } else {
                // Other tabs use the plain icon, and the rounded view is GONE so it takes no
                // space.
                holder.imageViewRounded.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                int iconResId = getIconResourceId(item.getIcon());
                if (iconResId > 0) {
                    holder.imageView.setImageResource(iconResId);
                } else {
                    loadImage(holder.imageView, item.getIcon());
                }
            }
        }
        holder.textView.setText(item.getTitle());

        // The badge shows only for a positive count; for example, 3 shows "3". Zero or less hides
        // the container.
        if (item.getNotificationCount() > 0) {
            holder.unreadCountContainer.setVisibility(View.VISIBLE);
            holder.tvUnreadCount.setText(item.getNotificationCount() + "");
        } else {
            holder.unreadCountContainer.setVisibility(View.GONE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            holder.textView.setClipToOutline(false);
            holder.textView.setClipToOutline(false);
            holder.textView.setSelected(true);
        }

        // The selected tab is fully opaque and shows the themed background layer. Every other tab
        // is dimmed to half opacity.
        if (position == selectedPosition) {
            holder.itemView.setAlpha(1f);
            holder.bgLayer.setVisibility(View.VISIBLE);
        } else {
            holder.itemView.setAlpha(0.5f);
            holder.bgLayer.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public BottomTabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_tab_view, parent, false);
        BottomTabViewHolder tabViewHolder = new BottomTabViewHolder(row);
        // Tinting once at creation is enough, because binding never replaces bgLayer's background.
        applyThemeColor(tabViewHolder.bgLayer);
        return tabViewHolder;
    }

    public interface BottomTabsItemListener {
        void onItemClick(int position);

        void onMoveDownBottomTabs();

        void onItemClick(Dashboard item);
    }

    /**
     * This holder is non-static, so the click handler reads the adapter's listener at the moment
     * of the click.
     */
    public class BottomTabViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView, imageViewRounded;
        public TextView textView, tvUnreadCount;
        public View bgLayer;
        public RelativeLayout unreadCountContainer;

        public BottomTabViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.ivIcon);
            imageViewRounded = itemView.findViewById(R.id.ivIconRounded);
            textView = itemView.findViewById(R.id.lblText);
            tvUnreadCount = itemView.findViewById(R.id.unreadCount);
            bgLayer = itemView.findViewById(R.id.bgLayer);
            unreadCountContainer = itemView.findViewById(R.id.unreadCountContainer);

            textView.setTextColor(Color.WHITE);
            tvUnreadCount.setTextColor(Color.WHITE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current index, which can differ from
                        // the position it was bound at. NO_POSITION means the row is being removed
                        // or is not yet laid out, so the click is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }

        public void setAlpha(float alpha) {
        }
    }
}
