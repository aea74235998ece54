package com.g.ralvatia.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for a horizontal list: space (px) between items and edgePadding (px) before the first
 * and after the last item.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public final int space;
    public final int edgePadding;

    public SpaceItemDecoration(int space, int edgePadding) {
        this.space = space;
        this.edgePadding = edgePadding;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        int count = state.getItemCount();
        outRect.left = position == 0 ? edgePadding : 0;
        outRect.right = position == count - 1 ? edgePadding : space;
    }
}
