/*
 * Presents people as a full-screen overlay with a title, a close button and one tab per person
 * category, each tab page being a PeopleListFragment. Arguments are read in onViewCreated. When no
 * categories are given but people are, the people are wrapped in a single category titled with
 * R.string.all. setupPager then adds one page per category, keeps the tab views matched to the
 * selected page and opens the requested position. Closing, by the close button or when there is
 * nothing to show, goes through the InterfacePeopleViewPager listener, which the host must set for
 * closing to take effect.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.g.ralvatia.R;
import com.g.ralvatia.adapter.PeopleViewPagerAdapter;
import com.g.ralvatia.retrofit.model.hub.HubPerson;
import com.g.ralvatia.retrofit.model.hub.PersonCategories;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class PeopleViewPager extends IntroFragment {
    public static final String TAG = PeopleViewPager.class.getSimpleName();
    private ImageView closeButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private String title;
    private int position;
    private PeopleViewPagerAdapter pagerAdapter;
    private ArrayList<PersonCategories> categories;
    private ArrayList<HubPerson> people;
    private Context context;
    private RelativeLayout parentLayout;
    private ImageView blurView;
    private ViewGroup decorView;
    /**
     * Values of the click flag, passed on to each PeopleListFragment.
     */
    public static final int CLICK_ALLOWED = 0;
    public static final int CLICK_DENIED = 1;
    /**
     * Overwritten from the "click_allowed" argument when arguments exist.
     */
    private int clickAllowed = CLICK_ALLOWED;

    public interface InterfacePeopleViewPager {
        void closePeopleViewPager();
    }

    private InterfacePeopleViewPager listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_view_pager, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("title");
            // An absent "position" reads as 0, the first tab.
            position = bundle.getInt("position");
            categories = bundle.getParcelableArrayList("personCategories");
            people = bundle.getParcelableArrayList("peopleList");
            clickAllowed = bundle.getInt("click_allowed", CLICK_ALLOWED);
        }

        // When no categories are supplied, the people are grouped into a single "all" tab.
        if(categories == null && people != null && people.size() > 0) {
            categories = new ArrayList<>();
            PersonCategories personCategories = new PersonCategories();
            personCategories.setTitle(context.getString(R.string.all));
            personCategories.setPeople(people);
            categories.add(personCategories);
        }

        titleView.setText(title);
        setupPager();
    }

    private void bindViews(View view) {
        parentLayout = view.findViewById(R.id.rlParent);
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the views below.
            }
        });
        blurView = view.findViewById(R.id.ivToBlur);
        // Starts fully transparent, so the captured bitmap is not visible until the alpha is
        // raised.
        blurView.setAlpha(0f);
        if (context instanceof Activity) {
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            // The window is captured only if it is already shown.
            if (decorView.isShown()) {
                blurBackground();
            }
        }

        titleView = view.findViewById(R.id.tvTitle);
        viewPager = view.findViewById(R.id.vpPeopleList);
        tabLayout = view.findViewById(R.id.tabPeopleCategories);
        // Tabs are created from the adapter once setupPager attaches it to the pager.
        tabLayout.setupWithViewPager(viewPager);

        closeButton = view.findViewById(R.id.ivClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.closePeopleViewPager();
                }
            }
        });
        tabLayout.setBackgroundResource(0);
    }

    /**
     * Gives every tab its normal custom view, then swaps the one at selectedPosition for its
     * selected view. selectedPosition must be a valid tab index; otherwise getTabAt returns null
     * and the call fails.
     */
    private void refreshTabViews(int selectedPosition) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(null);
            tab.setCustomView(pagerAdapter.getTabView(i));
        }

        TabLayout.Tab selectedTab = tabLayout.getTabAt(selectedPosition);
        selectedTab.setCustomView(null);
        selectedTab.setCustomView(pagerAdapter.getSelectedTabView(selectedPosition));
    }

    public void setInterfacePeopleViewPager(InterfacePeopleViewPager interfacePeopleViewPager){
        listener = interfacePeopleViewPager;
    }


    /**
     * Captures the window's visible area into a bitmap through ImageUtilities and shows it in
     * blurView. A failed capture is logged and leaves blurView unchanged.
     */
    private void blurBackground() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);

        Bitmap bitmap = null;
        try {
            bitmap = ImageUtilities.drawViewToBitmap(decorView, rect.right, rect.bottom, rect.left, rect.top , 4);
        } catch (Exception e) {
            Log.d(TAG, "" + e.getMessage());
        }

        if (blurView != null && bitmap != null) {
            blurView.setImageBitmap(bitmap);
        }
    }


    /**
     * Builds one PeopleListFragment page per category and passes the click flag on to each. With
     * no categories it shows a toast and asks the listener to close the overlay instead.
     */
    private void setupPager() {
        pagerAdapter = new PeopleViewPagerAdapter(context, getChildFragmentManager());

        if (categories != null && categories.size() > 0) {
            for (PersonCategories personCategories : categories) {
                pagerAdapter.addFragment(PeopleListFragment.newInstance((ArrayList<HubPerson>) personCategories.getPeople(), clickAllowed), personCategories.getTitle());
            }
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setTabRippleColor(null);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the selected tab's view in step with swipes and tab taps.
                    refreshTabViews(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The explicit refresh is needed because setCurrentItem reports onPageSelected only
            // when the page changes, which does not happen for position 0 on a new pager. A
            // negative position leaves the first page selected without custom tab views.
            if (position >= 0) {
                refreshTabViews(position);
                viewPager.setCurrentItem(position);
            }
        } else {
            ToolsAndFunctions.showToast(context, "Something unexpected happened!");
            if(null != listener) {
                listener.closePeopleViewPager();
            }
        }
    }
}
