/*
 * Binds an outgoing text message and adds the sender's name at half opacity; like the image
 * holder, it puts a space before the time that the base holder set.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomReplyOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    public TextView senderView;


    public CustomReplyOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);

        senderView = itemView.findViewById(R.id.messageSender);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        String userName = message.getUser().getName();

        if (senderView != null) {
            senderView.setText(userName);
            senderView.setAlpha(0.5f);
        }

        if (time != null) time.setText(" " + time.getText());
    }
}
