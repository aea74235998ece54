package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a community update; the same views and click handling as ProfileOrderVH.
 */
public class CommunityUpdateVH extends ProfileOrderVH {

    public CommunityUpdateVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
