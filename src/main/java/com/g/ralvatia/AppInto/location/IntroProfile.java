/*
 * Intro page for a user's profile. The title shows userToLoad in the title typeface, and the
 * subtitle gets the body typeface. It checks both the profilePicURL field and the URL stored in
 * settings, then uses the "me" colour as its base colour and paints the background gradient from
 * it.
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

public class IntroProfile extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;

	/**
	 * Held on the fragment; the local variable of the same name inside onCreateView hides it
	 * there.
	 */
	public String profilePicURL;
	public String userToLoad;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_profile, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));
		// userToLoad must be assigned before the view is created; if it is null, the title shows
		// empty text.
		title.setText(this.userToLoad);

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));



		if (this.profilePicURL != null) {
			this.profilePicURL.length();
		}


		String profilePicURL = SettingsController.getProfilePicURL(getActivity());

		if (profilePicURL != null) {
			profilePicURL.length();
		}

		// Set before the gradient is built so the background uses this page's colour.
		this.setBaseColour(ToolsAndFunctions.getHexColourMe());


		ImageView gradient = view.findViewById(R.id.background_white_subtle);
		GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(getBaseColour(), true);
		gradient.setImageDrawable(bitmapDrawGradient);

		return view;
    }
}
