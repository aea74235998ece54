package com.g.ralvatia.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports when its content's bottom comes into view and when it leaves it.
 */
public class InteractiveScrollView extends ScrollView {

    public interface OnBottomReachedListener {
        void onBottomReached();

        void onBottomNotReached();
    }

    public OnBottomReachedListener onBottomReachedListener;
    // null until the first check, so the first state is always reported
    public Boolean bottomReached;

    public InteractiveScrollView(Context context) {
        super(context);
    }

    public InteractiveScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBottomReachedListener(OnBottomReachedListener listener) {
        this.onBottomReachedListener = listener;
        bottomReached = null;
        checkBottom();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBottom();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        checkBottom();
    }

    public final void checkBottom() {
        if (onBottomReachedListener == null || getChildCount() == 0 || getHeight() == 0) return;
        View content = getChildAt(getChildCount() - 1);
        boolean reached = content.getBottom() - (getHeight() + getScrollY()) <= 0;
        if (bottomReached == null || bottomReached != reached) {
            bottomReached = reached;
            if (reached) onBottomReachedListener.onBottomReached();
            else onBottomReachedListener.onBottomNotReached();
        }
    }
}
