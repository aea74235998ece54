package com.g.ralvatia.outbox.viewHolders;

import android.view.View;

import com.g.ralvatia.adapter.OutboxViewAdapter;

/**
 * Outbox row for a profile story; the same views and click handling as ProfileOrderVH.
 */
public class ProfileContentVH extends ProfileOrderVH {

    public ProfileContentVH(View itemView, OutboxViewAdapter.OnOutboxItemClicked itemClickListener) {
        super(itemView, itemClickListener);
    }
}
