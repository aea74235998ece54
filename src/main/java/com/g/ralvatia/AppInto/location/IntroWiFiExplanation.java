/*
 * Intro page explaining Wi-Fi. It inflates its layout, sets the title and body typefaces, and
 * takes the airport colour as its base colour without drawing a gradient. A tap on its button
 * opens the system Wi-Fi settings screen.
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

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.IntroFragment;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroWiFiExplanation extends IntroFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_wifi, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));

		setBaseColour(ToolsAndFunctions.getHexColourAirport());


		Button btnEnableWifi = view.findViewById(R.id.btnEnableWifi);
		btnEnableWifi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the device's Wi-Fi settings; getActivity() must be non-null at tap time,
				// so the fragment must still be attached.
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				getActivity().startActivity(intent);

			}
		});


		return view;
    }
}
