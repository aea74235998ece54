/*
 * Runs the delayed retry for a story that could not load. When the device is online it replays the
 * stored position through the fragment, in this order: it tells the playback listener, then shows
 * the photo (thumbnail first when one is set) or seeks the video. If no concatenated source exists
 * yet, it builds the media sources instead. When offline, it brings back the retry icon and label
 * and hides the spinner, so the user can tap again.
 */
package com.g.ralvatia.fragments;

import android.view.View;

import com.g.ralvatia.utils.NetworkHelper;

public class RetryRunnable implements Runnable{
    public final RetryClickListener clickListener;

    public RetryRunnable(RetryClickListener listener){
this.clickListener = listener;
    }

    @Override
    public void run() {
        if (NetworkHelper.isOnline(clickListener.fragment.getContext())) {
            clickListener.fragment.retryImage.setVisibility(View.INVISIBLE);
            clickListener.fragment.retryLabel.setVisibility(View.INVISIBLE);
            clickListener.fragment.errorProgressBar.setVisibility(View.VISIBLE);
            // currentPosition is set before anything loads, so isLastItemPlaying and advanceToNext
            // count from the retried story if the load then fails.
            clickListener.fragment.currentPosition = clickListener.position;
            if (clickListener.fragment.player != null) {
                if (clickListener.fragment.concatenatedSource != null) {
                    if (clickListener.fragment.playbackListener != null) {
                        if(clickListener.fragment.stories.size() > 0) {
                            clickListener.fragment.playbackListener.storyAboutToStart(clickListener.position, clickListener.story);
                        }
                    }
                    // Photo is tested first, so a story that carries both a photo and a video URL
                    // is shown as a photo.
                    if (clickListener.fragment.hasPhoto(clickListener.story)) {
                        clickListener.fragment.hideErrorFrame();
                        clickListener.fragment.showStoryImage();
                        if(clickListener.story.getThumbnail() != null && clickListener.story.getThumbnail().length() > 0){
                            clickListener.fragment.showImageWithThumbnail(clickListener.story.getThumbnail(),clickListener.story.getPhotoUrl());
                        }else{
                            clickListener.fragment.loadImage(clickListener.story.getPhotoUrl());
                        }
                        // Photo story
                    } else {
                        if (clickListener.fragment.hasVideo(clickListener.story)) {
                            // Video story.
                            clickListener.fragment.hideErrorFrame();
                            clickListener.fragment.playVideoAt(clickListener.position);
                        }
                    }
                } else {
                    // Without a concatenated source only the sources are built; this pass does not
                    // show the story.
                    clickListener.fragment.loadMediaSources();
                }
            }

        } else {
            clickListener.fragment.retryImage.setVisibility(View.VISIBLE);
            clickListener.fragment.retryLabel.setVisibility(View.VISIBLE);
            clickListener.fragment.errorProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
