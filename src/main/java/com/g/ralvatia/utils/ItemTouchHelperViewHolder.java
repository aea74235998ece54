package com.g.ralvatia.utils;

/**
 * Interface to notify an item view holder of relevant callbacks from the item touch helper.
 */
public interface ItemTouchHelperViewHolder {

    /**
     * Called when the item touch helper first registers an item as being moved or swiped.
     * Implementations should update the item view to indicate it's active state.
     */
    void onItemSelected();


    /**
     * Called when the item touch helper has completed the move or swipe, and the active item
     * state should be cleared.
     */
    void onItemClear();
}
