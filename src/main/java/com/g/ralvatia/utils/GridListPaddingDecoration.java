/*
 * Gives every list item the same inset on all four sides, sized from the app config's panel
 * spacing, so neighbouring items end up separated by twice that spacing.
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

public class GridListPaddingDecoration extends RecyclerView.ItemDecoration {


    public final int spacing;


    public GridListPaddingDecoration(@NonNull Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        AppConfigController config = AppConfigController.getInstance(context);
        // The config value is in dp and is converted to pixels once here; for example, 8 dp on a
        // density 2.0 screen gives 16 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) config.getPanelSpacing(), metrics);
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {

        final int itemPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, get no inset.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }



        outRect.top = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
    }
}
