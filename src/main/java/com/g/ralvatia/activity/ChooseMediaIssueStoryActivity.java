/*
 * Reads "tempUserPostId" from the launch extras and installs the chooser fragment, tagged with its
 * simple class name. The activity then relays the fragment's image or video callback as a
 * RESULT_OK Intent and finishes. Back presses go to the fragment's own child fragments first, so
 * nested screens inside the chooser close one at a time before the activity itself finishes.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseMediaIssueStory;

/**
 * Media chooser for issue and story posts.
 */
public class ChooseMediaIssueStoryActivity extends HeyHubBaseActivity implements ChooseMediaIssueStory.WelcomeMediaNotifyInterface {

    public String tempUserPostId;
    public ChooseMediaIssueStory issueStoryFragment;



    public final void addIssueStoryFragment() {
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        issueStoryFragment=ChooseMediaIssueStory.newInstance();
        issueStoryFragment.setWelcomeMediaNotifyInterface(this);
        issueStoryFragment.setTemporaryUserPostId(tempUserPostId);
        // The tag given here is the one onBackPressed looks up to find the chooser again.
        fragmentTransaction.replace(R.id.chooseMediaActivityContainer,issueStoryFragment,ChooseMediaIssueStory.class.getSimpleName());
        // onBackPressed never calls super, so back does not pop this entry; the activity closes
        // through finish() instead.
        fragmentTransaction.addToBackStack(ChooseMediaIssueStory.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        tempUserPostId=getIntent().getExtras().getString("tempUserPostId");
        addIssueStoryFragment();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getFragments().size() > 0) {
            if (fragmentManager.findFragmentByTag(ChooseMediaIssueStory.class.getSimpleName()) instanceof ChooseMediaIssueStory) {
                if (issueStoryFragment != null && issueStoryFragment.isAdded()) {
                    // More than one child fragment means a nested screen sits above the chooser's
                    // first child. With 2 children, back pops the child back stack; with 1 child,
                    // it finishes the activity.
                    if (issueStoryFragment.getChildFragmentManager().getFragments().size() > 1) {
                        issueStoryFragment.getChildFragmentManager().popBackStackImmediate();
                    } else {
                        finish();
                    }

                } else {
                    // The field is null or the fragment is not attached, so there is no child
                    // stack to unwind.
                    finish();
                }

            } else {
                finish();
            }

        } else {
            finish();
        }

    }

    @Override
    public void notifyIncomingImage(String thumbnailPath, String temporaryUserPostId) {
        Intent intent=new Intent();
        intent.putExtra("thumbnailPath",thumbnailPath);
        intent.putExtra("temporaryUserPostId",temporaryUserPostId);
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void notifyIncomingVideo(String filePathToCompressedFile, String filePathToImage, String tempPostId) {
        // Video results use "editedFilePath" and "imagePath" in place of "thumbnailPath", plus the
        // temporary post id.
        Intent intent=new Intent();
        intent.putExtra("editedFilePath",filePathToCompressedFile);
        intent.putExtra("imagePath",filePathToImage);
        intent.putExtra("temporaryUserPostId",tempPostId);
        setResult(RESULT_OK,intent);
        finish();
    }
}
