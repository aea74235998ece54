/*
 * Adds horizontal gaps between RecyclerView items. The panel spacing from AppConfigController is
 * converted once from dp to pixels, e.g. 8 dp at density 2 gives 16 px.
 */
package com.g.ralvatia.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.g.ralvatia.appConfig.AppConfigController;

public class ListPaddingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ListPaddingDecoration(@NonNull final Context context) {
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) AppConfigController.getInstance(context).getPanelSpacing(), metrics);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int position = parent.getChildAdapterPosition(view);

        // Views with no adapter position, such as ones being removed, get no offsets.
        if (position == RecyclerView.NO_POSITION) return;

        if (position == 0) {
            outRect.left = spacing;
        }

        // Only the first item gets a left gap and every item gets a right gap, so neighbours and
        // both ends are separated by one spacing each.
        outRect.right = spacing;

        final RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.right = spacing;
        }
    }
}
