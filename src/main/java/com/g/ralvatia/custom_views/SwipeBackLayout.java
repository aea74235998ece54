package com.g.ralvatia.custom_views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.g.ralvatia.interfaces.InterfaceSwipedDown;

/**
 * Lets the user drag the whole screen away from its drag edge (down for TOP, up for BOTTOM). A drag
 * released past a quarter of the height, or flung, slides the content out and reports
 * viewSwipeComplete; a shorter one springs back. Children that can still scroll that way keep
 * the gesture.
 */
public class SwipeBackLayout extends FrameLayout {

    public enum DragEdge {
        TOP, BOTTOM
    }

    private static final float FINISH_RATIO = 0.25f;
    private DragEdge dragEdge = DragEdge.TOP;
    private InterfaceSwipedDown interfaceSwipedDown;
    private final int touchSlop;
    private final int flingVelocity;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    private boolean dragging;
    // Distance dragged away from the edge, never negative
    private float offset;
    private ValueAnimator settleAnimator;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 10;
    }

    public void setDragEdge(DragEdge dragEdge) {
        this.dragEdge = dragEdge;
    }

    public void setInterfaceSwipedDown(InterfaceSwipedDown interfaceSwipedDown) {
        this.interfaceSwipedDown = interfaceSwipedDown;
    }

    // 1 when the content moves down, -1 when it moves up
    private int direction() {
        return dragEdge == DragEdge.TOP ? 1 : -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDragStart(ev);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev);
                if (dragging) setOffset(Math.max(0, (ev.getY() - downY) * direction()));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getYVelocity() * direction();
                    boolean finish = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && (offset > getHeight() * FINISH_RATIO || velocity > flingVelocity);
                    settle(finish);
                }
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
    }

    private void checkDragStart(MotionEvent ev) {
        if (dragging) return;
        float dx = ev.getX() - downX;
        float dy = (ev.getY() - downY) * direction();
        if (dy > touchSlop && dy > Math.abs(dx)
                && !canChildScroll(this, -direction(), (int) ev.getX(), (int) ev.getY())) {
            dragging = true;
            downY = ev.getY();
            if (settleAnimator != null) settleAnimator.cancel();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    // Whether a visible view under (x, y) can still scroll in the given vertical direction
    private static boolean canChildScroll(View view, int scrollDirection, int x, int y) {
        if (view.canScrollVertically(scrollDirection)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canChildScroll(child, scrollDirection,
                        x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void setOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset * direction());
        }
    }

    private void settle(final boolean finish) {
        settleAnimator = ValueAnimator.ofFloat(offset, finish ? getHeight() : 0);
        settleAnimator.setDuration(200);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((float) animation.getAnimatedValue());
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (finish && !cancelled && interfaceSwipedDown != null) {
                    interfaceSwipedDown.viewSwipeComplete();
                }
            }
        });
        settleAnimator.start();
    }
}
