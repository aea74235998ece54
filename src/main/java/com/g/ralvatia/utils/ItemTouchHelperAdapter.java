package com.g.ralvatia.utils;

/**
 * Interface to notify an adapter of drag and
 * release events.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition Then resolved position of the moved item.
     */

    void onItemMove(int fromPosition, int toPosition);
}
