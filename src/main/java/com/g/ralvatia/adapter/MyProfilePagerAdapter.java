/*
 * Backs a view pager of profile pages, each an IntroFragment with a title, and builds the custom
 * tab views shown for them. addFragment appends each page and its title together into two parallel
 * lists, so an index into one matches the other, and getItem, getCount and getPageTitle read those
 * lists by position. Tab colours and corner radius are read once from the app configuration when
 * the adapter is built, and both tab view builders reuse them. updateData walks the page list,
 * which instantiateItem keeps pointing at the fragments the pager holds, and tells each page it
 * has appeared.
 */
package com.g.ralvatia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.g.ralvatia.workerAsyncTasks.Utils;

import java.util.ArrayList;
import java.util.List;

public class MyProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Indexed by page position; getCount takes its size, so titles must hold an entry at every
     * index this list has.
     */
    public final List<IntroFragment> fragments = new ArrayList<>();

    public final List<String> titles = new ArrayList<>();
    public Context context;
    public String primaryColor;
    public String secondaryColor;
    public Drawable tabBackground;
    public Drawable selectedTabBackground;
    public double cornerRadius;


    public MyProfilePagerAdapter(Context context, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;

        final float scale = context.getResources().getDisplayMetrics().density;
        final int diameter = (int) (context.getResources().getDimension(R.dimen.hub_people_width_height) / scale);
        final int diameterInPx = Utils.dpToPx(diameter, context);

        // Read once here; the tab view builders use these fields, not the configuration, so tabs
        // show whatever the fields hold at call time.
        cornerRadius = AppConfigController.getInstance(context).getCornerRadius();
        primaryColor = AppConfigController.getInstance(context).getThemePrimaryColor();
        secondaryColor = AppConfigController.getInstance(context).getThemeSecondaryColor();

        // Both fields start as drawables from the same resource; getTabView replaces tabBackground
        // on each call.
        selectedTabBackground = ContextCompat.getDrawable(context, R.drawable.rounded_bg_with_color);
        tabBackground = ContextCompat.getDrawable(context, R.drawable.rounded_bg_with_color);

    }

    public void addFragment(IntroFragment fragment, String title) {
        this.fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public IntroFragment getItem(int position) {
        return this.fragments.get(position);
    }

    /**
     * The page shown can be one restored from saved state rather than the one added; the list
     * takes it, so that refreshes reach the pages on screen.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IntroFragment fragment = (IntroFragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    /**
     * Builds the selected tab: the page title in white on a card whose radius is cornerRadius
     * passed through ToolsAndFunctions.dip2px. The one drawable in selectedTabBackground is tinted
     * with primaryColor and set on every view this returns, and Color.parseColor throws
     * IllegalArgumentException if primaryColor is not a valid colour string.
     */
    public View getSelectedTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.wrapped_people_category_item, null);
        TextView title = v.findViewById(R.id.txtGeonetworkName);
        title.setText(titles.get(position));
        title.setTextColor(Color.WHITE);

        CardView category_layout_tab = v.findViewById(R.id.post_root_layout);

        category_layout_tab.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));
        selectedTabBackground.setColorFilter(Color.parseColor(primaryColor), PorterDuff.Mode.SRC_ATOP);
        category_layout_tab.setBackground(selectedTabBackground);

        return v;
    }

    /**
     * Like getSelectedTabView but tinted with the secondary colour; each unselected tab gets its
     * own background instance, the latest of which is kept in tabBackground.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.wrapped_people_category_item, null);
        TextView title = v.findViewById(R.id.txtGeonetworkName);
        title.setText(titles.get(position));
        title.setTextColor(Color.WHITE);

        CardView category_layout_tab = v.findViewById(R.id.post_root_layout);
        category_layout_tab.setRadius(ToolsAndFunctions.dip2px(context, cornerRadius));

        // mutate() gives this drawable its own state, so its secondary-colour filter is kept apart
        // from other drawables loaded from the same resource.
        tabBackground = ContextCompat.getDrawable(context, R.drawable.rounded_bg_with_color).mutate();
        tabBackground.setColorFilter(Color.parseColor(secondaryColor), PorterDuff.Mode.SRC_ATOP);
        category_layout_tab.setBackground(tabBackground);

        return v;
    }

    /**
     * Returns the live list, so changes made through it alter what getItem and getCount return.
     */
    public List<IntroFragment> getmFragmentList() {
        return fragments;
    }

    /**
     * Calls onFragmentAppearedInViewPager on each page in list order; with no pages nothing
     * happens.
     */
    public void updateData() {
        if (fragments != null && fragments.size() > 0) {
            for (IntroFragment fragment : fragments
            ) {
                fragment.onFragmentAppearedInViewPager();
            }

        }
    }
}
