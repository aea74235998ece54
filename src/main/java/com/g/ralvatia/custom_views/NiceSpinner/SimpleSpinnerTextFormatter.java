package com.g.ralvatia.custom_views.NiceSpinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Turns a spinner item into the text shown for it; by default the item's toString().
 */
public class SimpleSpinnerTextFormatter {

    public Spannable format(Object item) {
        return new SpannableString(String.valueOf(item));
    }
}
