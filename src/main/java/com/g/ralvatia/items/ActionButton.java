/*
 * Data holder tying a click listener to a title, an icon resource id and a color. The nested
 * holder caches one button's inflated views so they are looked up only once per row.
 */
package com.g.ralvatia.items;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ActionButton {

    public int iconResource,
            color;

    public String title;

    public View.OnClickListener onClickListener;


    /**
     * Stores each argument as given, with no null or range checks.
     */
    public ActionButton(View.OnClickListener onClickListener, String title, int iconResource,
            int color) {

        this.onClickListener = onClickListener;

        this.title = title;

        this.iconResource = iconResource;

        this.color = color;

    }


    public static class TriggerActionViewHolder {

        public ImageView ivIcon;

        public RelativeLayout rlMainBackground,
                rlRootLayout;

        public TextView tvTitle;

        public View actionButtonRipple;

    }

}
