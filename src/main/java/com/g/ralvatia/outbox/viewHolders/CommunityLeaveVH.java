package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a community leave; the same views and click handling as ProfileOrderVH.
 */
public class CommunityLeaveVH extends ProfileOrderVH {

    public CommunityLeaveVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
