/*
 * Intro page that explains why location is needed and offers a button to turn it on. It sets the
 * typefaces and takes the base colour from a colour resource; no gradient is drawn on this page. A
 * tap on the button opens the system location settings screen.
 */
package com.g.ralvatia.AppInto.location;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroLocationExplaination extends IntroFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_enable_location, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));

		// Unlike the other pages, the colour comes from a resource through the activity, so
		// getActivity() must be non-null when the view is created.
		setBaseColour(ContextCompat.getColor(getActivity(), R.color.intro_1_background));

		Button btnEnableLocation = view.findViewById(R.id.btnEnableLocation);
		btnEnableLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the device's location source settings in a new activity; the user comes
				// back to this page afterwards.
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				getActivity().startActivity(intent);
			}
		});

		return view;
    }
}
