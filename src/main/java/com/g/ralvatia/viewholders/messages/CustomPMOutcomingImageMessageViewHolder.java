/*
 * Binds an outgoing private-message image row and shows its upload state. After the base bind,
 * onBind hides reactions. It shows a progress spinner while the message still points at a local
 * image, and it swaps the spinner for a retry label when the upload failed. The failure check runs
 * second, so a failed upload hides the spinner even for a local image. A RetryListener can be
 * stored through setRetryListener.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class CustomPMOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    public CircularProgressBar progressBar;
    public TextView retryView;
    /**
     * Set only through setRetryListener.
     */
    public RetryListener retryListener;
    public RelativeLayout reactContainer;

    public CustomPMOutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pbBar);
        retryView = itemView.findViewById(R.id.tv_retry);

        reactContainer=itemView.findViewById(R.id.reactContainer);
    }

    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        reactContainer.setVisibility(View.INVISIBLE);
        // A message still on a local URI shows the spinner. One that no longer does hides it, and
        // both branches set a value so recycled rows stay correct.
        if (!message.isLocalUri()) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A failed upload hides the spinner and shows retry. Otherwise the retry label is hidden,
        // so a recycled row does not keep what the last bind set.
        if (message.hasMediaUploadFailed()) {
            progressBar.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        } else {
            retryView.setVisibility(View.GONE);
        }
        // Prefixes one space to whatever the time view holds after super.onBind.
        if (time != null) {
            time.setText(" "+time.getText());
        }
    }

    /**
     * Single callback for a retry request on a failed image upload.
     */
    public interface RetryListener {
        void onRetryClicked();
    }

}
