package com.g.ralvatia.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The success alert's check mark. startTickAnim draws it stroke by stroke: the short leg, then the
 * long one.
 */
public class SuccessTickView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    // Share of the whole tick drawn, 0 to 1
    private float progress = 1f;
    private ValueAnimator animator;

    public SuccessTickView(Context context) {
        this(context, null);
    }

    public SuccessTickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#A5DC86"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void startTickAnim() {
        if (animator != null) animator.cancel();
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(750);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || progress <= 0) return;
        paint.setStrokeWidth(Math.min(w, h) / 10f);
        float x1 = w * 0.2f, y1 = h * 0.55f, x2 = w * 0.42f, y2 = h * 0.75f, x3 = w * 0.8f, y3 = h * 0.3f;
        float len1 = (float) Math.hypot(x2 - x1, y2 - y1);
        float len2 = (float) Math.hypot(x3 - x2, y3 - y2);
        float drawn = progress * (len1 + len2);
        path.reset();
        path.moveTo(x1, y1);
        if (drawn <= len1) {
            path.lineTo(x1 + (x2 - x1) * drawn / len1, y1 + (y2 - y1) * drawn / len1);
        } else {
            float f = (drawn - len1) / len2;
            path.lineTo(x2, y2);
            path.lineTo(x2 + (x3 - x2) * f, y2 + (y3 - y2) * f);
        }
        canvas.drawPath(path, paint);
    }
}
