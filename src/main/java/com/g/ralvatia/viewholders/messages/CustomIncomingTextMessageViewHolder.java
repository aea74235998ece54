/*
 * Binds an incoming text message. After the base holder's binding it styles the sender's name from
 * the theme and builds a company line from the user's company name and title. It then tints the
 * inherited likePost and unlikePost views with a translucent form of the theme's normal text
 * colour. The sender and company views are optional in the layout and null-checked before use.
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

import java.util.Objects;

public class CustomIncomingTextMessageViewHolder extends MessageHolders.IncomingTextMessageViewHolder<Message> {

    public TextView senderView;
    public TextView companyView;

    public CustomIncomingTextMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        companyView = itemView.findViewById(R.id.messageSenderCompany);
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);
        // getUser() must be non-null, since its name, company name and title are read before any
        // check.
        String senderName = message.getUser().getName();
        String companyName = message.getUser().getCompanyName();
        String companyTitle = message.getUser().getCompanyTitle();

        if (senderView != null) {
            senderView.setText(senderName);
            Context context = Objects.requireNonNull(itemView.getContext());
            ToolsAndFunctions.updateTitleFontAsPerConfigJson(context.getApplicationContext(), senderView);
            // Color.parseColor throws IllegalArgumentException if the theme's heading colour
            // string cannot be parsed.
            senderView.setTextColor(Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()));
            senderView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getHeadingTextTypeface(itemView.getContext()));
        }

        if (companyView != null) {
            // Name "Ops" with title "Lead" shows "Ops, Lead", a title alone shows "Lead", a name
            // alone shows "Ops", and with neither the view is hidden.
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
            // Replacing the alpha of the heading colour with 0x80 gives it about 50% alpha, for
            // six- and eight-digit theme colours alike.
            companyView.setTextColor((Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()) & 0x00FFFFFF) | 0x80000000);
        }

        // Computed once per bind and shared by both icons, so like and unlike always get the same
        // tint.
        final int translucentColor = getTranslucentTextColor();

        if (likePost != null) {
            likePost.setColorFilter(translucentColor);
        }

        if (unlikePost != null) {
            unlikePost.setColorFilter(translucentColor);
        }

    }

    /**
     * Worked example: a normal text colour of "#336699" parses to 0xFF336699 and comes back as
     * 0x99336699.
     */
    public final int getTranslucentTextColor() {
        int incomingColour = Color.parseColor(AppConfigController.getTheme().getText().getNormal().getColour());
        // The alpha of the colour is replaced with 0x99, so every colour ends up translucent.
        return 0x99000000 | (incomingColour & 0x00FFFFFF);
    }
}
