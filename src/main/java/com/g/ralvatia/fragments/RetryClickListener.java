/*
 * Handles a tap on the retry button of an error placeholder. It hides the retry icon and label and
 * shows the error spinner at once. After 300 ms it hands the fragment, position and story kept
 * here to a RetryRunnable, which checks connectivity again.
 */
package com.g.ralvatia.fragments;

import android.os.Handler;
import android.view.View;

import com.g.ralvatia.retrofit.model.hub.HubStory;

public class RetryClickListener implements View.OnClickListener {
    public final int position;
    public final HubStory story;
    public final ViewStoryFragment fragment;

    public RetryClickListener(ViewStoryFragment fragment, int position, HubStory hubStory) {
        this.fragment = fragment;
        this.position = position;
        this.story = hubStory;
    }

    @Override
    public void onClick(View view) {
        fragment.retryImage.setVisibility(View.INVISIBLE);
        fragment.retryLabel.setVisibility(View.INVISIBLE);
        fragment.errorProgressBar.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new RetryRunnable(this),300);
    }
}
