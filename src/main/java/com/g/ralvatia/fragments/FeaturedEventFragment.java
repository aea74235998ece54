/*
 * Shows featured events as a horizontally snapping carousel and turns taps into a local broadcast
 * that asks for a dashboard view. onCreateView stores the activity as context and styles the
 * header through initViews. A caller must then hand over the list with setFeaturedEvent, which
 * sizes the host view and attaches the adapter. The adapter builds EventViewHolder cards and fills
 * them through bindEvent, which loads the thumbnail, title, attendee avatars, attendee names and
 * an optional currency badge. A tap on a card, or on the see-all button, serialises a Dashboard to
 * JSON with Gson and sends it under the "broadcast_menu_selected" action.
 */
package com.g.ralvatia.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.g.ralvatia.R;
import com.g.ralvatia.adapter.NegativeMarginItemDecorator;
import com.g.ralvatia.adapter.PeopleProfilePicAdapter;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

import java.util.ArrayList;
import java.util.Objects;

public class FeaturedEventFragment extends Fragment implements View.OnClickListener {
    /**
     * Read by the adapter's getItemCount and bindEvent, so it must be set by setFeaturedEvent
     * before the carousel is laid out.
     */
    public ArrayList<FeaturedEventModel> events;
    public DiscreteScrollView carousel;
    /**
     * Holds the hosting activity, set in onCreateView; initViews, styleButton and bindAttendees
     * read it, so they run only after the view is created.
     */
    public Context context;

    @NonNull
    public final Dashboard buildDashboard(FeaturedEventModel model) {
        Dashboard dashboard = new Dashboard();
        dashboard.setView("events");
        dashboard.setData(model);
        dashboard.setTitle("Events");
        return dashboard;
    }

    /**
     * Builds the grey attendee line from the first two user names plus a count of the rest, for
     * example four people give "A, B" followed by a bold "+2 others", three give "+1 other", one
     * gives just that name and none gives an empty text.
     */
    public final Editable attendeeNames(ArrayList<HubPerson> people) {
        SpannableStringBuilder ssb = SpannableStringBuilder.valueOf("");

        // The two size checks never both pass, so at most two names are written.
        if (people.size()>=2) {
            ssb.append(people.get(0).getUserName() + ", " + people.get(1).getUserName());
        }

        if (people.size()==1) {
            ssb.append(people.get(0).getUserName());
        }

        // The smaller size and grey colour are set over the names as they stand, before the count
        // suffix is appended.
        if (people.size() > 2) {
            ssb.setSpan(new RelativeSizeSpan(0.9f), 0, ssb.length(), 0);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#CECECE")), 0, ssb.length(), 0);
            // The suffix gets an "s" only when more than one person is left over after the first
            // two names.
            ssb.append(Html.fromHtml("&nbsp<b>+" + (people.size() - 2) + " other" + ((people.size() > 3) ? "s" + "<b>" : "")));
        }

        return ssb;
    }

    /**
     * Must be called after onCreateView, since setupCarousel uses the carousel that initViews
     * looks up.
     */
    public void setFeaturedEvent(ArrayList<FeaturedEventModel> events, View parent) {
        this.events = events;
        setCardHeight(parent);
        setupCarousel();
    }

    public final void setCardHeight(View parent) {
        ViewGroup.LayoutParams params = parent.getLayoutParams();
        // Ties the host's height to the device screen rather than to the window, for example 32%
        // of a 2000 px tall display gives 640 px.
        params.height = (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.32);
        parent.requestLayout();
    }

    public final void setupCarousel() {
        // The adapter field is built when the fragment is constructed, so it exists before this
        // call.
        carousel.setAdapter(adapter);
        carousel.setItemTransitionTimeMillis(FeaturedEventFragment.getTransitionTime());
    }

    public final void initViews(View view) {
        carousel = view.findViewById(R.id.tour_carousel);

        TextView title = view.findViewById(R.id.feature_events);
        TextView seeAll = view.findViewById(R.id.see_all);

        // Both the title and see-all button get the configured title font first; the heading
        // typeface set below then replaces it.
        ToolsAndFunctions.updateTitleFontAsPerConfigJson(Objects.requireNonNull(getActivity()).getApplicationContext(), title);
        ToolsAndFunctions.updateTitleFontAsPerConfigJson(Objects.requireNonNull(getActivity()).getApplicationContext(), seeAll);

        AppConfigController.getInstance(getActivity().getApplicationContext());
        title.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));

        AppConfigController.getInstance(getActivity().getApplicationContext());
        seeAll.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
        seeAll.setTextColor(context.getResources().getColor(R.color.white));

        // The fragment is the click listener for the button and for every card, and onClick tells
        // them apart by view id.
        seeAll.setOnClickListener(this);
        styleButton(seeAll);
    }

    /**
     * Gives the see-all button a rounded background in the configured primary theme colour.
     */
    public final void styleButton(TextView button) {
        GradientDrawable shapeDrawableDone = new GradientDrawable();
        int cornerRadius = (int) context.getResources().getDimension(R.dimen.sell_all_btn_radius);
        button.setTypeface(AppConfigController.getHeadingTextTypeface(context));
        shapeDrawableDone.setCornerRadius(cornerRadius);
        AppConfigController.getInstance(context);
        shapeDrawableDone.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
        button.setBackground(shapeDrawableDone);
    }

    public final void loadThumbnail(ImageView thumbnailView, String path) {
        Glide.with(this)
                .load(path)
                .into(thumbnailView);
    }

    public final void bindAttendees(EventViewHolder eventViewHolder, FeaturedEventModel eventModel) {


        // Avatars come from the event's attendees, with their full count passed beside the default
        // card limit.
        PeopleProfilePicAdapter peopleProfilePicAdapter = new PeopleProfilePicAdapter(getActivity().getApplicationContext(), eventModel.getAttendees(), PeopleProfilePicAdapter.DEFAULT_CARDS_COUNT, eventModel.getAttendees().size(), (int) context.getResources().getDimension(R.dimen.peopleImageSizeDefault), "showStrok");

        // Holders are reused, so the old overlap decoration is removed before a new one is added;
        // otherwise the negative margins would stack on each rebind.
        if (eventViewHolder.peopleView.getItemDecorationCount() > 0)
            eventViewHolder.peopleView.removeItemDecorationAt(0);

        // A -40 margin makes the avatars overlap.
        eventViewHolder.peopleView.addItemDecoration(new NegativeMarginItemDecorator(-40, eventModel.getAttendees().size()));
        eventViewHolder.peopleView.setAdapter(peopleProfilePicAdapter);

        eventViewHolder.description.setText(attendeeNames(eventModel.getAttendees()));
    }

    public final void bindEvent(EventViewHolder holder, int position) {
        // The position is kept as the view tag so onClick can look up the event that was tapped.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);

        FeaturedEventModel eventModel = this.events.get(position);
        loadThumbnail(holder.imagePreview, eventModel.getThumbnail_url());
        holder.title.setText(eventModel.getTitle());
        bindAttendees(holder, eventModel);
        // The badge shows only when the price, its currency and the currency's display text are
        // all present and the text is not empty; in every other case it is hidden, so a reused
        // card keeps no badge from an earlier event.
        if (eventModel.getPrice() != null && eventModel.getPrice().getCurrency() != null && !TextUtils.isEmpty(eventModel.getPrice().getCurrency().getDisplay())) {
            holder.eventType.setVisibility(View.VISIBLE);
            holder.eventType.setText(eventModel.getPrice().getCurrency().getDisplay());
            AppConfigController.getInstance(getActivity().getApplicationContext());
            holder.eventType.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
        } else {
            holder.eventType.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the dashboard for this event within the app only, through LocalBroadcastManager.
     */
    public final void broadcastSelection(FeaturedEventModel event) {
        Intent intent = new Intent("broadcast_menu_selected");

        intent.putExtra("DATA", new Gson().toJson(buildDashboard(event)));

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.see_all) {
            // A card's tag holds the adapter position that bindEvent set, and the see-all button
            // passes null, so the dashboard carries no event.
            broadcastSelection(this.events.get((int) v.getTag()));
        } else
            broadcastSelection(null);
    }

    public RecyclerView.Adapter<EventViewHolder> adapter = new RecyclerView.Adapter<EventViewHolder>() {

        @Override
        public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
            bindEvent(holder, position);
        }

        @NonNull
        @Override
        public EventViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
            View view = inflater.inflate(R.layout.view_featured_events, parent, false);
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Each card is 87% of the display width, for example 940 px on a 1080 px wide screen.
            params.width = (int) (screenWidth * 0.87);
            return new EventViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

    };

    /**
     * Inner class, so its constructor uses getActivity and the fragment's context and only works
     * while the fragment is attached.
     */
    public class EventViewHolder extends RecyclerView.ViewHolder {

        public TextView title, description;
        public ImageView  imagePreview, overlay;
        public TextView eventType;
        public RecyclerView peopleView;

        public EventViewHolder(@NonNull View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.feature_title);

            AppConfigController.getInstance(getActivity().getApplicationContext());
            title.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
            title.setTextColor(Color.WHITE);

            description = itemView.findViewById(R.id.feature_description);

            AppConfigController.getInstance(getActivity().getApplicationContext());
            description.setTypeface(AppConfigController.getNormalTextTypeface(getActivity().getApplicationContext()));
            description.setTextColor(Color.WHITE);

            eventType = itemView.findViewById(R.id.eventType);
            styleButton(eventType);

            imagePreview = itemView.findViewById(R.id.image_preview);
            overlay = itemView.findViewById(R.id.overlay);
            // Darkens the thumbnail with half-transparent black so the white title and description
            // stay readable.
            overlay.setBackgroundColor(ToolsAndFunctions.getColorWithAlpha(Color.BLACK, 0.5f));
            peopleView = itemView.findViewById(R.id.rv_people);
            RecyclerView.LayoutManager peopleLinearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.HORIZONTAL, false);
            peopleView.setLayoutManager(peopleLinearLayoutManager);

        }

        /**
         * Unlike the fragment's own styleButton, this one takes its corner radius from the
         * single-sign-on button dimension and also sets white text.
         */
        public final void styleButton(TextView button) {
            GradientDrawable shapeDrawableDone = new GradientDrawable();
            int cornerRadius = (int) Objects.requireNonNull(getActivity()).getResources().getDimension(R.dimen.single_sign_on_btn_radius);
            button.setTypeface(AppConfigController.getHeadingTextTypeface(getActivity().getApplicationContext()));
            button.setTextColor(FeaturedEventFragment.this.context.getResources().getColor(R.color.white));
            shapeDrawableDone.setCornerRadius(cornerRadius);
            AppConfigController.getInstance(getActivity().getApplicationContext());

            shapeDrawableDone.setColor(Color.parseColor(AppConfigController.getThemePrimaryColor()));
            button.setBackground(shapeDrawableDone);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_featured_event, container, false);
        this.context = getActivity();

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
