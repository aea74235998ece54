/*
 * Binds an incoming private-message image row. It shows the sender's name and keeps the reaction
 * area hidden. Everything else is left to the base image holder.
 */
package com.g.ralvatia.viewholders.messages;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomPMIncomingImageMessageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<Message> {

    public TextView senderView;
    public RelativeLayout reactContainer;

    public CustomPMIncomingImageMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        // The white colour does not depend on the message, so it is set once here rather than on
        // each bind.
        if (senderView != null) {
            senderView.setTextColor(Color.WHITE);
        }
        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // Hidden on every bind so a recycled row never shows reactions.
        reactContainer.setVisibility(View.INVISIBLE);

        String username = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(username);

        }
    }
}
