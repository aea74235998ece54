package com.g.ralvatia.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds a right offset to chosen items by adapter position; the offset is applied as given, so a
 * negative marginRight pulls neighbours together.
 */
public class NegativeMarginItemDecorator extends RecyclerView.ItemDecoration {

    public final int columns;
    public final int marginRight;
    public int spanCount;

    public NegativeMarginItemDecorator(int marginRight, int columns, int spanCount) {
        this.marginRight = marginRight;
        this.columns = columns;
        this.spanCount = spanCount;
    }

    public NegativeMarginItemDecorator(int marginRight, int columns) {
        // Defaults the span threshold to 4.
        this(marginRight, columns, 4);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        final int position = parent.getChildAdapterPosition(view);
        // With at most spanCount columns, every item before index columns-1 gets the margin. Example:
        // columns 3 gives items 0 and 1 the margin.
        if (columns < spanCount + 1) {
            if (position < columns - 1) {
                outRect.right = marginRight;
            }
        } else {
            // Otherwise every item except the one at index spanCount gets the margin.
            if (position != spanCount) {
                outRect.right = marginRight;
            }
        }
    }
}
