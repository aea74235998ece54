/*
 * Backs a ViewPager with PeopleListFragment pages and builds the custom tab views for them.
 * addFragment appends each page and its title at the same index of two lists, which getCount,
 * getItem and getPageTitle then read. The corner radius and theme colors are read once in the
 * constructor. The two tab-view builders differ only in background color and always reflect the
 * theme as it was at construction.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.fragments.PeopleListFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;
import java.util.List;

public class PeopleViewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This list is indexed in step with titles, and both grow only through addFragment.
     */
    public final List<PeopleListFragment> fragments = new ArrayList<>();
    public final List<String> titles = new ArrayList<>();
    public Context context;
    public double cornerRadius;
    public String primaryColor,secondaryColor;

    public PeopleViewPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        Utils.dpToPx((int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / context.getResources().getDisplayMetrics().density), context);
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
        primaryColor = AppConfigController.getInstance(context).getThemePrimaryColor();
        secondaryColor = AppConfigController.getInstance(context).getThemeSecondaryColor();
    }

    /**
     * This method does not notify the adapter, so pages added after the pager is attached need
     * notifyDataSetChanged before the pager uses the new count.
     */
    public void addFragment(PeopleListFragment fragment, String name) {
        fragments.add(fragment);
        titles.add(name);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Each call inflates a new view, uses cornerRadius as dp converted to pixels, and uses the
     * primary color; getTabView is identical except for the secondary color.
     */
    public View getSelectedTabView(int position) {
        View vTab = LayoutInflater.from(context).inflate(R.layout.wrapped_people_category_item, null);
        TextView name = vTab.findViewById(R.id.txtGeonetworkName);
        name.setText(titles.get(position));
        CardView cardView = vTab.findViewById(R.id.post_root_layout);
        cardView.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
        cardView.setBackgroundColor(Color.parseColor(primaryColor));
        return vTab;
    }

    public View getTabView(int position) {
        View vTab = LayoutInflater.from(context).inflate(R.layout.wrapped_people_category_item, null);
        TextView name = vTab.findViewById(R.id.txtGeonetworkName);
        name.setText(titles.get(position));
        CardView cardView = vTab.findViewById(R.id.post_root_layout);
        cardView.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
        cardView.setBackgroundColor(Color.parseColor(secondaryColor));
        return vTab;
    }
    @Override
    public PeopleListFragment getItem(int position) {
        return fragments.get(position);
    }
}
