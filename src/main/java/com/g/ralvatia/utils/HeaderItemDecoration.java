/*
 * Adds spacing above the rows that start a section of a message list, and draws a date header
 * pinned to the top of the list over its content. On each draw pass it walks the visible rows in
 * order and sets the header text from the callback. The banner is shown briefly when consecutive
 * rows share the same header and the row is not a section start, then hidden after three seconds.
 * getItemOffsets records the RecyclerView and onDrawOver creates the header view, so toggle works
 * only after both have run.
 */
package com.g.ralvatia.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.transition.Fade;
import android.transition.Transition;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.R;
import com.g.ralvatia.retrofit.model.community.model.Message;

import java.util.ArrayList;

public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Pixel gap added above rows that start a section.
     */
    public final int sectionTopSpacing;
    public final SectionCallback callback;

    /**
     * Only its size is read, as an upper bound on the adapter positions that may ask the callback
     * for a header.
     */
    public ArrayList<Message> messages = new ArrayList<>();

    /**
     * Inflated lazily on the first draw and reused; headerText is its messageText child.
     */
    public View headerView;
    public TextView headerText;
    /**
     * Visibility applied by toggle; defaults to hidden.
     */
    public boolean headerVisible = false;
    public RecyclerView recyclerView;


    /**
     * Supplied by the adapter's owner; getSectionHeader returning an empty string means the row
     * has no header.
     */
    public interface SectionCallback {
        boolean isSection(int position);
        String getSectionHeader(int position);

    }

    public HeaderItemDecoration(ArrayList<Message> messages, int sectionTopSpacing,  boolean headerVisible, @NonNull SectionCallback callback) {
        this.sectionTopSpacing = sectionTopSpacing;
        this.messages = messages;
        this.callback = callback;
    }


    /**
     * Draws the header at the canvas origin, the top-left of the list, whichever row it belongs
     * to; save and restore keep the translation from leaking into later drawing.
     */
    public final void drawHeader(Canvas c, View child, View headerView) {
        c.save();

        c.translate(0, 0);

        headerView.draw(c);

        c.restore();
    }

    public final void layoutHeader(View headerView, ViewGroup parent) {
        // The header fills the list's width exactly while its height is left free;
        // getChildMeasureSpec subtracts the list padding and honours the header's own layout
        // params.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);

        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(),
                headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(),
                headerView.getLayoutParams().height);

        headerView.measure(childWidth, childHeight);

        // Placed at the origin because drawHeader draws it there.
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }

    public final View inflateHeader(RecyclerView recyclerView) {

        // Inflating with the list as parent but without attaching gives the header the layout
        // params that layoutHeader reads.
        return LayoutInflater.from(recyclerView.getContext())
                .inflate(R.layout.item_date_header,recyclerView, false);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Remembered so that toggle can run a transition on the list.
        this.recyclerView = parent;


        int pos = parent.getChildAdapterPosition(view);

        if (callback.isSection(pos)) {
            outRect.top = sectionTopSpacing ;

        }
    }

    public static TextView getHeaderText(HeaderItemDecoration itemDecoration){
        return itemDecoration.headerText;
    }
    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (headerView == null) {
            headerView = inflateHeader(parent);
            headerText = headerView.findViewById(R.id.messageText);


        }

        String previousHeader = "";
        // Example: visible rows with headers A, A, B, where the second A row is not a section
        // start. The first row hides the banner and records A; the second matches, so the banner
        // shows and a hide is posted for 3000 ms; the third hides it and records B.
        for (int i = 0; i < parent.getChildCount(); i ++) {
            View child = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(child);
            // Rows whose position lies beyond the message list are skipped.
            if(messages.size() > adapterPosition) {
                String title = callback.getSectionHeader(adapterPosition);
                if(title.length() > 0) {
                    headerText.setText(title);
                    layoutHeader(headerView, parent);
                    LinearLayout.LayoutParams txParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                    );

                    txParams.setMargins(0, 5, 0, 5);
                    headerText.setLayoutParams(txParams);
                    headerText.setTextColor(Color.parseColor("#ffffff"));
                    headerText.setBackground(SetDrawableBackgroundUtility.getDrawableWithColor(parent.getContext()));


                    if (previousHeader.equals(title) && !callback.isSection(adapterPosition)) {
                        // Show banner
                        headerText.setVisibility(View.VISIBLE);
                        // The hide goes through getHeaderText, so the runnable reads the current
                        // headerText field at the moment it runs.
                        headerText.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getHeaderText(HeaderItemDecoration.this).setVisibility(View.GONE);
                            }
                        }, 3000);


                    } else {
                        headerText.setVisibility(View.GONE);
                        previousHeader = title;

                    }
                    // Drawn for every titled row at the same spot, so the last one drawn stays on
                    // top.
                    drawHeader(canvas, child, headerView);
                }
            }

        }
    }

    /**
     * Fades messageText in or out over 600 ms on API 19 and later, and switches instantly
     * otherwise; call it after changing headerVisible.
     */
    public void toggle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //Fade here
            Transition transition = new Fade();
            transition.setDuration(600);
            transition.addTarget(R.id.messageText);
            TransitionManager.beginDelayedTransition(recyclerView, transition);
        }

        headerText.setVisibility(headerVisible ? View.VISIBLE : View.GONE);
    }
}
