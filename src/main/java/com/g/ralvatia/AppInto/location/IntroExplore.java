/*
 * Intro page that inflates the explore layout and applies the app's title and body typefaces to
 * its title and subtitle. It sets the page's base colour to the explore colour, then paints a
 * gradient built from that colour into the background image view. It also reads the profile
 * picture URL from settings.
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

public class IntroExplore extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_explore_hubs, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));


		String profilePicURL = SettingsController.getProfilePicURL(getActivity());

		if (profilePicURL != null) {
			profilePicURL.length();
		}

		// Must come before the gradient is built, because getColorGradient below takes its colour
		// from getBaseColour().
		this.setBaseColour(ToolsAndFunctions.getHexColourExplore());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		return view;
    }
}
