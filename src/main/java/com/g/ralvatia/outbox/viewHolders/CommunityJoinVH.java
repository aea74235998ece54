package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a community join; the same views and click handling as ProfileOrderVH.
 */
public class CommunityJoinVH extends ProfileOrderVH {

    public CommunityJoinVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
