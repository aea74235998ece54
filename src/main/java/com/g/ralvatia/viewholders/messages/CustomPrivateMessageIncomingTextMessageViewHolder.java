/*
 * Binds an incoming private-message text row. After the base bind it hides reactions and shows the
 * sender name at half opacity when the layout has a sender view.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomPrivateMessageIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    public TextView senderView;
    public RelativeLayout reactContainer;

    public CustomPrivateMessageIncomingTextMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);

        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        reactContainer.setVisibility(View.INVISIBLE);

        String username = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(username);
            // An alpha of 0.5 draws the name at half opacity, making it fainter than the message
            // text.
            senderView.setAlpha(0.5f);
        }
    }
}
