/*
 * Hosts a camera inside a chat screen and forwards captured media to a PrivateChatMediaInterface.
 * onCreateView either adds a new CameraFragment to the child fragment manager or rewires the one
 * restored under its class-name tag. The camera calls back photoTaken or videoTaken, which open
 * DrawContainerActivity for a result. onActivityResult matches the request code, unpacks the
 * edited paths and passes them through photoDrawnOn or videoDrawnOn to chatMediaInterface.
 * temporaryUserpostID should be set before onCreateView, since it is copied into the camera there.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.DrawContainerActivity;
import com.g.ralvatia.interfaces.CameraInterface;

public class PrivateMessagesCameraFragment extends IntroFragment implements CameraInterface {

    /**
     * newInstance hands out this one shared object, so fields set by an earlier caller stay in
     * place on later calls.
     */
    public static PrivateMessagesCameraFragment instance;
    public CameraFragment cameraFragment;
    public String temporaryUserpostID;
    public PrivateChatMediaInterface chatMediaInterface;



    public static PrivateMessagesCameraFragment newInstance() {
        if (instance == null) {
            instance = new PrivateMessagesCameraFragment();
        }
        return instance;
    }

    /**
     * Tagged with CameraFragment's class name so onCreateView can find it again after recreation.
     * commitAllowingStateLoss lets the add go through even after state is saved, but then the add
     * is not kept in the saved state.
     */
    public final void setupCamera() {
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        cameraFragment.setTemporaryUserpostID(temporaryUserpostID);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        ft.add(R.id.cameraHolder, cameraFragment, cameraFragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request codes must match those used in photoTaken (10001) and videoTaken (20002); a
        // non-OK result or any other code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            String editedPhotoPath = data.getExtras().getString("editedPhotoPath");
            String thumbnailPath = data.getExtras().getString("thumbnailPath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");
            
            photoDrawnOn(editedPhotoPath, thumbnailPath, isAddToProfile);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20002) {
            String videoFileName = data.getExtras().getString("videoFileName");

            String editedFilePath = data.getExtras().getString("editedFilePath");
            String targetOutputImagePath = data.getExtras().getString("targetOutputImagePath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");

            // Argument order maps videoFileName to rawVideoPath, targetOutputImagePath to
            // overlayImagePath and editedFilePath to targetOutputFilePath.
            videoDrawnOn(videoFileName, targetOutputImagePath, editedFilePath, isAddToProfile);
        }
    }

    @Override
    public void onBackPressed() {
        // Closing is left to the chat screen, so chatMediaInterface must be set before back is
        // pressed.
        chatMediaInterface.cameraBackButtonClicked();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm_camera, container, false);
        // Looking for a restored camera first keeps a second CameraFragment from being stacked in
        // the holder when the view is recreated; the restored one is given this fragment and the
        // current ID again.
        CameraFragment restored = (CameraFragment) getChildFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        if (restored == null) {
            setupCamera();
        } else {
            cameraFragment = restored;
            cameraFragment.setCameraInterface(this);
            cameraFragment.setTemporaryUserpostID(temporaryUserpostID);
        }
        return view;
    }


    //On Photo drawn
    public void photoDrawnOn(String targetOutputFilePath, String thumbnailImagePath, boolean isAddToProfile){
        // Without an interface the edited media is dropped.
        if (chatMediaInterface != null){
            chatMediaInterface.sendPhotoPath(targetOutputFilePath, thumbnailImagePath, isAddToProfile);
        }
    }



    @Override
    public void photoTaken(String photoPath) {
        // The photo path and upload ID go to the drawing screen, whose result comes back to
        // onActivityResult under 10001.
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputImagePath", photoPath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);

        startActivityForResult(intent, 10001);
    }



    public void setPrivateChatMediaInterface(PrivateChatMediaInterface chatMediaInterface){
        this.chatMediaInterface = chatMediaInterface;
    }

    //On Video Drawn
    //Is called from onActivityResult of this fragment
    public void videoDrawnOn(String rawVideoPath, String overlayImagePath, String targetOutputFilePath, boolean isAddToProfile){
        if (chatMediaInterface != null){
            chatMediaInterface.sendVideoPath(rawVideoPath, overlayImagePath, targetOutputFilePath, isAddToProfile);
        }
    }

    @Override
    public void videoTaken(String videoPath) {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputVideoPath", videoPath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);

        startActivityForResult(intent, 20002);
    }
    public void setTemporaryUserpostID(String temporaryUserpostID) {
        this.temporaryUserpostID = temporaryUserpostID;
    }

    /**
     * Implemented by the chat screen: the first two methods receive edited media paths, and the
     * last handles back.
     */
    public interface PrivateChatMediaInterface{
        void sendPhotoPath(String targetOutputFilePath, String thumbnailImagePath, boolean isAddToProfile);
        void sendVideoPath(String rawVideoPath, String overlayImagePath, String targetOutputFilePath, boolean isAddToProfile);
        void cameraBackButtonClicked();
    }
}
