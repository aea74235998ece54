/*
 * Hosts a looping story player above an edit-profile form, and finishes with a result that tells
 * the caller whether profile editing was completed. onCreate sets the layout and calls
 * startVideoArea. startVideoArea places the story fragment, then the edit-profile fragment, and,
 * when the app config enables it, asks for featured stories to replace what the player shows. Back
 * presses and the form's proceed button both end in finishWithResult, which reads the completion
 * flag from SettingsController rather than anything the form passes back.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.FeaturedContentController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.EditProfileFragment;
import com.g.ralvatia.fragments.ViewStoryFragment;
import com.g.ralvatia.interfaces.InterfaceStoryPlaying;
import com.g.ralvatia.retrofit.FeaturedContent;
import com.g.ralvatia.retrofit.model.hub.HubStory;

import java.util.List;

public class ProfileCompletionActivity extends AppCompatActivity implements InterfaceStoryPlaying {

	public ViewStoryFragment _storyFragment;

	public final void startVideoArea() {
		showStoryFragment();
		showEditProfileFragment();

		// The returned instance is discarded; only the static isFeaturedContentEnabled check that
		// follows reads the config.
		AppConfigController.getInstance(this);
		if (AppConfigController.isFeaturedContentEnabled()) {
			getFeaturedContent();
		}
	}

	public final void showStoryFragment() {
		_storyFragment = new ViewStoryFragment();
		_storyFragment.setInterfaceStoryPlaying(this);
		// Taps do not skip and the story repeats, so the player runs as a background loop under
		// the form.
		_storyFragment.setTapToSkipEnabled(false);
		_storyFragment.setStoryRepeated(true);

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.storyContainer, _storyFragment, _storyFragment.getClass().getName());
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

		setContentView(R.layout.activity_pre_launch_verification);
		startVideoArea();
	}

	public final void finishWithResult() {
		// The result is read from the stored completion flag at finish time, so a back press after
		// a saved profile still returns RESULT_OK.
		int result = SettingsController.haveICompletedEditProfile(this) ? RESULT_OK : RESULT_CANCELED;
		setResult(result);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}

	public void getFeaturedContent() {
		FeaturedContentController.getInstance().getFeaturedContent(new FeaturedContentController.FeaturedContentListener() {
			@Override
			public void onSuccess(FeaturedContent featuredContent) {

				final List<HubStory> stories = featuredContent.getFeaturedStories();

				// A null or empty list leaves the player on whatever it was already showing.
				if (stories != null && stories.size() > 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (_storyFragment != null) {
								// if there is a story then cache and play it!
								_storyFragment.loadCachedMediaSources(stories);
								_storyFragment.startStory(0);
								_storyFragment.resetPlayer();
							}
						}
					});
				}
			}

			@Override
			public void onError() {
				// Do nothing!
			}
		});
	}

	public void showEditProfileFragment() {
		EditProfileFragment fragment = new EditProfileFragment();

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.remove(fragment);
		transaction.replace(R.id.emailVerificationContainer, fragment);
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();

		fragment.setOnBtnProceedClickedInterface(new EditProfileFragment.onBtnProceedClickedInterface() {
			@Override
			public void onBtnProceedClicked(boolean hasProceeded) {
				// hasProceeded is not read; the result still comes from the stored flag checked in
				// finishWithResult.
				finishWithResult();
			}
		});
	}

	@Override
	public void storyAboutToStart(int pageIndex, HubStory story) {

	}

	@Override
	public void storyOver() {
		// Restarting at page 0 whenever the story ends keeps the loop going.
		_storyFragment.startStory(0);
	}
}
