package com.g.ralvatia.AppInto.behind_the_scenes;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Lets the intro pager use a custom page indicator; the view from newInstance is built first, then
 * initialize sets the dot count.
 */
public interface IndicatorController {
	/**
	 *
	 * @param count The number of indicator dots to create.
	 */
	void initialize(int count);

	/**
	 * This initializes an instance of the custom view.
	 * @param context The context of the activity.
	 * @return The custom view to be added to the layout.
	 */
	View newInstance(@NonNull Context context);

	/**
	 * This indicates which position the indicator dots should be on.
	 * @param selectedPosition The position of the dot.
	 */
	void selectPosition(int selectedPosition);

	/**
	 * This is the color of the currently selected indicator dot.
	 */
	void setSelectedIndicatorColor(int color);

	/**
	 * This is the color of all the unselected indicator dot.
	 */
	void setUnselectedIndicatorColor(int color);
}
