/*
 * ListView that forwards every size change to one optional listener after the base class has
 * handled it.
 */
package com.g.ralvatia.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class InboxListView extends ListView {


    public OnSizeChangedListener onSizeChangedListener;

    public int mLastFirstVisibleItem;

    public boolean mIsScrollingUp;


    public InboxListView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }

    /**
     * super is called first, then the listener sees the change.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldwidth, int oldheight) {
        super.onSizeChanged(w, h, oldwidth, oldheight);
        if (onSizeChangedListener != null)
            onSizeChangedListener.onSizeChanged(w, h, oldwidth, oldheight);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks, because onSizeChanged
     * checks for null.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.onSizeChangedListener = listener;
    }

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldwidth, int oldheight);
    }

    /**
     * Constructor the layout inflater calls when this view is declared in XML.
     */
    public InboxListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InboxListView(Context context) {
        super(context);
    }
}
