package com.g.ralvatia.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Vertical grid where each item covers columnSpan x rowSpan cells, as the lookup says. Items are
 * placed in order into the first free spot that fits, scanning rows top to bottom. Cells are square
 * for an aspect ratio of 1 (cell height = cell width / aspect ratio).
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    public interface GridSpanLookup {
        SpanInfo getSpanInfo(int position);
    }

    public static class SpanInfo {
        public int columnSpan;
        public int rowSpan;

        public SpanInfo(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    public final GridSpanLookup spanLookup;
    public final int columns;
    public final float cellAspectRatio;
    // Item bounds in content coordinates (without padding or scroll).
    public final ArrayList<Rect> itemRects = new ArrayList<>();
    public int totalHeight;
    public int scrollOffset;

    public SpannedGridLayoutManager(GridSpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = Math.max(1, columns);
        this.cellAspectRatio = cellAspectRatio > 0 ? cellAspectRatio : 1f;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            itemRects.clear();
            totalHeight = 0;
            scrollOffset = 0;
            return;
        }
        computeItemRects(state.getItemCount());
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
        fill(recycler);
    }

    public final void computeItemRects(int itemCount) {
        itemRects.clear();
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        int cellHeight = Math.round(cellWidth / cellAspectRatio);
        ArrayList<boolean[]> taken = new ArrayList<>();
        int firstOpenRow = 0;

        for (int i = 0; i < itemCount; i++) {
            SpanInfo span = spanLookup != null ? spanLookup.getSpanInfo(i) : null;
            int colSpan = span == null ? 1 : Math.max(1, Math.min(span.columnSpan, columns));
            int rowSpan = span == null ? 1 : Math.max(1, span.rowSpan);

            int row = firstOpenRow, col = 0;
            search:
            for (; ; row++) {
                for (col = 0; col + colSpan <= columns; col++) {
                    if (fits(taken, row, col, colSpan, rowSpan)) break search;
                }
            }
            for (int r = row; r < row + rowSpan; r++) {
                for (int c = col; c < col + colSpan; c++) taken.get(r)[c] = true;
            }
            while (firstOpenRow < taken.size() && isFull(taken.get(firstOpenRow))) firstOpenRow++;

            itemRects.add(new Rect(col * cellWidth, row * cellHeight,
                    (col + colSpan) * cellWidth, (row + rowSpan) * cellHeight));
        }
        totalHeight = taken.size() * cellHeight;
    }

    public final boolean fits(ArrayList<boolean[]> taken, int row, int col, int colSpan, int rowSpan) {
        for (int r = row; r < row + rowSpan; r++) {
            while (taken.size() <= r) taken.add(new boolean[columns]);
            for (int c = col; c < col + colSpan; c++) {
                if (taken.get(r)[c]) return false;
            }
        }
        return true;
    }

    public final boolean isFull(boolean[] row) {
        for (int c = 0; c < columns; c++) if (!row[c]) return false;
        return true;
    }

    public final int visibleHeight() {
        // While measuring for wrap_content with no limit, every item is laid out.
        if (getHeightMode() == View.MeasureSpec.UNSPECIFIED) return Integer.MAX_VALUE / 2;
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    public final int maxScroll() {
        return Math.max(0, totalHeight - visibleHeight());
    }

    /**
     * Lays out the items that intersect the visible window and recycles the rest.
     */
    public final void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        int windowTop = scrollOffset;
        int windowBottom = scrollOffset + visibleHeight();
        Rect insets = new Rect();

        for (int i = 0; i < itemRects.size(); i++) {
            Rect r = itemRects.get(i);
            if (r.bottom <= windowTop || r.top >= windowBottom) continue;

            View child = recycler.getViewForPosition(i);
            addView(child);
            calculateItemDecorationsForChild(child, insets);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = r.width() - insets.left - insets.right - lp.leftMargin - lp.rightMargin;
            int height = r.height() - insets.top - insets.bottom - lp.topMargin - lp.bottomMargin;
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY));

            int left = getPaddingLeft() + r.left + lp.leftMargin;
            int top = getPaddingTop() + r.top - scrollOffset + lp.topMargin;
            layoutDecorated(child, left, top,
                    getPaddingLeft() + r.right - lp.rightMargin,
                    getPaddingTop() + r.bottom - scrollOffset - lp.bottomMargin);
        }

        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(scrollOffset + dy, maxScroll()));
        int consumed = newOffset - scrollOffset;
        if (consumed != 0) {
            scrollOffset = newOffset;
            fill(recycler);
        }
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position >= 0 && position < itemRects.size()) {
            scrollOffset = itemRects.get(position).top;
            requestLayout();
        }
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        return scrollOffset;
    }

    @Override
    public int computeVerticalScrollExtent(RecyclerView.State state) {
        return Math.min(visibleHeight(), totalHeight);
    }

    @Override
    public int computeVerticalScrollRange(RecyclerView.State state) {
        return totalHeight;
    }
}
