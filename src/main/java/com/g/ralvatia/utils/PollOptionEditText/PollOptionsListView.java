package com.g.ralvatia.utils.PollOptionEditText;

import android.widget.LinearLayout;

/**
 * The screen that hosts the poll option inputs.
 */
public interface PollOptionsListView {

    // The layout the option inputs are added to
    LinearLayout getContainer();
}
