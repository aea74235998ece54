/*
 * Handles the result of one community update sent from the outbox screen for a single row. Both
 * outcomes first clear the stored community update, so a failed update is dropped rather than kept
 * for a retry. A failure is reported to the listener at once. A success caches the returned posts
 * and only after communityUpdateDelay (120000 ms, two minutes, by default) tells the listener the
 * row changed.
 */
package com.g.ralvatia.outbox;

import android.os.Handler;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.InterfaceOutboxContentChanged;
import com.g.ralvatia.retrofit.model.CommunityUpdateResponseModel;

public class CommunityUpdateCallback implements OutboxController.CommunityUpdateSubmitInterface {
    public final OutboxController outboxController;
    public final InterfaceOutboxContentChanged listener;
    public final int position;

    public CommunityUpdateCallback(OutboxController outboxController, InterfaceOutboxContentChanged listener, int position) {
        this.outboxController = outboxController;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onError() {
        OutboxModel outboxModel = SettingsController.getOutboxModel(outboxController.context);
        if (outboxModel != null) {
            outboxModel.setCommunityUpdateOutboxModel(null);
            SettingsController.setOutboxModel(outboxController.context, outboxModel);
        }
        listener.onFailure(position);
    }

    @Override
    public void onSuccess(CommunityUpdateResponseModel response) {
        OutboxModel outboxModel = SettingsController.getOutboxModel(outboxController.context);
        if (outboxModel != null) {
            outboxModel.setCommunityUpdateOutboxModel(null);
            SettingsController.setOutboxModel(outboxController.context, outboxModel);
        }

        outboxController.cacheCommunityPosts(outboxController.context, response);
        // The Handler binds to the looper of the thread running onSuccess, so this callback must
        // arrive on a thread that has one.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedRefreshRunnable(this),outboxController. communityUpdateDelay);
    }
}
