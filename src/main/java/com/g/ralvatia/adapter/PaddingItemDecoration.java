package com.g.ralvatia.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shifts only the first item to the right, so it starts centred across the parent's width and is
 * not flush with the start edge.
 */
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {

    public int offset;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if(parent.getChildAdapterPosition(view) == 0){
            int width = parent.getWidth();
            // Measures the child first if it has not been measured yet, so its width is known on
            // the first layout pass.
            if (view.getMeasuredWidth() == 0) {
                int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                view.measure(spec, spec);
            }
            int childWidth = view.getMeasuredWidth();

            // Example: with a parent 1080 wide and an item 200 wide, the offset is 540 - 100 =
            // 440.
            offset = width/2 - childWidth/2;
            outRect.left = outRect.left + offset;
        }
    }
}
