// Stand-in for CardStackView 1.x (yuyakaido): not served by any registry here; shows the adapter's
// next cards stacked, lets the top one be dragged or tapped, and moves on after a swipe.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.yuyakaido.android.cardstackview.internal.CardContainerView;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        void onCardDragging(float percentX, float percentY);

        void onCardSwiped(SwipeDirection direction);

        void onCardReversed();

        void onCardMovedToOrigin();

        void onCardClicked(int index);
    }

    private static final int VISIBLE_COUNT = 3;

    // containers[0] is the top card; it is added last so it is drawn above the others.
    private final CardContainerView[] containers = new CardContainerView[VISIBLE_COUNT];
    private final int touchSlop;
    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    private int topIndex;
    private int lastCount;
    private boolean paginationReserved;
    private boolean animating;
    private boolean dragging;
    private float downX;
    private float downY;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A changed item count starts over from the first card, unless a page was announced.
            if (paginationReserved) {
                paginationReserved = false;
            } else if (adapter.getCount() != lastCount) {
                topIndex = 0;
            }
            lastCount = adapter.getCount();
            bindCards();
        }
    };

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = VISIBLE_COUNT - 1; i >= 0; i--) {
            containers[i] = new CardContainerView(context);
            addView(containers[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topIndex = 0;
        lastCount = adapter.getCount();
        bindCards();
    }

    public void setCardEventListener(CardEventListener listener) {
        cardEventListener = listener;
    }

    /** The next data change appends cards, so the position in the stack is kept. */
    public void setPaginationReserved() {
        paginationReserved = true;
    }

    public int getTopIndex() {
        return topIndex;
    }

    public CardContainerView getTopView() {
        return containers[0];
    }

    /** Plays the caller's animations on the top card and its overlay, then moves to the next card. */
    public void swipe(final SwipeDirection direction, AnimatorSet cardAnimationSet, AnimatorSet overlayAnimationSet) {
        if (animating || adapter == null || topIndex >= adapter.getCount()) {
            return;
        }
        animating = true;
        cardAnimationSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                cardSwiped(direction);
            }
        });
        cardAnimationSet.start();
        overlayAnimationSet.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CardContainerView top = containers[0];
        if (animating || adapter == null || topIndex >= adapter.getCount()) {
            return false;
        }
        float dx = event.getRawX() - downX;
        float dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                    return true;
                }
                dragging = true;
                float percentX = dx / getWidth();
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(percentX * 20f);
                top.getOverlayContainer().setAlpha(Math.min(1f, Math.abs(percentX) * 2f));
                if (cardEventListener != null) {
                    cardEventListener.onCardDragging(percentX, dy / getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (cardEventListener != null) {
                        cardEventListener.onCardClicked(topIndex);
                    }
                } else if (Math.abs(dx) > getWidth() / 3f) {
                    final SwipeDirection direction = dx > 0 ? SwipeDirection.Right : SwipeDirection.Left;
                    animating = true;
                    top.animate().translationX(Math.signum(dx) * getWidth() * 1.5f).setDuration(200)
                            .withEndAction(() -> cardSwiped(direction));
                } else {
                    moveToOrigin(top);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    moveToOrigin(top);
                }
                return true;
            default:
                return true;
        }
    }

    private void moveToOrigin(CardContainerView top) {
        top.getOverlayContainer().animate().alpha(0f).setDuration(200);
        top.animate().translationX(0f).translationY(0f).rotation(0f).setDuration(200).withEndAction(() -> {
            if (cardEventListener != null) {
                cardEventListener.onCardMovedToOrigin();
            }
        });
    }

    private void cardSwiped(SwipeDirection direction) {
        animating = false;
        topIndex++;
        bindCards();
        if (cardEventListener != null) {
            cardEventListener.onCardSwiped(direction);
        }
    }

    private void bindCards() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < VISIBLE_COUNT; i++) {
            CardContainerView card = containers[i];
            int position = topIndex + i;
            card.animate().cancel();
            card.setRotation(0f);
            card.setTranslationX(0f);
            // Cards further down sit a little lower and smaller.
            card.setTranslationY(i * 12 * density);
            card.setScaleX(1f - i * 0.02f);
            card.setScaleY(1f - i * 0.02f);
            card.getOverlayContainer().setAlpha(0f);
            if (adapter == null || position >= adapter.getCount()) {
                card.setVisibility(View.GONE);
                continue;
            }
            card.setVisibility(View.VISIBLE);
            ViewGroup content = card.getContentContainer();
            View old = content.getChildCount() > 0 ? content.getChildAt(0) : null;
            View view = adapter.getView(position, old, content);
            if (view != old) {
                content.removeAllViews();
                content.addView(view);
            }
        }
    }
}
