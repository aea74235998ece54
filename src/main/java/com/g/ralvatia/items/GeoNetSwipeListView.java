/*
 * Compound view that inflates a pull-to-refresh layout holding a GeoNetListView and an empty-state
 * text. It hands the refresh layout to the list so the list can stop the refresh spinner when a
 * load ends. setEmptyViewText changes that text after a short delay on the UI thread.
 */
package com.g.ralvatia.items;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.g.ralvatia.R;

import java.util.Timer;
import java.util.TimerTask;

public class GeoNetSwipeListView extends LinearLayout {

    public SwipeRefreshLayout swipeRefreshLayout;

    public GeoNetListView listView;

    private TextView tvEmptyView;

    private Context context;

    public GeoNetSwipeListView(Context context) {

        super(context);

        initViews(context);

    }


    public GeoNetSwipeListView(Context context, AttributeSet attributeSet) {

        super(context,attributeSet);

        initViews(context);

    }


    /**
     * Runs from both constructors. The list must receive the SwipeRefreshLayout here because its
     * load callbacks call setRefreshing on it, and setEmptyView makes the list show tvEmptyView
     * while its adapter is empty.
     */
    public final void initViews(Context context) {


        View view = inflate(context, R.layout.swipe_list_view, this);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);

        listView = view.findViewById(R.id.list_view);

        listView.setSwipeRefreshLayout(swipeRefreshLayout);

        this.context = context;

        tvEmptyView = view.findViewById(R.id.text);


        listView.setEmptyView(tvEmptyView);

    }


    /**
     * Waits 300 ms on a Timer thread, then posts to the UI thread through the stored context,
     * which must be an Activity. If it is not, the cast fails, the exception is printed and the
     * text stays unchanged.
     */
    public void setEmptyViewText(final String text){


        Timer timer = new Timer();
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    ((Activity)getOwnerContext(GeoNetSwipeListView.this)).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            getEmptyTextView(GeoNetSwipeListView.this).setText(text);
                            getEmptyTextView(GeoNetSwipeListView.this).setTextColor(Color.WHITE);

                            getEmptyTextView(GeoNetSwipeListView.this).requestLayout();

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Cancelling after the single run lets the Timer's background thread end.
                timer.cancel();
            }
        };
        timer.schedule(doAsynchronousTask, 300);

    }



    public static Context getOwnerContext(GeoNetSwipeListView geoNetSwipeListView) {

        return geoNetSwipeListView.context;

    }

    public static TextView getEmptyTextView(GeoNetSwipeListView geoNetSwipeListView) {

        return geoNetSwipeListView.tvEmptyView;

    }
}
