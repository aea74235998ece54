package com.g.ralvatia.custom_views.toolTips;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.g.ralvatia.appConfig.AppConfigController;

/**
 * Speech-bubble hints pointing at a view. A tooltip is drawn in a layer over the activity's
 * window and is known by the id given to its Builder, so remove(context, id) can close it.
 */
public final class Tooltip {

    private Tooltip() {
    }

    // Side of the anchor the bubble goes on; the other side is used when it does not fit
    public enum Gravity {
        TOP, BOTTOM
    }

    public enum ClosePolicy {
        // A touch inside the bubble closes it and is consumed; touches elsewhere pass through
        TOUCH_INSIDE_CONSUME
    }

    // Gentle up and down movement of the bubble while shown
    public static final class AnimationBuilder {
        public static final AnimationBuilder DEFAULT = new AnimationBuilder(4, 600);
        final int radiusDp;
        final long duration;

        AnimationBuilder(int radiusDp, long duration) {
            this.radiusDp = radiusDp;
            this.duration = duration;
        }
    }

    public interface Callback {
        void onTooltipShown(TooltipView tooltipView);

        void onTooltipHidden(TooltipView tooltipView);

        void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView tooltipView);
    }

    public interface TooltipView {
        void setTextColor(int color);

        void show();
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = ClosePolicy.TOUCH_INSIDE_CONSUME;
        // 0 keeps the tooltip until it is touched or removed
        long showDuration;
        CharSequence text = "";
        boolean arrow = true;
        boolean overlay;
        Typeface typeface;
        AnimationBuilder floatingAnimation;
        Callback callback;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long showDuration) {
            this.closePolicy = policy;
            this.showDuration = showDuration;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withArrow(boolean arrow) {
            this.arrow = arrow;
            return this;
        }

        // Marks the anchor point with a translucent dot
        public Builder withOverlay(boolean overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder floatingAnimation(AnimationBuilder animation) {
            this.floatingAnimation = animation;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder build() {
            return this;
        }
    }

    public static TooltipView make(Context context, Builder builder) {
        return new TooltipLayer(context, builder);
    }

    /**
     * Closes the tooltip with this id in the context's activity, if one is shown.
     */
    public static boolean remove(Context context, int id) {
        Activity activity = activityOf(context);
        if (activity == null) return false;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            View child = decor.getChildAt(i);
            if (child instanceof TooltipLayer && ((TooltipLayer) child).builder.id == id
                    && !((TooltipLayer) child).closing) {
                ((TooltipLayer) child).close(false, false);
                return true;
            }
        }
        return false;
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    // Full-window layer that draws the bubble and only takes touches inside it
    static final class TooltipLayer extends View implements TooltipView {
        final Builder builder;
        boolean closing;
        private final float density;
        private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bubble = new RectF();
        private final Path arrowPath = new Path();
        private StaticLayout textLayout;
        private float floatOffset;
        private ValueAnimator floatAnimator;
        private final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                close(false, false);
            }
        };

        TooltipLayer(Context context, Builder builder) {
            super(context);
            this.builder = builder;
            density = getResources().getDisplayMetrics().density;
            int color = Color.parseColor(AppConfigController.getInstance(context).getThemePrimaryColor());
            bubblePaint.setColor(color);
            overlayPaint.setColor(color);
            overlayPaint.setAlpha(120);
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(builder.typeface);
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                    getResources().getDisplayMetrics()));
        }

        @Override
        public void setTextColor(int color) {
            textPaint.setColor(color);
            invalidate();
        }

        @Override
        public void show() {
            Activity activity = activityOf(getContext());
            if (activity == null || activity.isFinishing() || builder.anchor == null
                    || !builder.anchor.isAttachedToWindow()) {
                if (builder.callback != null) builder.callback.onTooltipFailed(this);
                return;
            }
            remove(activity, builder.id);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            setAlpha(0f);
            animate().alpha(1f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!closing && builder.callback != null) builder.callback.onTooltipShown(TooltipLayer.this);
                }
            });
            if (builder.floatingAnimation != null) {
                float radius = builder.floatingAnimation.radiusDp * density;
                floatAnimator = ValueAnimator.ofFloat(-radius, radius);
                floatAnimator.setDuration(builder.floatingAnimation.duration);
                floatAnimator.setRepeatMode(ValueAnimator.REVERSE);
                floatAnimator.setRepeatCount(ValueAnimator.INFINITE);
                floatAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        floatOffset = (float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                floatAnimator.start();
            }
            if (builder.showDuration > 0) postDelayed(timeout, builder.showDuration);
        }

        void close(boolean fromUser, boolean containsTouch) {
            if (closing) return;
            closing = true;
            removeCallbacks(timeout);
            if (builder.callback != null) builder.callback.onTooltipClose(this, fromUser, containsTouch);
            animate().cancel();
            animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (getParent() != null) ((ViewGroup) getParent()).removeView(TooltipLayer.this);
                    if (builder.callback != null) builder.callback.onTooltipHidden(TooltipLayer.this);
                }
            });
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            removeCallbacks(timeout);
            if (floatAnimator != null) floatAnimator.cancel();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            float padding = 12 * density, margin = 16 * density;
            int maxWidth = (int) Math.max(1, w - 2 * margin - 2 * padding);
            int width = (int) Math.min(maxWidth, Math.ceil(Layout.getDesiredWidth(builder.text, textPaint)));
            textLayout = new StaticLayout(builder.text, textPaint, Math.max(1, width),
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (textLayout == null || !builder.anchor.isAttachedToWindow()) return;
            float padding = 12 * density, margin = 8 * density, arrowSize = builder.arrow ? 8 * density : 0;
            // The anchor may have moved since the last frame
            int[] anchorPos = new int[2], ownPos = new int[2];
            builder.anchor.getLocationInWindow(anchorPos);
            getLocationInWindow(ownPos);
            float anchorLeft = anchorPos[0] - ownPos[0], anchorTop = anchorPos[1] - ownPos[1];
            float anchorBottom = anchorTop + builder.anchor.getHeight();
            float centerX = anchorLeft + builder.anchor.getWidth() / 2f;

            float width = textLayout.getWidth() + 2 * padding, height = textLayout.getHeight() + 2 * padding;
            boolean below = builder.gravity == Gravity.BOTTOM;
            if (below && anchorBottom + arrowSize + height > getHeight()) below = false;
            else if (!below && anchorTop - arrowSize - height < 0) below = true;
            float top = below ? anchorBottom + arrowSize : anchorTop - arrowSize - height;
            top = Math.max(margin, Math.min(getHeight() - margin - height, top));
            float left = Math.max(margin, Math.min(getWidth() - margin - width, centerX - width / 2));
            bubble.set(left, top + floatOffset, left + width, top + height + floatOffset);

            float radius = 8 * density;
            float tipX = Math.max(bubble.left + radius + arrowSize, Math.min(bubble.right - radius - arrowSize, centerX));
            if (builder.overlay) {
                canvas.drawCircle(centerX, below ? anchorBottom : anchorTop, 10 * density, overlayPaint);
            }
            canvas.drawRoundRect(bubble, radius, radius, bubblePaint);
            if (builder.arrow) {
                float edge = below ? bubble.top : bubble.bottom;
                arrowPath.reset();
                arrowPath.moveTo(tipX - arrowSize, edge);
                arrowPath.lineTo(tipX, below ? edge - arrowSize : edge + arrowSize);
                arrowPath.lineTo(tipX + arrowSize, edge);
                arrowPath.close();
                canvas.drawPath(arrowPath, bubblePaint);
            }
            canvas.save();
            canvas.translate(bubble.left + padding, bubble.top + padding);
            textLayout.draw(canvas);
            canvas.restore();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && !closing
                    && builder.closePolicy == ClosePolicy.TOUCH_INSIDE_CONSUME
                    && bubble.contains(event.getX(), event.getY())) {
                close(true, true);
                return true;
            }
            return false;
        }
    }
}
