/*
 * Intro page for messages. It inflates its layout, sets the title and body typefaces, and reads
 * the profile picture URL from settings. It takes the messages colour as its base colour and fills
 * the background image view with a gradient made from it.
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
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroMessages extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_messages, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));


		String profilePicURL = SettingsController.getProfilePicURL(getActivity());

		if (profilePicURL != null) {
			profilePicURL.length();
		}

		// Set before the gradient is built, because getColorGradient uses getBaseColour() for its
		// colour.
		this.setBaseColour(ToolsAndFunctions.getHexColourMessages());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		return view;
	}
}
