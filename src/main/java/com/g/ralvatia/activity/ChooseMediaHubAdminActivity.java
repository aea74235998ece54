/*
 * Hosts a media chooser fragment for a hub and passes the chosen media back to the activity that
 * launched it. onCreate reads "hubId" and "tempUserPostId" from the launch extras, then builds the
 * fragment with both values and registers this activity as its callback. When the fragment reports
 * an image or a video, the paths and the temporary post id are packed into a RESULT_OK Intent and
 * the activity finishes.
 */
package com.g.ralvatia.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.fragments.ChooseMediaHubAdmin;

public class ChooseMediaHubAdminActivity extends HeyHubBaseActivity implements ChooseMediaHubAdmin.HubAdminMediaNotifyInterface {

    public ChooseMediaHubAdmin hubAdminFragment;
    public String hubId;
    public String tempUserPostId;

    public final void addHubAdminFragment() {

        // The fragment is added rather than replaced, with no back stack entry;
        // commitAllowingStateLoss lets the commit go through even after instance state has been
        // saved.
        FragmentTransaction fragmentTransaction=getSupportFragmentManager().beginTransaction();
        hubAdminFragment=ChooseMediaHubAdmin.newInstance();
        hubAdminFragment.setHubId(hubId);
        hubAdminFragment.setTemporaryUserPostId(tempUserPostId);
        hubAdminFragment.setHubAdminMediaNotifyInterface(this);
        fragmentTransaction.add(R.id.chooseMediaActivityContainer,hubAdminFragment);
        fragmentTransaction.commitAllowingStateLoss();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_media);
        // The launch Intent must carry extras, because getExtras() returns null otherwise and this
        // line would throw.
        hubId=getIntent().getExtras().getString("hubId");
        tempUserPostId=getIntent().getExtras().getString("tempUserPostId");
        // Runs after both fields are read, since the fragment gets its ids only through the
        // setters called inside addHubAdminFragment.
        addHubAdminFragment();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void notifyIncomingImage(String thumbnailPath, String tempPostId) {
        Intent intent=new Intent();
        intent.putExtra("thumbnailPath",thumbnailPath);
        intent.putExtra("temporaryUserPostId",tempPostId);
        setResult(RESULT_OK,intent);
        finish();

    }

    @Override
    public void notifyIncomingVideo(String filePathToCompressedFile, String filePathToImage, String tempPostId) {

        Intent intent=new Intent();
        // Video results use "editedFilePath" and "imagePath" instead of the image result's
        // "thumbnailPath"; both kinds carry "temporaryUserPostId".
        intent.putExtra("editedFilePath",filePathToCompressedFile);
        intent.putExtra("imagePath",filePathToImage);
        intent.putExtra("temporaryUserPostId",tempPostId);
        setResult(RESULT_OK,intent);
        finish();

    }

}
