// Stand-in for RealtimeBlurView (mmin18): not served by any registry here; draws its overlay colour
// over what lies behind, without blurring it. Reads app:realtimeOverlayColor and
// app:realtimeBlurRadius when the app declares those attrs.
package com.github.mmin18.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {

    private final int overlayColor;
    // Kept for the layouts that set it; nothing is blurred here.
    private final float blurRadius;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = styled(context, attrs, "realtimeOverlayColor");
        overlayColor = a == null ? 0xAAFFFFFF : a.getColor(0, 0xAAFFFFFF);
        TypedArray b = styled(context, attrs, "realtimeBlurRadius");
        blurRadius = b == null ? 10 * getResources().getDisplayMetrics().density : b.getDimension(0, 0f);
        if (a != null) {
            a.recycle();
        }
        if (b != null) {
            b.recycle();
        }
    }

    private static TypedArray styled(Context context, AttributeSet attrs, String attrName) {
        int id = context.getResources().getIdentifier(attrName, "attr", context.getPackageName());
        return id == 0 || attrs == null ? null : context.obtainStyledAttributes(attrs, new int[] {id});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(overlayColor);
    }
}
