/*
 * Plays one audio item by placing a PlayAudioFragment in the layout's container. onCreate reads
 * the title, subtitle, image name, audio URL and image URL from the intent extras, then
 * showAudioFragment hands them to the new fragment. Without extras the fields stay null and are
 * passed on as null.
 */
package com.g.ralvatia.activity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.PlayAudioFragment;

public class PlayAudioActivity extends HeyHubBaseActivity {

    public PlayAudioFragment audioFragment;
    public String title, subtitle, imageName, audioUrl, imageUrl;

    public final void showAudioFragment()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        audioFragment = PlayAudioFragment.newInstance();
        audioFragment.setObjectDetails(title,subtitle,imageName,audioUrl,imageUrl);
        // Replace leaves only this fragment in the container. Because onCreate calls this on every
        // creation, recreating the activity swaps in a fresh fragment rather than stacking a
        // second one.
        fragmentTransaction.replace(R.id.playAudioContainer, audioFragment);
        // commitAllowingStateLoss lets the transaction commit even after state is saved, at the
        // cost of possibly losing it on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_audio);
        // Lets the content draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            title = b.getString("title");
            subtitle = b.getString("subtitle");
            imageName = b.getString("image");
            audioUrl = b.getString("audio");
            imageUrl = b.getString("imageUrl");
        }

        showAudioFragment();
    }
}
