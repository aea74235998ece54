/*
 * Adds the sender's name, drawn at half opacity, to an incoming community text message after the
 * base holder's binding. The sender view is optional in the layout.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CommunityCustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

        public TextView senderView;

        public CommunityCustomIncomingTextMessageViewHolder(View itemView) {
            super(itemView);
            senderView = itemView.findViewById(R.id.messageSender);
        }

        @Override
        public void onBind(Message message) {
            super.onBind(message);
            // getUser() must not return null, since its name is read before any check.
            String senderName = message.getUser().getName();

            if (senderView != null) {
                senderView.setText(senderName);
                senderView.setAlpha(0.5f);
            }

        }
    }
