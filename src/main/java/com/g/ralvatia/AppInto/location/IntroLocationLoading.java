/*
 * Intro page shown while the location is being looked up. It inflates the searching-location
 * layout, sets the typefaces, draws the background gradient, and then records the disconnected
 * geo-network header colour as the page's base colour.
 */
package com.g.ralvatia.AppInto.location;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroLocationLoading extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_searching_location, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		// The gradient is built from the base colour held when this line runs, which is the value
		// before the setBaseColour call below.
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		// Runs after the gradient is drawn, so it only changes what getBaseColour() returns from
		// now on.
		this.setBaseColour(ToolsAndFunctions.getHexColourGeoNetworkHeaderDisconnected());

		return view;
    }
}
