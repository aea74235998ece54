/*
 * Intro page asking the user to enable GPS. It inflates its layout, sets the title and body
 * typefaces, and reads the profile picture URL from settings. It takes the top-comment colour as
 * its base colour and paints a gradient from it into the background image view. Its button opens
 * the system location settings.
 */
package com.g.ralvatia.AppInto.location;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.interfaces.InterfaceAppIntro;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroLocationGPS extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_location_gps, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));


		String profilePicURL = SettingsController.getProfilePicURL(getActivity());

		if (profilePicURL != null) {
			profilePicURL.length();
		}

		// Set before the gradient below, which reads getBaseColour() to choose its colour.
		this.setBaseColour(ToolsAndFunctions.getHexColourTopComment());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		Button btnEnableLocation = view.findViewById(R.id.btnEnableLocation);
		// The click handler calls getActivity() only at tap time, so the fragment must still be
		// attached when the button is pressed.
		btnEnableLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				getActivity().startActivity(intent);
			}
		});

		return view;
    }
}
