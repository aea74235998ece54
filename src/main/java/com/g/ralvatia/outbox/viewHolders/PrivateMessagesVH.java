package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a private message; the same views and click handling as ProfileOrderVH.
 */
public class PrivateMessagesVH extends ProfileOrderVH {

    public PrivateMessagesVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
