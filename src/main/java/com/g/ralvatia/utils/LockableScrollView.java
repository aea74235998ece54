/*
 * A NestedScrollView whose touch scrolling can be switched off with setScrolling; scrolling is
 * enabled by default.
 */
package com.g.ralvatia.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class LockableScrollView extends NestedScrollView {

    private boolean enableScrolling = true;

    public LockableScrollView(@NonNull Context context) {
        super(context);
    }

    public LockableScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /*Set scrolling enable (true) or disable (false)*/
    public void setScrolling(boolean activate) {
        enableScrolling = activate;
    }

    public final boolean isScrollingEnabled() {
        return enableScrolling;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (isScrollingEnabled()) {
            return super.onTouchEvent(ev);
        }
        // Returning false leaves the touch unconsumed, so it is not turned into a scroll.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (isScrollingEnabled()) {
            return super.onInterceptTouchEvent(ev);
        }

        // Not intercepting lets child views keep receiving touches while locked; scrolling from
        // code still works because only touch handling is overridden.
        return false;
    }
}
