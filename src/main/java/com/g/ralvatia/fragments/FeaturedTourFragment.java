/*
 * Shows featured tours in a scaled carousel, opens a tour through the application's Flutter
 * delegate when a card is tapped, and leaves tours when see-all is tapped. onCreateView styles the
 * header with initViews. setTours must follow it: it stores the list, sizes the host view to the
 * screen width and sets up the carousel. Cards are built at 60% of screen width and filled by
 * bindTour with an asset thumbnail, a title and a description. onClick reads the card's position
 * tag to pick the tour; see-all cancels any running tour and broadcasts a "visitor_tours"
 * dashboard.
 */
package com.g.ralvatia.fragments;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.g.ralvatia.RalvatiaApplication;
import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.model.TourModel;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import app.view.adapter.common.SimpleViewHolder;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedTourFragment extends Fragment implements View.OnClickListener {
    /**
     * Read by getItemCount and bindTour, so setTours must supply it before the carousel is laid
     * out.
     */
    public ArrayList<TourModel> tours;
    public DiscreteScrollView carousel;
    /**
     * Updated by setCardHeight but not read by the carousel setup or the adapter, which each
     * measure the screen again.
     */
    public int screenWidth = 0;

    @NonNull
    public final Dashboard buildDashboard() {
        Dashboard dashboard = new Dashboard();
        dashboard.setView("visitor_tours");
        dashboard.setTitle("Tours");
        return dashboard;
    }

    public void setTours(ArrayList<TourModel> tours, View parent) {
        this.tours = tours;
        setCardHeight(parent);
        setupCarousel();
    }

    public final void setCardHeight(View parent) {
        screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Height follows display width, for example 0.9 × 1080 px gives 972 px.
        params.height = (int) (screenWidth * 0.9);
        parent.requestLayout();
    }

    public final void setupCarousel() {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        carousel.setAdapter(adapter);
        carousel.setItemTransitionTimeMillis(FeaturedTourFragment.getTransitionTime());
        // Items away from the centre shrink to as little as 80% of their size.
        carousel.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        // The cast requires the carousel's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) carousel.getLayoutParams();
        // Pulls the carousel left by 30% of the screen width, −324 px on a 1080 px display, and
        // the parent is asked to lay out again to apply it.
        params.leftMargin = (int) (screenWidth * 0.3 * -1);

        carousel.getParent().requestLayout();
    }

    public final void initViews(View view) {
        carousel = view.findViewById(R.id.tour_carousel);

        TextView title = view.findViewById(R.id.feature_tour);

        ToolsAndFunctions.updateTitleFontAsPerConfigJson(Objects.requireNonNull(getActivity()).getApplicationContext(), title);

        TextView seeAll = view.findViewById(R.id.see_all);

        ToolsAndFunctions.updateTitleFontAsPerConfigJson(Objects.requireNonNull(getActivity()).getApplicationContext(), seeAll);

        AppConfigController.getInstance(getActivity().getApplicationContext());
        // This normal typeface is replaced by the heading typeface in styleButton below.
        seeAll.setTypeface(AppConfigController.getNormalTextTypeface(getActivity().getApplicationContext()));
        seeAll.setTextColor(getActivity().getResources().getColor(R.color.white));
        seeAll.setOnClickListener(this);

        styleButton(seeAll);
    }

    public final void styleButton(TextView button) {
        GradientDrawable shapeDrawableDone = new GradientDrawable();
        int cornerRadius = (int) getActivity().getResources().getDimension(R.dimen.sell_all_btn_radius);
        button.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity()));
        shapeDrawableDone.setCornerRadius(cornerRadius);
        AppConfigController.getInstance(getActivity());
        shapeDrawableDone.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        button.setBackground(shapeDrawableDone);
    }

    public final void loadThumbnail(ImageView thumbnailView, String path) {
        Glide.with(this)
                .load(Uri.parse("file:///android_asset/flutter_assets/assets/" + path))
                .into(thumbnailView);
    }

    public final void launchTour(Object tour) {
        // Without a Flutter delegate the tap does nothing.
        if (RalvatiaApplication.getInstance().getFlutterDelegate() != null) {
            RalvatiaApplication.getInstance().getFlutterDelegate().launchTour(tour);
        }
    }
    public final void bindTour(View view, int position) {
        // Position goes in the tag for onClick; reused views are bound again, so the listener and
        // tag stay current.
        view.setOnClickListener(this);
        view.setTag(position);

        TourModel tourModel = this.tours.get(position);

        ImageView preview = view.findViewById(R.id.image_preview);
        loadThumbnail(preview, tourModel.getThumbnail());

        ImageView overlay = view.findViewById(R.id.overlay);
        overlay.setBackgroundColor(ToolsAndFunctions.getColorWithAlpha(Color.BLACK, 0.5f));

        TextView title = view.findViewById(R.id.feature_title);

        AppConfigController.getInstance(getActivity().getApplicationContext());
        title.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
        title.setTextColor(Color.WHITE);
        title.setText(tourModel.getTitle());

        TextView description = view.findViewById(R.id.feature_description);

        AppConfigController.getInstance(getActivity().getApplicationContext());
        description.setTypeface(AppConfigController.getNormalTextTypeface(getActivity().getApplicationContext()));
        description.setTextColor(Color.WHITE);
        description.setText(tourModel.getDescription());
    }

    public final void exitTours() {
        // Any running tour is cancelled before the dashboard broadcast is sent.
        if (RalvatiaApplication.getInstance().getFlutterDelegate() != null) {
            RalvatiaApplication.getInstance().getFlutterDelegate().cancelTour();
        }

        Intent intent = new Intent("broadcast_menu_selected");

        intent.putExtra("DATA", new Gson().toJson(buildDashboard()));

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.see_all) {
            launchTour(this.tours.get((int) v.getTag()));
        } else
            exitTours();
    }

    public RecyclerView.Adapter<SimpleViewHolder> adapter = new RecyclerView.Adapter<SimpleViewHolder>() {

        @Override
        public void onBindViewHolder(@NonNull SimpleViewHolder holder, int position) {
            bindTour(holder.itemView, position);
        }

        @NonNull
        @Override
        public SimpleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            View view = inflater.inflate(R.layout.view_featured_tour, parent, false);
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Cards take 60% of the display width, so neighbours show beside the centred one.
            params.width = (int) (screenWidth * 0.6);
            return new SimpleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return tours.size();
        }

    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_featured_tour, container, false);

        initViews(v);

        return v;
    }

    /**
     * Milliseconds the carousel takes to move between items.
     */
    public static int getTransitionTime() {
        return 150;
    }
}
