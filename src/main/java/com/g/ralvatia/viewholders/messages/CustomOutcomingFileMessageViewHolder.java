/*
 * Binds an outgoing file message. After the base holder's binding it styles the sender's name from
 * the theme and builds a company line from the user's company name and title. It then shows the
 * file's description and text. Only the file text goes through the profanity filter, and the
 * description is shown as stored. Every extra view comes from the constructor and is checked for
 * null, so layouts may leave any of them out.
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
import com.g.ralvatia.utils.ProfanityFilterForCurseWord;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.util.Objects;

public class CustomOutcomingFileMessageViewHolder extends MessageHolders.OutcomingFileMessageViewHolder<Message> {

    public TextView senderView;
    public TextView textView;
    public TextView descriptionView;
    public TextView companyView;

    public CustomOutcomingFileMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        textView = itemView.findViewById(R.id.messageText);
        descriptionView = itemView.findViewById(R.id.messageDescription);
        companyView = itemView.findViewById(R.id.messageSenderCompany);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // getUser() must be non-null, since its name is read before any check.
        String senderName = message.getUser().getName();
        if (senderView != null) {
            senderView.setText(senderName);
            Context context = Objects.requireNonNull(itemView.getContext());
            ToolsAndFunctions.updateTitleFontAsPerConfigJson(context.getApplicationContext(), senderView);
            // These run after updateTitleFontAsPerConfigJson, so the theme colour and heading
            // typeface are the last styling applied. Color.parseColor throws
            // IllegalArgumentException on an unparseable colour string.
            senderView.setTextColor(Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()));
            senderView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getHeadingTextTypeface(itemView.getContext()));
        }

        String companyName = message.getUser().getCompanyName();
        String companyTitle = message.getUser().getCompanyTitle();

        if (companyView != null) {
            // Name "Ops" with title "Lead" gives "Ops, Lead", a title alone gives "Lead", a name
            // alone gives "Ops", and neither hides the view, whose text is still set to the null
            // or empty name.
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
            // Replacing the alpha of the heading colour with 0x80 gives about 50% alpha, for six-
            // and eight-digit colours alike.
            companyView.setTextColor((Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()) & 0x00FFFFFF) | 0x80000000);
        }

        // Everything below needs a file. With none, the method returns before touching
        // descriptionView or textView.
        if (message.getFile() == null)
            return;

        // A null or zero-length description hides the view. Otherwise the text is shown
        // unfiltered.
        if (descriptionView != null && message.getFile().getFileDescription() != null && message.getFile().getFileDescription().length() > 0) {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(message.getFile().getFileDescription());
        } else if (descriptionView != null) {
            // Skipped when descriptionView is null, as there is no view to hide.
            descriptionView.setVisibility(View.GONE);
        }

        if (textView != null && message.getFile().getFileText() != null && message.getFile().getFileText().length() > 0) {
            textView.setVisibility(View.VISIBLE);
            // The filter flag is fetched on each bind. When it is set, the text shown is what
            // checkCurseWord returns.
            boolean isProfanityFilterEnabled = AppConfigController.getInstance(itemView.getContext()).getProfanityFilterEnabled();
            if (isProfanityFilterEnabled) {
                textView.setText(ProfanityFilterForCurseWord.checkCurseWord(message.getFile().getFileText()));
            }
            else
            {
                textView.setText(message.getFile().getFileText());
            }
        } else if (textView != null) {
            // Skipped when textView is null, as there is no view to hide.
            textView.setVisibility(View.GONE);
        }
    }
}
