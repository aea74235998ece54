/*
 * Adds the sender's name and send time to an incoming chat text message, after the base holder has
 * bound the message. Both extra views are looked up once in the constructor and may be missing
 * from the layout, so each one is filled only when it was found.
 */
package com.g.ralvatia.viewholders.messages;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.chatkit.utils.DateFormatter;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class ChatCustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    public TextView timeView;
    public TextView senderView;

    public ChatCustomIncomingTextMessageViewHolder(View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.messageTime);
        senderView = itemView.findViewById(R.id.messageSender);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        String senderName = message.getUser().getName();

        if (senderView != null) {
            senderView.setText(senderName);
        }

        if (timeView != null) {
            // The time uses DateFormatter's TIME template and is drawn in black whatever the theme
            // is.
            timeView.setText(DateFormatter.format(message.getCreatedAt(), DateFormatter.Template.TIME));
            timeView.setTextColor(Color.BLACK);
        }

    }
}
