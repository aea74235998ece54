/*
 * Reads "tempUserPostId" from the launch extras and shows the welcome media chooser fragment,
 * tagged with its simple class name, in the shared choose-media layout. The fragment's image or
 * video callback becomes a RESULT_OK Intent for the caller, and then the activity finishes. Back
 * presses unwind the fragment's child fragments before the activity closes.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseMediaWelcome;

public class ChooseMediaWelcomeActivity extends HeyHubBaseActivity implements ChooseMediaWelcome.WelcomeMediaNotifyInterface {

    public ChooseMediaWelcome welcomeFragment;
    public String tempUserPostId;



    public final void addWelcomeFragment() {
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        welcomeFragment=ChooseMediaWelcome.newInstance();
        welcomeFragment.setTemporaryUserPostId(tempUserPostId);
        welcomeFragment.setWelcomeMediaNotifyInterface(this);
        // The tag lets onBackPressed locate the chooser through findFragmentByTag.
        fragmentTransaction.replace(R.id.chooseMediaActivityContainer,welcomeFragment, ChooseMediaWelcome.class.getSimpleName());
        fragmentTransaction.addToBackStack(ChooseMediaWelcome.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        // The launch Intent must carry extras, because getExtras() returns null otherwise and this
        // line would throw.
        tempUserPostId=getIntent().getExtras().getString("tempUserPostId");
        addWelcomeFragment();
    }


    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager=getSupportFragmentManager();
        // Back handling works like this: when the tagged chooser is attached and holds more than
        // one child fragment, the child back stack is popped. With one child, or with no fragments
        // at all, the activity finishes.
        if(fragmentManager.getFragments().size()>0){
            if(fragmentManager.findFragmentByTag(ChooseMediaWelcome.class.getSimpleName()) instanceof ChooseMediaWelcome){
                if(welcomeFragment!=null&&welcomeFragment.isAdded()){
                    // For example, 3 children lead to a pop, leaving 2 for the next press; 1 child
                    // leads to finish().
                    if(welcomeFragment.getChildFragmentManager().getFragments().size()>1){
                        welcomeFragment.getChildFragmentManager().popBackStackImmediate();
                    }else{
                        finish();
                    }
                }else{
                    finish();
                }
            }
        }else{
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
        Intent intent=new Intent();
        // Video results use "editedFilePath" and "imagePath" instead of "thumbnailPath", plus the
        // temporary post id.
        intent.putExtra("editedFilePath",filePathToCompressedFile);
        intent.putExtra("imagePath",filePathToImage);
        intent.putExtra("temporaryUserPostId",tempPostId);
        setResult(RESULT_OK,intent);
        finish();

    }
}
