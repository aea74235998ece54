/*
 * Supplies the pages of a featured-content pager; each page shows a title, an optional subtitle, a
 * description and a learn-more button styled with the app's theme colour and fonts.
 * instantiateItem inflates and binds a page and adds it to the pager, destroyItem removes it, and
 * the page view itself serves as the page key. A tap on the button finds its page through the
 * position stored in the view's tag. An action with a URL goes to the click interface; any other
 * action becomes a Dashboard that is broadcast locally as JSON.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.PagerAdapter;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.util.List;

public class FeaturedContentPagerAdapter extends PagerAdapter implements View.OnClickListener {

    public List<FeaturedContentModel> contents;
    public Context context;
    public FeaturedContentPagerAdapterClickInterface clickListener;

    public FeaturedContentPagerAdapter(Context context, List<FeaturedContentModel> content, FeaturedContentPagerAdapterClickInterface clickListener) {
        this.contents = content;
        this.context = context;
        this.clickListener = clickListener;
    }

    /**
     * Copies the action's view, title and URL into a new Dashboard, the form sent in the menu
     * broadcast.
     */
    public final Dashboard toDashboard(FeaturedContentModel.ActionModel action) {
        Dashboard dashboard = new Dashboard();
        dashboard.setView(action.getView());
        dashboard.setTitle(action.getTitle());
        dashboard.setUrl(action.getUrl());

        return dashboard;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and then added to the collection by hand, because PagerAdapter
        // leaves attaching each page view to the adapter.
        View layout = inflater.inflate(R.layout.view_featured_page, null, false);
        bindFeaturedPage(layout, position);
        collection.addView(layout);
        // The returned view is the page key that isViewFromObject compares by identity.
        return layout;
    }

    public final void bindFeaturedPage(View layout, int position) {
        FeaturedContentModel contentModel = contents.get(position);

        TextView title = layout.findViewById(R.id.feature_title);
        TextView subTitle = layout.findViewById(R.id.feature_subtitle);
        TextView description = layout.findViewById(R.id.feature_description);
        TextView learnMore = layout.findViewById(R.id.learnMore);

        title.setTypeface(AppConfigController.getInstance(context).getHeadingTextTypeface(context));
        subTitle.setTypeface(AppConfigController.getInstance(context).getNormalTextTypeface(context));
        description.setTypeface(AppConfigController.getInstance(context).getNormalTextTypeface(context));

        title.setText(contentModel.getTitle());
        // An empty subtitle hides its view so that it takes no space on the page.
        if (contentModel.getSubTitle().length() > 0) {
            subTitle.setText(contentModel.getSubTitle());
        } else {
            subTitle.setVisibility(View.GONE);
        }
        description.setText(contentModel.getDescription());
        styleLearnMoreButton(learnMore);
        learnMore.setOnClickListener(this);
        // The position tag is how onClick finds which content the button belongs to.
        learnMore.setTag(position);
    }

    public final void styleLearnMoreButton(TextView learnMore) {
        GradientDrawable gd = new GradientDrawable();
        // getDimension gives pixels as a float, and the cast drops the fraction, e.g. 12.75
        // becomes 12.
        int radius = (int) context.getResources().getDimension(R.dimen.learn_more_btn_radius);
        learnMore.setTypeface(AppConfigController.getHeadingTextTypeface(context));
        gd.setCornerRadius(radius);
        // Color.parseColor needs the theme colour as a colour string such as "#RRGGBB" and throws
        // IllegalArgumentException otherwise.
        gd.setColor(Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor()));
        learnMore.setBackground(gd);
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindFeaturedPage is an Integer and is unboxed here.
        int position = (int) v.getTag();
        if (contents.get(position).getAction().getUrl() != null) {
            clickListener.adapterItemClick(contents.get(position).getAction().getUrl());
        } else {
            // Receivers registered for "broadcast_menu_selected" get the Dashboard as JSON in the
            // "DATA" extra.
            Intent intent = new Intent("broadcast_menu_selected");
            intent.putExtra("DATA", new Gson().toJson(toDashboard(contents.get(position).getAction())));
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            ToolsAndFunctions.showLogs("MENU ->> " + new Gson().toJson(contents.get(position).getAction()));
        }
    }

    /**
     * Implemented by the host to open a featured item's URL.
     */
    public interface FeaturedContentPagerAdapterClickInterface {
        void adapterItemClick(String url);
    }
}
