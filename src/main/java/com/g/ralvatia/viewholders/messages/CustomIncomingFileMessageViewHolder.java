/*
 * Binds an incoming file message. After the base holder's binding it styles the sender's name from
 * the theme and builds a company line from the user's company name and title. It then shows the
 * file's description and text, passing each through the profanity filter when the app config turns
 * the filter on. Each extra view is looked up once in the constructor and checked for null before
 * use, so one holder serves layouts that leave any of them out. Theme colours, typefaces and the
 * filter flag are fetched from AppConfigController on every bind.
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

public class CustomIncomingFileMessageViewHolder extends MessageHolders.IncomingFileMessageViewHolder<Message> {

    public TextView senderView;
    public TextView textView;
    public TextView descriptionView;
    public TextView companyView;

    public CustomIncomingFileMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        textView = itemView.findViewById(R.id.messageText);
        descriptionView = itemView.findViewById(R.id.messageDescription);
        companyView = itemView.findViewById(R.id.messageSenderCompany);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // getUser() must be non-null, because its name, company name and title are all read up
        // front.
        String senderName = message.getUser().getName();

        String companyName = message.getUser().getCompanyName();
        String companyTitle = message.getUser().getCompanyTitle();

        if (senderView != null) {
            senderView.setText(senderName);
            Context context = Objects.requireNonNull(itemView.getContext());
            ToolsAndFunctions.updateTitleFontAsPerConfigJson(context.getApplicationContext(), senderView);
            // setTextColor and setTypeface run after updateTitleFontAsPerConfigJson, so theirs is
            // the last styling applied to the sender name. Color.parseColor throws
            // IllegalArgumentException if the theme's heading colour string is not one it can
            // parse.
            senderView.setTextColor(Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()));
            senderView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getHeadingTextTypeface(itemView.getContext()));

        }

        if (companyView != null) {
            // The company line depends on which parts are non-empty. Name "Ops" with title "Lead"
            // gives "Ops, Lead", a title alone gives "Lead", a name alone gives "Ops", and neither
            // hides the view.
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

            // In the hidden case the text is still set, to the null or empty company name.
            companyView.setText(companyName);
            companyView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getNormalTextTypeface(itemView.getContext()));
            // Replacing the alpha of the heading colour with 0x80 gives it about 50% alpha;
            // "#1A2B3C" becomes 0x801A2B3C, and an eight-digit colour works the same way.
            companyView.setTextColor((Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()) & 0x00FFFFFF) | 0x80000000);
        }

        if (message.getFile() == null)
            return;

        // A null or zero-length description hides the view, so a recycled holder does not keep
        // showing the previous message's description.
        if (descriptionView != null && message.getFile().getFileDescription() != null && message.getFile().getFileDescription().length() > 0) {
            descriptionView.setVisibility(View.VISIBLE);
            // When the flag is set, the text shown is what checkCurseWord returns rather than the
            // stored description.
            boolean isProfanityFilterEnabled = AppConfigController.getInstance(itemView.getContext()).getProfanityFilterEnabled();
            if (isProfanityFilterEnabled) {
                descriptionView.setText(ProfanityFilterForCurseWord.checkCurseWord(message.getFile().getFileDescription()));
            }
            else
            {
                descriptionView.setText(message.getFile().getFileDescription());
            }

        } else if (descriptionView != null) {
            // This branch is skipped when descriptionView is null.
            descriptionView.setVisibility(View.GONE);
        }

        // The file text goes through the same show, filter or hide steps as the description above.
        if (textView != null && message.getFile().getFileText() != null && message.getFile().getFileText().length() > 0) {
            textView.setVisibility(View.VISIBLE);
            boolean isProfanityFilterEnabled = AppConfigController.getInstance(itemView.getContext()).getProfanityFilterEnabled();
            if (isProfanityFilterEnabled) {
                textView.setText(ProfanityFilterForCurseWord.checkCurseWord(message.getFile().getFileText()));
            }
            else
            {
                textView.setText(message.getFile().getFileText());
            }
        } else if (textView != null) {
            // This branch is skipped when textView is null.
            textView.setVisibility(View.GONE);
        }
    }
}
