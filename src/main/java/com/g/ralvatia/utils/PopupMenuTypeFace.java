/*
 * A text span that draws with its own typeface and colour; drawing applies both, while measuring
 * applies only the typeface, so the measured width matches the drawn text.
 */
package com.g.ralvatia.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import androidx.annotation.ColorInt;

public class PopupMenuTypeFace extends TypefaceSpan {

    public final Typeface typeface;
    public final int color;


    public PopupMenuTypeFace(String family, Typeface type, @ColorInt int color) {
        // The family name only reaches the parent span; both overrides use the typeface field
        // instead.
        super(family);
        typeface = type;
        this.color = color;
    }

    public static void applyTypeface(Paint paint, Typeface tf) {
        int oldStyle;

        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = Typeface.NORMAL;
        } else {
            oldStyle = old.getStyle();
        }


        // Styles the old typeface had but tf lacks are faked: an old BOLD_ITALIC with a NORMAL tf
        // gives fake bold plus a -0.25 skew for italic.
        int fake = oldStyle & ~tf.getStyle();

        if ((fake & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fake & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(tf);
    }


    @ColorInt
    public int getForegroundColor() {
        return color;
    }

    @Override
    public int getSpanTypeId() {
        return super.getSpanTypeId();
    }


    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        applyTypeface(ds, typeface);
    }

    @Override
    public void updateMeasureState(TextPaint ds) {
        applyTypeface(ds, typeface);
    }
}
