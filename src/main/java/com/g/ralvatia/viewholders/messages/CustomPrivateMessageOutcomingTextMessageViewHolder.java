/*
 * Binds an outgoing private-message text row. After the base bind it hides reactions and pads the
 * time text with a leading space.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomPrivateMessageOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    public RelativeLayout reactContainer;

    public CustomPrivateMessageOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);

        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        reactContainer.setVisibility(View.INVISIBLE);

        // Prefixes one space to whatever the time view holds after super.onBind.
        if (time != null) {
            time.setText(" "+time.getText());
        }
    }
}
