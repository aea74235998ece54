package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a new bio; the same views and click handling as ProfileOrderVH.
 */
public class BioVH extends ProfileOrderVH {

    public BioVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
