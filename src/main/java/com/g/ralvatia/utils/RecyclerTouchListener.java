/*
 * Turns taps on RecyclerView rows into calls on a RecyclerViewClickListener. Every intercepted
 * event is fed to a gesture detector, which returns true once a single tap completes; if that tap
 * lands on a child view, the view and its adapter position go to the callback. Events are never
 * consumed, so scrolling and the rows' own touch handling carry on as usual.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public RecyclerViewClickListener recyclerViewClickListener;
    public GestureDetector gestureDetector;

    public RecyclerTouchListener(Context context, RecyclerView recyclerView, RecyclerViewClickListener recyclerViewClickListener){
        this.recyclerViewClickListener = recyclerViewClickListener;

        // onSingleTapUp returns true, which makes gestureDetector.onTouchEvent return true at the
        // end of a plain tap; the long-press handler is empty and does nothing.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }
        });
    }
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        if(child != null && recyclerViewClickListener != null && gestureDetector.onTouchEvent(e)){
            recyclerViewClickListener.recyclerViewListClicked(child, rv.getChildAdapterPosition(child));
        }

        // Returning false leaves the event with the RecyclerView and its children, so the click is
        // reported only as a side effect of watching the event.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
