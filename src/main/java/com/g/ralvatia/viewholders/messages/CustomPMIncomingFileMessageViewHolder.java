/*
 * Binds an incoming private-message file row. It shows the sender name, the file description and
 * the file text. The file text passes through the curse-word filter when the app config enables
 * it. The constructor caches the views, and onBind runs the base bind first and then overwrites
 * these views.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;

public class CustomPMIncomingFileMessageViewHolder extends MessageHolders.IncomingFileMessageViewHolder<Message> {

    public TextView senderView;
    public TextView messageTextView;
    public TextView descriptionView;
    public RelativeLayout reactContainer;

    public CustomPMIncomingFileMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        messageTextView = itemView.findViewById(R.id.messageText);
        descriptionView = itemView.findViewById(R.id.messageDescription);

        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        // Hidden on every bind, so a recycled row never shows reactions. There is no null check,
        // so the layout must contain R.id.reactContainer.
        reactContainer.setVisibility(View.INVISIBLE);

        String username = message.getUser().getName();

        if (senderView != null) {
            senderView.setText(username);
        }

        // message.getFile() is dereferenced here and below without a check. A message reaching
        // this holder is expected to carry a file.
        if (descriptionView != null)
            descriptionView.setText(message.getFile().getFileDescription());

        if (messageTextView != null) {
            //Check for curse words
            if(AppConfigController.getInstance(itemView.getContext()).getProfanityFilterEnabled()){
                messageTextView.setText(ProfanityFilterForCurseWord.checkCurseWord(message.getFile().getFileText()));
            }else {
                messageTextView.setText(message.getFile().getFileText());
            }
        }
    }

}
