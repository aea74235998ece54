/*
 * Binds an outgoing private-message poll. It defers to the base poll holder and only hides the
 * reaction area, which the layout must contain.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomPMOutcomingPollMessageViewHolder extends MessageHolders.OutcomingPollMessageViewHolder<Message> {

    public RelativeLayout reactContainer;
    public CustomPMOutcomingPollMessageViewHolder(View itemView) {
        super(itemView);

        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // Hidden on every bind so a recycled row never shows reactions.
        reactContainer.setVisibility(View.INVISIBLE);
    }
}
