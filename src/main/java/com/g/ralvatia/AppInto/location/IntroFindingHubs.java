/*
 * Intro page for the hub search. It inflates the searching-hubs layout, sets the title and
 * subtitle typefaces, and takes the normal geo-network list colour as its base colour. It then
 * fills the background image view with a gradient made from that colour.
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

public class IntroFindingHubs extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_searching_hubs, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));

		// Setting the base colour first means the gradient two steps below is drawn in this page's
		// own colour.
		this.setBaseColour(ToolsAndFunctions.getHexColourGeoNetworkListNormal());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		return view;
    }
}
