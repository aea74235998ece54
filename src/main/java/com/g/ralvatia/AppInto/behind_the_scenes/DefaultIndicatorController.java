/*
 * Builds and recolours the row of page-indicator dots. newInstance inflates the LinearLayout
 * container and keeps the context. initialize adds one grey dot per page to that container.
 * selectPosition repaints every dot so the chosen one uses the white drawable and the others the
 * grey one. The colour setters store a tint and repaint at the remembered selectedPosition. Calls
 * must run in the order newInstance, initialize, then the rest, because each later step reads the
 * context, container or indicatorDots that an earlier step set.
 */
package com.g.ralvatia.AppInto.behind_the_scenes;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;

import java.util.ArrayList;
import java.util.List;

public class DefaultIndicatorController implements IndicatorController {
	/**
	 * Sentinel value meaning "no tint". While a colour field equals 1, dots keep their drawable's
	 * own colour, so the value 1 itself can never be used as a real tint.
	 */
	public final static int DEFAULT_COLOR = 1;
	public int selectedIndicatorColor = DEFAULT_COLOR;
	public int unselectedIndicatorColor = DEFAULT_COLOR;
	public LinearLayout container;
	public int selectedPosition;
	public int count;
	public List<ImageView> indicatorDots;
	public Context context;


	@Override
	public void initialize(int count) {
		indicatorDots = new ArrayList<>();
		this.count = count;
		// Create enough dots based on how many Fragment we have
		for (int i = 0; i < count; i++) {
			// Uses the context stored by newInstance, which must have run first, or there is no
			// context or container to add dots to.
			ImageView dot = new ImageView( context);
			dot.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.indicator_dot_grey));

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			container.addView(dot, params);
			indicatorDots.add(dot);
		}
		// With count 0 the loop in selectPosition never runs, so starting at position 0 is
		// harmless even with no pages.
		selectPosition(0);
	}

	@Override
	public View newInstance(@NonNull Context context) {
		this.context = context;
		container = (LinearLayout) View.inflate(context, R.layout.default_indicator, null);
		return container;
	}

	@Override
	public void selectPosition(int index) {
		selectedPosition = index;
		for (int i = 0; i < this.count; i++) {
			int drawableId = (i == index) ? (R.drawable.indicator_dot_white)
					: (R.drawable.indicator_dot_grey);
			Drawable drawable = ContextCompat.getDrawable(context, drawableId);
			if (selectedIndicatorColor != DEFAULT_COLOR) {
				if (i == index) {
					// mutate() gives this drawable its own state before the SRC_IN filter
					// recolours its opaque pixels, so the tint does not leak into other drawables
					// loaded from the same resource.
					drawable.mutate().setColorFilter(selectedIndicatorColor, PorterDuff.Mode.SRC_IN);
				}
			}
			if (unselectedIndicatorColor != DEFAULT_COLOR) {
				if (i != index) {
					drawable.mutate().setColorFilter(unselectedIndicatorColor, PorterDuff.Mode.SRC_IN);
				}
			}

			indicatorDots.get(i).setImageDrawable(drawable);
		}
	}

	@Override
	public void setSelectedIndicatorColor(int color) {
		// Repainting at the stored selectedPosition applies the new tint at once; called before
		// initialize, indicatorDots is still null and the repaint fails.
		selectedIndicatorColor = color;
		// Update Selected indicator color.
		selectPosition(selectedPosition);
	}

	@Override
	public void setUnselectedIndicatorColor(int color) {
		unselectedIndicatorColor = color;
		// Update the unselected color indicator.
		selectPosition(selectedPosition);
	}
}
