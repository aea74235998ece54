package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Dashboard menu grid; the adapter itself is the click listener and reports the tapped item as
 * JSON through a local broadcast.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> implements View.OnClickListener
{
    private Context context;
    private ArrayList<Dashboard> dashboards;

    public MenuAdapter(Context context, ArrayList<Dashboard> dashboards)
    {
        this.context = context;
        this.dashboards = dashboards;
    }

    private int getDrawableId(String drawableName)
    {
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount()
    {
        return this.dashboards.size();
    }

    @Override
    public void onClick(View v)
    {
        // The position is read from the tag set in onBindViewHolder, so every bound view must have
        // its tag set there.
        int pos_loc_item = (int) v.getTag();

        Intent intent = new Intent("broadcast_menu_selected");
        // Receivers of "broadcast_menu_selected" get the Dashboard serialised with Gson under the
        // "DATA" extra.
        intent.putExtra("DATA", new Gson().toJson(dashboards.get(pos_loc_item)));

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        Log.w("MENU", new Gson().toJson(dashboards.get(pos_loc_item)));
    }

    public void setDashboardItems(ArrayList<Dashboard> menuOptions)
    {
        dashboards = menuOptions;
        notifyDataSetChanged();
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        TextView unreadCountView;
        View unreadContainer;
        ImageView iconView;
        ImageView previewImage;

        public MenuViewHolder(@NonNull View itemView)
        {
            super(itemView);

            titleView = itemView.findViewById(R.id.lblText);
            // Set once here but overwritten with the normal typeface on every bind.
            titleView.setTypeface(AppConfigController.getHeadingTextTypeface(context));
            titleView.setTextColor(Color.WHITE);

            unreadCountView = itemView.findViewById(R.id.unreadCountText);
            unreadContainer = itemView.findViewById(R.id.unreadCountContainer);

            iconView = itemView.findViewById(R.id.menuIcon);
            previewImage = itemView.findViewById(R.id.image_preview);

            itemView.setOnClickListener(MenuAdapter.this);
        }

    }

    /**
     * Loads a URL icon; with no URL it shows the app icon, or a primary colour fill when
     * showDefaultIcon is false.
     */
    private void loadIcon(ImageView iconView, String icon, boolean showDefaultIcon)
    {
        if (icon != null && icon.length() > 0)
        {
            Picasso.get().load(icon).fit().centerCrop()
                    .placeholder(R.mipmap.icon_main)
                    .error(R.mipmap.icon_main)
                    .into(iconView);
        }
        else
        {
            if (showDefaultIcon)
            {
                Picasso.get().load(R.mipmap.icon_main).fit().centerCrop()
                        .placeholder(R.mipmap.icon_main)
                        .error(R.mipmap.icon_main)
                        .into(iconView);
            }
            else
            {
                ColorDrawable color = new ColorDrawable();
                color.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));

                iconView.setImageDrawable(color);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MenuViewHolder holder, int position)
    {
        holder.itemView.setTag(position);

        Dashboard dashboard = dashboards.get(position);

        // The icon value is tried first as a bundled drawable name; 0 means no such drawable, so
        // it is then treated as a URL.
        int iconDrawableId = getDrawableId(dashboard.getIcon());
        if (iconDrawableId > 0)
        {
            holder.iconView.setImageResource(iconDrawableId);
        }
        else
        {
            loadIcon(holder.iconView, dashboard.getIcon(), true);
        }

        holder.titleView.setText(dashboard.getTitle());
        holder.titleView.setTypeface(AppConfigController.getNormalTextTypeface(context));

        if (dashboard.getNotificationCount() > 0)
        {
            holder.unreadContainer.setVisibility(View.VISIBLE);
            holder.unreadCountView.setText(dashboard.getNotificationCount() + "");
        }
        else
        {
            holder.unreadContainer.setVisibility(View.GONE);
        }

        // An empty URL is not null, so it reaches loadIcon and gets the solid primary colour.
        if (dashboard.getBackgroundImageUrl() != null)
            loadIcon(holder.previewImage, dashboard.getBackgroundImageUrl(), false);
        else
            holder.previewImage.setBackground(ToolsAndFunctions.makeStyleFormsUIWithCustomColor(holder.itemView.getContext(), AppConfigController.getInstance(holder.itemView.getContext()).getThemePrimaryColor()));

        // set menu card background color
        applyCardBackground(holder.itemView);
    }

    /// apply card background color to the background of view
    private void applyCardBackground(View view)
    {
        // Only shape, gradient and colour backgrounds are recoloured; any other drawable keeps its
        // own colour.
        Drawable background = view.getBackground();

        if (background instanceof ShapeDrawable)
        {
            ((ShapeDrawable) background).getPaint().setColor(AppConfigController.getMenuCardBackgroundColor());
        }
        else if (background instanceof GradientDrawable)
        {
            ((GradientDrawable) background).setColor(AppConfigController.getMenuCardBackgroundColor());
        }
        else if (background instanceof ColorDrawable)
        {
            ((ColorDrawable) background).setColor(AppConfigController.getMenuCardBackgroundColor());
        }
    }

    @NonNull
    @Override
    public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_menu, viewGroup, false);
        return new MenuViewHolder(view);
    }
}
