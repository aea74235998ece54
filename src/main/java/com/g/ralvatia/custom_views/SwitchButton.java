package com.g.ralvatia.custom_views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off toggle drawn as a rounded track with a round thumb. Taps toggle it; the thumb slides when
 * the enable effect is on, and casts a shadow when the shadow effect is on.
 */
public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public static final int CHECKED_COLOR = 0xFF51D367;
    public static final int UNCHECKED_COLOR = 0xFFDDDDDD;

    public boolean checked;
    public boolean shadowEffect = true;
    public boolean enableEffect = true;
    // 0 = thumb at the off side, 1 = thumb at the on side
    public float progress;
    public ValueAnimator animator;
    public OnCheckedChangeListener onCheckedChangeListener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF track = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null); // shadow layers need software drawing
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (58 * d) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) (36 * d) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float d = getResources().getDisplayMetrics().density;
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), 36 * d) - 4 * d;
        float w = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), 58 * d) - 4 * d;
        float left = getPaddingLeft() + 2 * d;
        float top = (getHeight() - h) / 2f;
        track.set(left, top, left + w, top + h);
        paint.clearShadowLayer();
        paint.setColor(blend(UNCHECKED_COLOR, CHECKED_COLOR, progress));
        if (!isEnabled()) paint.setAlpha(120);
        canvas.drawRoundRect(track, h / 2f, h / 2f, paint);

        float radius = h / 2f - 2 * d;
        float cx = left + h / 2f + (w - h) * progress;
        paint.setColor(Color.WHITE);
        if (shadowEffect) paint.setShadowLayer(2 * d, 0, d, 0x55000000);
        canvas.drawCircle(cx, top + h / 2f, radius, paint);
    }

    public static int blend(int from, int to, float ratio) {
        float inv = 1f - ratio;
        return Color.argb((int) (Color.alpha(from) * inv + Color.alpha(to) * ratio),
                (int) (Color.red(from) * inv + Color.red(to) * ratio),
                (int) (Color.green(from) * inv + Color.green(to) * ratio),
                (int) (Color.blue(from) * inv + Color.blue(to) * ratio));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        toggle(enableEffect);
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        setChecked(!checked, animate);
    }

    public final void setChecked(boolean checked, boolean animate) {
        if (animator != null) animator.cancel();
        boolean changed = this.checked != checked;
        this.checked = checked;
        float target = checked ? 1f : 0f;
        if (animate && enableEffect) {
            animator = ValueAnimator.ofFloat(progress, target).setDuration(250);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
        if (changed && onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checked);
        }
    }

    public void setShadowEffect(boolean shadowEffect) {
        this.shadowEffect = shadowEffect;
        invalidate();
    }

    public void setEnableEffect(boolean enableEffect) {
        this.enableEffect = enableEffect;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }
}
