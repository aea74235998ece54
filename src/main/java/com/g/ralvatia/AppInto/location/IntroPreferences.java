/*
 * Intro page for preferences. It inflates its layout, applies the title and body typefaces, and
 * reads the profile picture URL from settings. It then uses the normal geo-network list colour,
 * the same one the hub search page uses, as its base colour and paints the background gradient
 * from it.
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

public class IntroPreferences extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_preferences, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));


		String profilePicURL = SettingsController.getProfilePicURL(getActivity());

		if (profilePicURL != null) {
			profilePicURL.length();
		}

		// Must come before the gradient step, which reads this value back through getBaseColour().
		this.setBaseColour(ToolsAndFunctions.getHexColourGeoNetworkListNormal());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		return view;
    }
}
