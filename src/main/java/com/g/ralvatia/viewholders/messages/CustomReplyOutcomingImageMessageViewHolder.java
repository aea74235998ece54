/*
 * Binds an outgoing image message with its upload state. A progress bar shows while the image is
 * still a local URI, and a retry label shows when the upload has failed. The comment icon and
 * comment count stay hidden for this message type. A RetryListener can be stored through
 * setRetryListener.
 */
package com.g.ralvatia.viewholders.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

/**
 * Implementation of {@link MessageHolders.OutcomingImageMessageViewHolder} which holds image
 * messages which are sent by you
 */
public class CustomReplyOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    public CircularProgressBar progressBar;
    public TextView retryView;

    public ImageView commentImage;
    public TextView commentCountView;
    public RetryListener retryListener;

    public CustomReplyOutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pbBar);
        retryView = itemView.findViewById(R.id.tv_retry);

        commentImage = itemView.findViewById(R.id.commentPost);
        commentCountView = itemView.findViewById(R.id.commentCount);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        commentImage.setVisibility(View.GONE);
        commentCountView.setVisibility(View.GONE);
        // The failure check below runs after this line and overrides it: a failed local image
        // shows only the retry label, never both.
        progressBar.setVisibility(message.isLocalUri() ? View.VISIBLE : View.GONE);
        retryView.setVisibility(View.GONE);
        if (message.hasMediaUploadFailed()) {
            progressBar.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }

        // Runs after super.onBind has filled in the time, and puts a space before it.
        if (time != null) time.setText(" " + time.getText());
    }

    public interface RetryListener {
        public void onRetryClicked();
    }
}
