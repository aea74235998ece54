/*
 * Binds outgoing poll messages of the app's Message type. onBind only hands the message to the
 * base outgoing poll holder and adds nothing of its own.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;

import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomOutcomingPollMessageViewHolder extends MessageHolders.OutcomingPollMessageViewHolder<Message> {

    public CustomOutcomingPollMessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
    }
}
