/*
 * Builds one tappable settings row. It inflates a card, sets the title and description text,
 * colors the card with the second configured people-view selection color, and sends every click on
 * the row to the given listener. getChild returns the built view.
 */
package com.g.ralvatia.custom_views.registrationForms;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;

public class CustomSettingsItem {

    private View child;
    int[] colors;

    public CustomSettingsItem(Context context, View.OnClickListener listener, String title, String description) {

        View layout = View.inflate(context, R.layout.layout_settings_item, null);

        TextView titleView = layout.findViewById(R.id.tvTitle);
        TextView descriptionView = layout.findViewById(R.id.tvSubtitle);
        CardView root = layout.findViewById(R.id.root);

        AppConfigController.getInstance(context);
        colors = AppConfigController.getPeopleViewSelectionColors();

        // The colors array must hold at least two entries, since index 1 is read.
        root.setCardBackgroundColor(colors[1]);

        titleView.setText(title);
        descriptionView.setText(description);

        child = layout;

        layout.setOnClickListener(listener);
    }

    public View getChild() {
        return child;
    }
}
