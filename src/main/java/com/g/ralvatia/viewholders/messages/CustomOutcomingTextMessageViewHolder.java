/*
 * Binds an outgoing text message and adds a sender line and a company/title line styled from the
 * app theme. It also tints the inherited like and unlike icons. The constructor looks up the two
 * extra views once. onBind first runs the base bind, then fills and styles those views, then
 * applies the icon tint. Each extra view is touched only if the inflated layout contains it.
 */
package com.g.ralvatia.viewholders.messages;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.chatkit.messages.MessageHolders;
import com.g.ralvatia.retrofit.model.community.model.Message;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class CustomOutcomingTextMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder<Message> {

    public TextView senderView;
    public TextView companyView;

    public CustomOutcomingTextMessageViewHolder(View itemView) {
        super(itemView);
        senderView = itemView.findViewById(R.id.messageSender);
        companyView = itemView.findViewById(R.id.messageSenderCompany);
    }

    /**
     * Parses the theme's normal text colour and ORs 0x99 into its alpha byte. Alpha bits already
     * set in the parsed colour stay set. onBind uses the result to tint the like and unlike icons.
     */
    public final int getNormalTextColour() {
        String hexColorString = AppConfigController.getTheme().getText().getNormal().getColour();
        long colorLong = Color.parseColor(hexColorString);
        return (int) colorLong | 0x99000000;
    }

    @Override
    public void onBind(Message message) {
        super.onBind(message);

        String username = message.getUser().getName();
        String company = message.getUser().getCompanyName();
        String title = message.getUser().getCompanyTitle();

        // findViewById returns null when the layout has no such id, so the sender styling runs
        // only for layouts that include it.
        if (senderView != null) {
            senderView.setText(username);
            ToolsAndFunctions.updateTitleFontAsPerConfigJson(itemView.getContext().getApplicationContext(), senderView);
            senderView.setTextColor(Color.parseColor(AppConfigController.getTheme().getText().getHeading().getColour()));
            senderView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getHeadingTextTypeface(itemView.getContext()));
        }
        if (companyView != null) {
            // The line shows company and title joined, or whichever one is present. With company
            // "Sales" and title "Lead" it shows "Sales, Lead". With only title "Lead" it shows
            // "Lead". When both are null or empty, the view is GONE and still receives the company
            // value.
            String companyText = company;
            if(company != null && !company.isEmpty() && title != null && !title.isEmpty()) {
                companyView.setVisibility(View.VISIBLE);
                companyText = company + ", " + title;
            } else {
                if(title != null && !title.isEmpty()){
                    companyView.setVisibility(View.VISIBLE);
                    companyText =  title;
                } else {
                    if(company != null && !company.isEmpty()) {
                        companyView.setVisibility(View.VISIBLE);
                    } else
                        companyView.setVisibility(View.GONE);
                }
            }
            companyView.setText(companyText);
            companyView.setTypeface(AppConfigController.getInstance(itemView.getContext()).getNormalTextTypeface(itemView.getContext()));
            // Add 50% transparency to header colour, removing the '#'
            String headingColour = AppConfigController.getTheme().getText().getHeading().getColour().replace("#", "");
            // Masking with 0x00FFFFFF drops the parsed alpha, and ORing 0x80000000 sets alpha to
            // 128 of 255. For "#336699" the result is 0x80336699.
            companyView.setTextColor((Color.parseColor("#" + headingColour) & 0x00FFFFFF) | 0x80000000);
        }

        // likePost and unlikePost are inherited from the base holder. They are null-checked
        // because the layout may lack either icon.
        ImageView likePost = this.likePost;
        ImageView unlikePost = this.unlikePost;
        int colour = getNormalTextColour();
        if (likePost != null) {
            likePost.setColorFilter(colour);
        }
        if (unlikePost != null) {
            unlikePost.setColorFilter(colour);
        }
    }
}
