package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a hub admin comment; the same views and click handling as ProfileOrderVH.
 */
public class AdminCommentVH extends ProfileOrderVH {

    public AdminCommentVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
