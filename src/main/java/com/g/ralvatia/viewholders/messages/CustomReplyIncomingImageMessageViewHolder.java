/*
 * Binds an incoming image shown as a reply. It sets the sender name in white and hides the comment
 * icon and comment count that the layout provides.
 */
package com.g.ralvatia.viewholders.messages;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

public class CustomReplyIncomingImageMessageViewHolder extends MessageHolders.IncomingImageMessageViewHolder<Message> {

    public TextView senderView;
    public ImageView commentImage;
    public TextView commentCountView;

    public CustomReplyIncomingImageMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        if (senderView != null) {
            senderView.setTextColor(Color.WHITE);
        }
        commentImage = itemView.findViewById(R.id.commentPost);
        commentCountView = itemView.findViewById(R.id.commentCount);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // Both views are hidden on every bind, so replies never show comment controls. There are
        // no null checks, so the layout must contain R.id.commentPost and R.id.commentCount.
        commentImage.setVisibility(View.GONE);
        commentCountView.setVisibility(View.GONE);

        String username = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(username);

        }
    }
}
