/*
 * Shows a header row of the message list by putting the message's header text into a title view
 * after the base holder's binding.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomHeaderMessageViewHolder  extends MessageHolders.HeaderMessageViewHolder<Message> {

    public TextView titleView;

    public CustomHeaderMessageViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
       // The layout must contain tvTitle, because titleView is used here without a null check.
       titleView.setText(message.getHeaderText());
    }
}
