/*
 * Header row model whose icon is loaded from a drawable resource and tinted with the given colour.
 */
package com.g.ralvatia.items;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class TableRowHeaderIcon {

    public String title;
    public Drawable iconDrawable;
    public String iconURL = "";
    public int colour;
    public boolean shouldDrawBottom;

    public TableRowHeaderIcon(Context context, String title, int icon, int colour, boolean shouldDrawBottom) {
        this.title = title;
        // mutate gives this drawable its own state, so the colour filter below does not tint other
        // uses of the same resource.
        Drawable drawable = context.getResources().getDrawable(icon).mutate();
        drawable.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP);
        this.iconDrawable = drawable;
        this.colour = colour;
        this.shouldDrawBottom = shouldDrawBottom;
    }
}
