/*
 * Shows a list of Interest names as cards and, when built with selectable set, lets the user
 * toggle each card between a primary and a secondary theme color. Selection lives in a
 * SparseBooleanArray keyed by adapter position. The caller hands that map in, and both the click
 * handler and onBindViewHolder read it, so a recycled card is redrawn in the color of its stored
 * state. Each toggle is reported through OnInterestsItemClickListener. The corner radius and both
 * colors are read once from AppConfigController in the constructor.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.interests.Interest;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.List;

public class InterestsAdapter extends RecyclerView.Adapter<InterestsAdapter.MyViewHolder>
{
    private final Context context;
    private final List<Interest> interests;
    /**
     * The constructor replaces this with its argument, which must be non-null because both binding
     * and clicks call get on it. It is the caller's own object, so toggles made here are visible
     * to whoever passed it in.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private boolean selectable;
    private OnInterestsItemClickListener listener;
    private View inflatedView;
    private Double cornerRadius;
    private String primaryColor, secondaryColor;

    public void setListener(OnInterestsItemClickListener listener)
    {
        this.listener = listener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView lblProfileName;
        CardView background;

        MyViewHolder(View itemView)
        {
            super(itemView);
            lblProfileName = itemView.findViewById(R.id.txtGeonetworkName);
            background = itemView.findViewById(R.id.post_root_layout);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Clicks do nothing unless the adapter is selectable and a listener is set,
                    // and without a listener the selection state is not toggled either.
                    if (selectable && listener != null)
                    {
                        int position = getAdapterPosition();

                        // getAdapterPosition gives NO_POSITION when the holder is no longer tied
                        // to an item, and such clicks are dropped.
                        if (position != RecyclerView.NO_POSITION)
                        {
                            // An unset or false entry becomes selected, with the secondary color
                            // and onInterestSelected. A true entry becomes unselected, with the
                            // primary color and onInterestUnSelected. The card is recolored here
                            // directly instead of through a rebind.
                            if (!selectedItems.get(position, false))
                            {
                                background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
                                background.setBackgroundColor(Color.parseColor(secondaryColor));

                                // The map is updated before the listener runs, so the listener
                                // already sees the new state for this position.
                                selectedItems.put(position, true);
                                listener.onInterestSelected(v, position);
                            }
                            else
                            {
                                background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
                                background.setBackgroundColor(Color.parseColor(primaryColor));

                                selectedItems.put(position, false);
                                listener.onInterestUnSelected(v, position);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Entries in selectedItems are keyed by position, so if the list changes they follow list
     * positions rather than Interest objects.
     */
    public InterestsAdapter(Context context, List<Interest> list, SparseBooleanArray selectedItems, boolean selectable)
    {
        this.context = context;
        this.interests = list;
        this.selectedItems = selectedItems;
        this.selectable = selectable;

        final float scale = context.getResources().getDisplayMetrics().density;
        int mPeopleWidthHeight = (int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / scale);

        Utils.dpToPx(mPeopleWidthHeight, context);

        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
        primaryColor = AppConfigController.getInstance(context).getThemePrimaryColor();
        secondaryColor = AppConfigController.getInstance(context).getThemeSecondaryColor();
    }

    @NonNull
    @Override
    public InterestsAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i)
    {
        inflatedView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.wrapped_interest_item, viewGroup, false);
        return new InterestsAdapter.MyViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i)
    {
        // Both branches set radius and background because holders are recycled, and skipping
        // either would leave the previous item's styling on screen.
        if (!selectedItems.get(i, false))
        {
            myViewHolder.background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
            // Color.parseColor throws IllegalArgumentException if the configured color string
            // cannot be parsed.
            myViewHolder.background.setBackgroundColor(Color.parseColor(primaryColor));
        }
        else
        {
            myViewHolder.background.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
            myViewHolder.background.setBackgroundColor(Color.parseColor(secondaryColor));
        }

        myViewHolder.lblProfileName.setText(interests.get(i).getName());

    }

    @Override
    public int getItemCount()
    {
        // A null list is shown as empty.
        if (interests != null)
            return interests.size();
        else
            return 0;
    }

    /**
     * Both callbacks run after the selection map has been updated for the given position.
     */
    public interface OnInterestsItemClickListener
    {
        void onInterestSelected(View view, int position);

        void onInterestUnSelected(View view, int position);
    }
}
