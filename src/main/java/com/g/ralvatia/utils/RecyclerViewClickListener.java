/*
 * Callback that receives the tapped row view and its adapter position.
 */
package com.g.ralvatia.utils;

import android.view.View;

public interface RecyclerViewClickListener {
    void recyclerViewListClicked(View v, int position);
}
