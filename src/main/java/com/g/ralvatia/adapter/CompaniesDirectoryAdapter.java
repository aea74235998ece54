/*
 * Shows companies as cards, either as a list capped at MAX_ITEMS_TO_DISPLAY_UNFILTERED rows or,
 * when showAll is set, as a grid of every company. The showAll flag, fixed at construction, picks
 * both the inflated layout and whether the cap applies. Each holder is styled once at creation
 * from AppConfigController with padding from the panel spacing, the card colour and the corner
 * radius, while onBindViewHolder only sets the thumbnail and name. updateCompaniesList swaps in a
 * new list and redraws every row, and taps go to OnCompanyItemClickListener with the adapter
 * position.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.retrofit.model.directory.Company;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CompaniesDirectoryAdapter extends RecyclerView.Adapter<CompaniesDirectoryAdapter.CompanyItemViewHolder> {

    private ArrayList<Company>          companies;
    private OnCompanyItemClickListener listener;
    /**
     * It has no setter, so the layout and cap chosen in the constructor hold for the adapter's
     * lifetime.
     */
    private boolean                     showAll;
    private double                      cornerRadius;
    private int                         layoutId;
    /**
     * This cap applies only when showAll is false. Because the field is static, changing it
     * affects every instance.
     */
    public static int                   MAX_ITEMS_TO_DISPLAY_UNFILTERED = 50;
    final private Context               context;
    /**
     * Holds the view most recently inflated by onCreateViewHolder and is overwritten on each
     * inflation.
     */
    View currentView;

    public CompaniesDirectoryAdapter(Context context, ArrayList<Company> companies, boolean showAll) {
        this.context = context;
        this.companies = companies;
        this.showAll = showAll;
        // The list layout goes with the capped mode and the grid layout with showing everything.
        if (!showAll)
            this.layoutId = R.layout.recycler_my_events_card_item;
        else this.layoutId = R.layout.recycler_my_events_card_item_grid;
        float dimension = context.getResources().getDimension(R.dimen.discover_events_panel_height);
        float density = context.getResources().getDisplayMetrics().density;
        Utils.dpToPx((int) (dimension / density), context);
        // Read once here, so holders created later all use this radius even if the config changes.
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
    }

    @Override
    public int getItemCount() {
        if (companies == null)
            return 0;
        // For example, 80 companies with showAll false give 50 rows, and entries 50 to 79 are
        // never bound. With showAll true, all 80 are shown.
        int itemsToReturn = companies.size();
        if (this.showAll == false && itemsToReturn > MAX_ITEMS_TO_DISPLAY_UNFILTERED)
            itemsToReturn = MAX_ITEMS_TO_DISPLAY_UNFILTERED;
        return itemsToReturn;
    }

    public void setListener(OnCompanyItemClickListener listener) {
        this.listener = listener;
    }

    public void updateCompaniesList(ArrayList<Company> companies) {
        this.companies = companies;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CompanyItemViewHolder holder, int position) {
        // A negative position, a null list or a null entry leaves the holder as it was last bound.
        if (position >= 0 && companies != null && companies.get(position) != null) {
            Company company = companies.get(position);
            String thumbnail = company.getThumbnail();
            // Without a thumbnail any pending load is cancelled and the ImageView is cleared.
            if (thumbnail != null && thumbnail.length() > 0)
                Picasso.get().load(thumbnail).resize(200, 200).centerCrop().into(holder.ivJoinedEvent);
            else {
                Picasso.get().cancelRequest(holder.ivJoinedEvent);
                holder.ivJoinedEvent.setImageDrawable(null);
            }

            // A null or empty name leaves the text view unchanged.
            if (company.getName() != null && company.getName().length() > 0)
                holder.tvJoinedEventName.setText(company.getName());
        }
    }


    @Override
    public CompanyItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        currentView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);

        return new CompanyItemViewHolder(currentView);
    }

    public interface OnCompanyItemClickListener {
        void onItemClick(View view, int position);
    }

    public class CompanyItemViewHolder extends RecyclerView.ViewHolder {

        public TextView  tvJoinedEventName;
        public ConstraintLayout shadowLayout;
        public ImageView ivJoinedEvent, ivBlackPlaceholder;
        public ActionImageView imgJoined;
        public CardView root;

        public CompanyItemViewHolder(View view) {
            super(view);

            root = view.findViewById(R.id.root);
            shadowLayout = view.findViewById(R.id.shadowLayout);
            // Panel spacing is doubled, turned into a string and parsed as a float, then converted
            // to pixels and truncated. For example, spacing 4.0 becomes "8.0", which becomes 8.0f
            // dp, and that padding is applied on all four sides.
            int factor = (int) ToolsAndFunctions.convertDpToPixel(Float.parseFloat((AppConfigController.getInstance(context).getPanelSpacing() * 2.0) + ""), context);
            shadowLayout.setPadding(factor, factor, factor, factor);
            // Color.parseColor throws IllegalArgumentException for an unparseable theme colour,
            // which fails holder creation.
            root.setCardBackgroundColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));

            ivJoinedEvent = view.findViewById(R.id.iv_my_event_thumbnail);
            tvJoinedEventName = view.findViewById(R.id.tv_my_event_name);
            ivBlackPlaceholder = view.findViewById(R.id.iv_my_event_black_transparent);
            imgJoined = view.findViewById(R.id.is_joined_image);


            // Name text is white on every card, whatever the theme colour.
            tvJoinedEventName.setTextColor(Color.WHITE);

            root.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));


            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A NO_POSITION result means the item is being removed or the data is
                        // changing, so the click is not reported.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            listener.onItemClick(view, position);
                    }
                }
            });
        }
    }
}
