/*
 * RelativeLayout whose measured size is derived from the smaller side of the incoming constraints.
 * That side sets both layout params to a square, then the layout is measured a second time. In
 * that pass the width, or the height when byHeight is false, is capped at the side times ratio.
 */
package com.g.ralvatia.wrappers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

import com.g.ralvatia.utils.ToolsAndFunctions;

public class RatioLayout extends RelativeLayout {

    /**
     * Defaults give a width of 70% of the smaller side with the height left at that side.
     */
    public float ratio = 0.7F;
    public boolean byHeight = true;

    public RatioLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For specs of 1000 by 800, minSize is 800.
        int minSize = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.AT_MOST);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(minSize, MeasureSpec.AT_MOST);

        // The layout params are overwritten on every measure pass, so sizes set in XML or code are
        // replaced by the square side.
        getLayoutParams().height = minSize;
        getLayoutParams().width = minSize;

        // This first pass measures a square; the second call below replaces its measured
        // dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Scales the side by ratio and packs it into a new MeasureSpec for the other
        // dimension.
        if (byHeight)
            super.onMeasure(MeasureSpec.makeMeasureSpec((int) (minSize * ratio), MeasureSpec.AT_MOST), heightMeasureSpec);
        else
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (minSize * ratio), MeasureSpec.AT_MOST));

        // Logs for debugging only and does not affect measurement.
        ToolsAndFunctions.showLogs("onMeasure >> "+(int) (heightMeasureSpec * ratio));
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
