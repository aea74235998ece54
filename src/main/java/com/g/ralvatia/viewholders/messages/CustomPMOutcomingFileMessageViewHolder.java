/*
 * Binds an outgoing private-message file row. After the base bind it hides the reaction area and
 * fills the sender name when the layout has a sender view.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomPMOutcomingFileMessageViewHolder extends MessageHolders.OutcomingFileMessageViewHolder<Message> {


    public TextView senderView;
    public RelativeLayout reactContainer;

    public CustomPMOutcomingFileMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // There is no null check, so the layout must contain R.id.reactContainer.
        reactContainer.setVisibility(View.INVISIBLE);

        String username = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(username);
        }
    }
}
