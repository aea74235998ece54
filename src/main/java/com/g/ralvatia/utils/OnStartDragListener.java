package com.g.ralvatia.utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets a list item start a drag on its own, for example from a handle, instead of waiting for a
 * long press.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     *
     * @param viewHolder The holder of the view to drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
