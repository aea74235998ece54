/*
 * Shows a list of text titles as cards tinted with the app theme's primary color and rounded by
 * the configured corner radius. Each card is padded by twice the configured panel spacing. Theme
 * values are read once in the constructor and reused for every row. Taps go to an optional
 * listener along with the row's adapter position, and updateTitleList swaps the whole list and
 * redraws it.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.List;

public class PeopleCategoryTitleAdapter extends RecyclerView.Adapter<PeopleCategoryTitleAdapter.MyViewHolder> {

    public final Context context;
    /**
     * Holds the most recently inflated row; every onCreateViewHolder call overwrites it.
     */
    public View currentView;

    /**
     * Read once at construction, so this adapter does not see config changes made after that.
     */
    public double cornerRadius ;
    public String primaryColor;

    public List<String> titles;

    public OnHubPeopleItemClickListener listener;

    public interface OnHubPeopleItemClickListener {
        public void onHubPeopleItemClick(View clickedView, int position);
    }

    public PeopleCategoryTitleAdapter(Context context, List<String> titles) {
        super();
        this.context = context;
        this.titles = titles;

        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / context.getResources().getDisplayMetrics().density), context);

        AppConfigController.getInstance(context);
        cornerRadius = AppConfigController.getCornerRadius();
        AppConfigController.getInstance(context);
        primaryColor = AppConfigController.getThemePrimaryColor();
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to index into it.
        if (titles != null)
            return titles.size();
        else
            return 0;
    }

    // Allow activities to set a listener
    public void setListener(OnHubPeopleItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list reference, not its contents, and redraws every row. Passing null leaves
     * the adapter with zero rows.
     */
    public void updateTitleList(List<String> titles){
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(MyViewHolder mHolder, int mPosition) {

        // Color.parseColor throws IllegalArgumentException when primaryColor is not a color string
        // it accepts, such as the #RRGGBB form.
        mHolder.background.setBackgroundColor(Color.parseColor(primaryColor));
        mHolder.lblProfileName.setText(titles.get(mPosition));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        currentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wrapped_people_category_item, parent, false);

        return new MyViewHolder(currentView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout shadowLayout;
        public TextView lblProfileName;
        public CardView background;

        public MyViewHolder(View view) {
            super(view);

            shadowLayout = view.findViewById(R.id.shadowLayout);

            AppConfigController.getInstance(getContext(PeopleCategoryTitleAdapter.this));
            // The configured spacing is doubled, turned into text, parsed back to a float and
            // converted from dp to pixels. For example, a spacing of 4 becomes 8.0 dp before
            // conversion.
            int panelSpacing = (int) ToolsAndFunctions.convertDpToPixel(Float.parseFloat("" + AppConfigController.getPanelSpacing() * 2.0), getContext(PeopleCategoryTitleAdapter.this));
            shadowLayout.setPadding(panelSpacing,panelSpacing,panelSpacing,panelSpacing);

            lblProfileName = view.findViewById(R.id.txtGeonetworkName);

            background = view.findViewById(R.id.post_root_layout);
            background.setRadius(ToolsAndFunctions.dip2px(getContext(PeopleCategoryTitleAdapter.this), getCornerRadius(PeopleCategoryTitleAdapter.this)));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is looked up at click time, so setListener also works for rows
                    // that already exist. Taps arriving while the holder has no adapter position
                    // (NO_POSITION) are ignored.
                    if (getListener(PeopleCategoryTitleAdapter.this) != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION)
                            getListener(PeopleCategoryTitleAdapter.this).onHubPeopleItemClick(view, position);
                    }
                }
            });
        }
    }

    /**
     * These static accessors let the inner holder class reach the adapter's fields through
     * PeopleCategoryTitleAdapter.this.
     */
    public static Context getContext(PeopleCategoryTitleAdapter adapter){
        return adapter.context;
    }

    public static OnHubPeopleItemClickListener getListener(PeopleCategoryTitleAdapter adapter){
        return adapter.listener;
    }

    public static double getCornerRadius(PeopleCategoryTitleAdapter adapter){
        return adapter.cornerRadius;
    }
}
