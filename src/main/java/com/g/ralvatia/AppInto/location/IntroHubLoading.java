/*
 * Intro page that shows one hub while it loads. After inflating the layout and setting the
 * typefaces, it uses the currentHub field for the background gradient colour, the title text and
 * the page's base colour.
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
import com.ralvatia.items.hubs.Hub;
import com.g.ralvatia.utils.ToolsAndFunctions;

public class IntroHubLoading extends IntroFragment {
	public InterfaceAppIntro interfaceAppIntro;
	/**
	 * Must be assigned before the fragment's view is created; onCreateView reads it.
	 */
	public Hub currentHub;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.intro_loading_hub, container, false);

		TextView title = view.findViewById(R.id.title);
		title.setTypeface(ToolsAndFunctions.getTypeFaceTitle(getActivity()));

		TextView subtitle = view.findViewById(R.id.subtitle);
		subtitle.setTypeface(ToolsAndFunctions.getTypeFaceNormal(getActivity()));

		// If currentHub is null or a call on it throws, the exception is caught and printed, and
		// the view is still returned. The steps after the failing call then leave the layout's
		// title text and the previous base colour in place.
		try{

			ImageView gradient = view.findViewById(R.id.background_white_subtle);
			GradientDrawable bitmapDrawGradient = ToolsAndFunctions.getColorGradient(currentHub.getThisHubColour(), true);
			gradient.setImageDrawable(bitmapDrawGradient);
			title.setText(currentHub.getName());
			this.setBaseColour(currentHub.getThisHubColour());

		}catch(Exception e){
			e.printStackTrace();
		}

		return view;
    }
}
