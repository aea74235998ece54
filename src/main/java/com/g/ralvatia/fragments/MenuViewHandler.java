/*
 * Builds a dashboard menu grid in a RecyclerView and rebuilds it whenever the menu data changes.
 * bindViews, reached through init, stores the root view and the list and then does a first build.
 * updateMenuAdapter merges temporary and saved dashboard items from SettingsController into the
 * shared dashboardItems list, drops the leading items, shows or hides the root view and calls
 * setupRecycler. setupRecycler picks a 2 or 3 column grid and a span for each position from the
 * item count. onResume registers a local receiver for "MENU_UPDATE", which notifyMenuUpdated
 * sends, and onPause unregisters it; bindViews must run before either, since updateMenuAdapter
 * uses rootView and menuList.
 */
package com.g.ralvatia.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.AppInto.fragments.FragmentAppIntro;
import com.g.ralvatia.R;
import com.g.ralvatia.adapter.MenuAdapter;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.Dashboard;
import com.g.ralvatia.utils.SpannedGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;

public class MenuViewHandler {

    public Context context;
    /**
     * Shared list: updateMenuAdapter refills it in place, and the span lookup built in
     * setupRecycler reads its size on every call rather than a value taken at setup.
     */
    public ArrayList<Dashboard> dashboardItems = new ArrayList<>();
    public MenuAdapter menuAdapter;
    public RecyclerView menuList;
    public View rootView;
    public int spanCount;

    /**
     * Registered only between onResume and onPause; each MENU_UPDATE broadcast rebuilds the menu
     * by posting updateMenuAdapter through handler instead of running it inside onReceive.
     */
    public BroadcastReceiver menuUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateMenuAdapter();
                }
            });

        }
    };

    /**
     * Returns a fresh instance on every call, so callers never share dashboardItems or views.
     */
    public static MenuViewHandler getInstance(Context context) {
        return new MenuViewHandler(context);
    }

    /**
     * Sends the action that menuUpdateReceiver listens for; only handlers currently between
     * onResume and onPause react to it.
     */
    public static void notifyMenuUpdated(Context context) {
        Intent intent = new Intent("MENU_UPDATE");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Registers a caller-supplied receiver for a different action, "broadcast_menu_selected";
     * onStop must later get the same receiver instance to unregister it.
     */
    public static void onStart(Context context, BroadcastReceiver receiver) {
        IntentFilter intentFilter = new IntentFilter("broadcast_menu_selected");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
    }

    public static void onStop(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public MenuViewHandler(Context context) {
        this.context = context;
    }


    // Removes the first MAX_TAB_COUNT_IN_FIRST_ROW - 1 items from the list.
    public final void removeFirstRowItems(ArrayList<Dashboard> dashboardItems) {
        // Removal goes through the iterator so the list can shrink while it is walked; a list
        // shorter than the limit is emptied, which makes updateMenuAdapter hide rootView.
        int count = 0;
        Iterator<Dashboard> itr = dashboardItems.iterator();
        while (itr.hasNext() && count < FragmentAppIntro.MAX_TAB_COUNT_IN_FIRST_ROW - 1) {
            itr.next();
            itr.remove();
            count++;
        }
    }


    /**
     * Must run before onResume or any MENU_UPDATE broadcast, because updateMenuAdapter sets
     * rootView's visibility and setupRecycler configures menuList.
     */
    public final void bindViews(View view) {
        rootView = view;
        menuList = view.findViewById(R.id.menu_list);
        TextView lblText = view.findViewById(R.id.lblText);

        float spacing = context.getResources().getDimension(R.dimen.menu_spacing);
        float horizontalSpacing = context.getResources().getDimension(R.dimen.menu_side_spacing);

        // Runs last, so menuList and rootView are already assigned when the first build needs
        // them.
        updateMenuAdapter();

    }

    public final void setupRecycler() {

        // Exactly four items use two columns of single cells; every other count uses three
        // columns.
        if (dashboardItems.size() == 4)
            spanCount = 2;
        else
            spanCount = 3;
        SpannedGridLayoutManager layoutManager = new SpannedGridLayoutManager(new SpannedGridLayoutManager.GridSpanLookup() {

            @Override
            public SpannedGridLayoutManager.SpanInfo getSpanInfo(int position) {

                // Three items: position 0 gets span (2, 2) and positions 1 and 2 get (1, 1), the
                // same pattern as the multiple-of-three branch below.
                if (dashboardItems.size() == 3) {
                    if (position % 6 == 0 || position % 6 == 4) {
                        return new SpannedGridLayoutManager.SpanInfo(2, 2);
                    } else {
                        return new SpannedGridLayoutManager.SpanInfo(1, 1);
                    }
                } else if (dashboardItems.size() == 4) {
                    return new SpannedGridLayoutManager.SpanInfo(1, 1);
                } else {

                    // Counts remaining items from this position, so the last two positions can be
                    // told apart from the rest.
                    int itemLeft = dashboardItems.size() - position;
                    // When the count is a multiple of three, positions with pos % 6 equal to 0 or
                    // 4 (0, 4, 6, 10, ...) get (2, 2) and all others (1, 1).
                    if (dashboardItems.size() % 3 == 0) {
                        if (position % 6 == 0 || position % 6 == 4) {
                            return new SpannedGridLayoutManager.SpanInfo(2, 2);
                        } else {
                            return new SpannedGridLayoutManager.SpanInfo(1, 1);
                        }
                    } else {
                        // The last two items get (3, 1) when pos % 3 is 0 or 1, else (1, 1). With
                        // five items: 0 gets (2, 2), 1 and 2 get (1, 1), 3 (itemLeft 2, 3 % 3 = 0)
                        // and 4 (itemLeft 1, 4 % 3 = 1) each get (3, 1).
                        if (itemLeft <= 2) {
                            if (position % 3 == 1 || position % 3 == 0) {
                                return new SpannedGridLayoutManager.SpanInfo(3, 1);
                            } else {
                                return new SpannedGridLayoutManager.SpanInfo(1, 1);
                            }
                        } else {

                            if (position % 6 == 0 || position % 6 == 4) {
                                if (itemLeft >= 3) {
                                    return new SpannedGridLayoutManager.SpanInfo(2, 2);
                                } else {
                                    return new SpannedGridLayoutManager.SpanInfo(3, 1);
                                }
                            } else {
                                return new SpannedGridLayoutManager.SpanInfo(1, 1);
                            }

                        }
                    }
                }


            }
        }, spanCount, 1f /* Item Aspect Ratio */);

        // A new adapter is built on every rebuild; it starts empty and is then given the shared
        // list.
        menuList.setLayoutManager(layoutManager);
        menuAdapter = new MenuAdapter(context.getApplicationContext(), new ArrayList<>());
        menuList.setAdapter(menuAdapter);
        menuAdapter.setDashboardItems(dashboardItems);
    }


    public void init(View view) {
        bindViews(view);
    }

    public Handler handler;

    public void onPause() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(menuUpdateReceiver);
    }

    public void onResume() {
        LocalBroadcastManager.getInstance(context).registerReceiver(menuUpdateReceiver, new IntentFilter("MENU_UPDATE"));
        // Rebuilds right after registering, so changes made while paused, when no broadcast could
        // arrive, are shown.
        updateMenuAdapter();
    }

    public void updateMenuAdapter() {
        // Temporary items go in first and saved ones after, so removeFirstRowItems drops temporary
        // items before any saved ones.
        dashboardItems.clear();
        ArrayList<Dashboard> tempDashboardItems = SettingsController.getTempDashboardItems(context);
        if (tempDashboardItems != null && tempDashboardItems.size() > 0) {
            dashboardItems.addAll(tempDashboardItems);
        }
        dashboardItems.addAll(SettingsController.getDashboardItems(context));
        removeFirstRowItems(dashboardItems);
        // With nothing left after the removal the whole menu view is hidden; setupRecycler still
        // runs, so the adapter holds the empty list.
        rootView.setVisibility(dashboardItems.size() > 0 ? View.VISIBLE : View.GONE);
        setupRecycler();
    }


}
