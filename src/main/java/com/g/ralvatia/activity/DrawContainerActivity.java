/*
 * Shows DrawFragment full screen so the user can edit one image or one video, then returns the
 * edited file paths to the caller. onCreate reads the target paths and a temporary post id from
 * the launch extras. setupDrawFragment must then configure the fragment before showDrawFragment
 * places it. The fragment reports back through DrawInterface: a finished photo or video sets
 * RESULT_OK with path extras and closes, while backDrawPressed closes without a result.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.DrawFragment;
import com.g.ralvatia.interfaces.DrawInterface;

public class DrawContainerActivity extends HeyHubBaseActivity implements DrawInterface {

    public Bundle extras;
    public String targetOutputImagePath;
    public String targetOutputVideoPath;
    public DrawFragment drawFragment;
    public String temporaryUserpostId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the window is fullscreen before any content appears.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_container);

        extras = getIntent().getExtras();
        // Without extras, all three values stay null.
        if (extras != null) {
            targetOutputImagePath = extras.getString("targetOutputImagePath");
            targetOutputVideoPath = extras.getString("targetOutputVideoPath");
            temporaryUserpostId = extras.getString("temporaryUserpostID");
        }
        setupDrawFragment();
        showDrawFragment();
    }

    public final void setupDrawFragment() {
        drawFragment = new DrawFragment();
        drawFragment.setTemporaryUserpostID(temporaryUserpostId);
        // The entire launch bundle is passed on as the fragment's arguments.
        drawFragment.setArguments(extras);
        drawFragment.setDrawInterface(this);
        // An image path takes precedence; the video path is used only when no image path was
        // given.
        if (targetOutputImagePath != null) {
            drawFragment.loadImage(targetOutputImagePath);
        } else {
            drawFragment.loadVideo(targetOutputVideoPath);
        }
    }

    public final void showDrawFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace, so any fragment already in the container is removed first.
        ft.replace(R.id.drawFragmentContainer, drawFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void backDrawPressed() {
        finish();
    }

    @Override
    public void photoDrawnOn(String drawnImagePath, String thumbnailPath, boolean isAddToProfile) {
        Intent intent = new Intent();
        // The caller reads these keys; isAddToProfile is passed through from the fragment
        // unchanged.
        intent.putExtra("editedPhotoPath", (drawnImagePath));
        intent.putExtra("thumbnailPath", thumbnailPath);
        intent.putExtra("isAddToProfile", isAddToProfile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void removeDraw() {
        // Removes only the fragment; the activity stays open.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(drawFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void videoDrawnOn(String thumbnailPath, String targetOutputImagePath, String editedFilePath, boolean isAddToProfile) {
        Intent intent = new Intent();
        // The thumbnail path is sent under the key "videoFileName".
        intent.putExtra("videoFileName", thumbnailPath);
        intent.putExtra("targetOutputImagePath", targetOutputImagePath);
        intent.putExtra("editedFilePath", editedFilePath);
        intent.putExtra("isAddToProfile", isAddToProfile);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
