/*
 * Binds an outgoing image message along with its upload state. A progress bar shows while the
 * image still points at a local URI, and a retry label shows when the media upload has failed. The
 * sender name and a company line are styled from the theme as in the other message holders. A
 * RetryListener can be attached through setRetryListener and is kept in retryListener.
 */
package com.g.ralvatia.viewholders.messages;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.ToolsAndFunctions;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.Objects;

public class CustomOutcomingImageMessageViewHolder extends MessageHolders.OutcomingImageMessageViewHolder<Message> {

    public CircularProgressBar progressBar;
    public TextView senderView;
    public TextView retryView;
    public TextView companyView;
    /**
     * Null until setRetryListener is called, and replaced by each later call.
     */
    public RetryListener retryListener;

    public CustomOutcomingImageMessageViewHolder(View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.pbBar);
        retryView = itemView.findViewById(R.id.tv_retry);
        TextView timeView = itemView.findViewById(R.id.messageTime);
        senderView = itemView.findViewById(R.id.messageSender);
        TextView messageTextView = itemView.findViewById(R.id.messageText);
        companyView = itemView.findViewById(R.id.messageSenderCompany);
    }


    public void setRetryListener(RetryListener listener) {
        this.retryListener = listener;
    }


    @Override
    public void onBind(Message message) {
        super.onBind(message);

        // The progress bar shows while the image still points at a local URI and is hidden once
        // it no longer does, so a recycled holder shows its own message's state.
        if (progressBar != null) {
            progressBar.setVisibility(message.isLocalUri() ? View.VISIBLE : View.GONE);
        }
        // progressBar and retryView are used without null checks in this branch. retryView is
        // hidden again on rebind when the upload has not failed.
        if (message.hasMediaUploadFailed()) {
            // When isLocalUri() and hasMediaUploadFailed() are both true, the bar shown above is
            // hidden again here, so only the retry label appears.
            progressBar.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        } else if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }

        // getUser() must be non-null, since its name is read before any check.
        String senderName = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(senderName);
            Context context = Objects.requireNonNull(itemView.getContext());
            ToolsAndFunctions.updateTitleFontAsPerConfigJson(context.getApplicationContext(), senderView);
            // Color.parseColor throws IllegalArgumentException if the theme's heading colour
            // string cannot be parsed.
            senderView.setTextColor(Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()));
            senderView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getHeadingTextTypeface(itemView.getContext()));
        }

        String companyName = message.getUser().getCompanyName();
        String companyTitle = message.getUser().getCompanyTitle();

        if (companyView != null) {
            // Name "Ops" with title "Lead" gives "Ops, Lead", a title alone gives "Lead", a name
            // alone gives "Ops", and with neither the view is hidden but its text is still set.
            if (companyName != null && !companyName.isEmpty() && companyTitle != null && !companyTitle.isEmpty()) {
                companyView.setVisibility(View.VISIBLE);
                companyName = companyName + ", " + companyTitle;
            } else if (companyTitle != null && !companyTitle.isEmpty()) {
                companyName = companyTitle;
                companyView.setVisibility(View.VISIBLE);
            } else if (companyName != null && !companyName.isEmpty()) {
                companyView.setVisibility(View.VISIBLE);
            } else {
                companyView.setVisibility(View.GONE);
            }

            companyView.setText(companyName);
            companyView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getNormalTextTypeface(itemView.getContext()));
            // Replacing the alpha of the heading colour with 0x80 gives it about 50% alpha.
            companyView.setTextColor((Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()) & 0x00FFFFFF) | 0x80000000);
        }
    }

    /**
     * Single-method callback for a retry action, stored per holder by setRetryListener.
     */
    public interface RetryListener {
        public void onRetryClicked();
    }


}
