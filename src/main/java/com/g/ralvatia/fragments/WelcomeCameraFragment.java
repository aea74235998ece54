/*
 * Captures a photo or video through a CameraFragment, sends the file to DrawContainerActivity for
 * editing, and passes the edited paths to a WelcomeMediaInterface. onCreateView adds the camera
 * into cameraHolder of the activity's support fragment manager, or reattaches to one restored
 * under its class-name tag. The camera calls photoTaken or videoTaken, and each starts the editor
 * with its own request code. onActivityResult routes a matching result to photoDrawnOn or
 * videoDrawnOn, which notify the listener and then remove both this fragment and the camera. A
 * single static instance is returned by newInstance and is the one removed.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.DrawContainerActivity;
import com.g.ralvatia.interfaces.CameraInterface;

public class WelcomeCameraFragment extends IntroFragment implements CameraInterface {

    public static WelcomeCameraFragment instance;

    /**
     * Must be set before onCreateView: it goes to the camera when the camera is created and is
     * sent with each editor launch.
     */
    public String temporaryUserpostId;

    /**
     * Holds the activity's support manager, not the child manager; both branches of onCreateView
     * set it, and removeCameraFragment needs it.
     */
    public FragmentManager fragmentManager;

    public CameraFragment cameraFragment;
    public WelcomeMediaInterface mediaInterface;

    public static WelcomeCameraFragment newInstance() {
        if (instance == null) {
            instance = new WelcomeCameraFragment();
        }

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pm_camera, container, false);

        CameraFragment restoredFragment = (CameraFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        // After recreation the earlier camera fragment still exists under its tag, so it is
        // rebound to this listener instead of a second one being added.
        if (savedInstanceState != null && restoredFragment != null) {
            cameraFragment = restoredFragment;
            cameraFragment.setCameraInterface(this);
            fragmentManager = getActivity().getSupportFragmentManager();
        } else {
            addCameraFragment();
        }

        return view;
    }

    @Override
    public void photoTaken(String targetOutputImagePath) {
        Intent drawContainerIntent = new Intent(getActivity(), DrawContainerActivity.class);
        drawContainerIntent.putExtra("targetOutputImagePath", targetOutputImagePath);
        drawContainerIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
        // 10001 marks a photo edit and 20002 a video edit; onActivityResult tells the two results
        // apart by these codes.
        startActivityForResult(drawContainerIntent, 10001);
    }

    @Override
    public void videoTaken(String targetOutputVideoPath) {
        Intent drawContainerIntent = new Intent(getActivity(), DrawContainerActivity.class);
        drawContainerIntent.putExtra("targetOutputVideoPath", targetOutputVideoPath);
        drawContainerIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
        startActivityForResult(drawContainerIntent, 20002);
    }

    @Override
    public void onBackPressed() {
        // Removes the shared instance from the manager that holds this fragment, then removes the
        // camera from the activity's manager.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(instance);
        transaction.commitAllowingStateLoss();
        removeCameraFragment();
    }

    private void removeCameraFragment() {
        if (cameraFragment != null && fragmentManager != null)
            fragmentManager.beginTransaction().remove(cameraFragment).commitAllowingStateLoss();
    }

    public final void addCameraFragment() {
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);

        fragmentManager = getActivity().getSupportFragmentManager();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.cameraHolder, cameraFragment, cameraFragment.getClass().getName());
        // Records an unnamed back-stack entry for the camera add.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or carry another code, are ignored. A photo result reads
        // editedPhotoPath, thumbnailPath and isAddToProfile from the extras.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
            photoDrawnOn(data.getExtras().getString("editedPhotoPath"), data.getExtras().getString("thumbnailPath"), data.getExtras().getBoolean("isAddToProfile"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 20002) {
            videoDrawnOn(data.getExtras().getString("videoFileName"), data.getExtras().getString("targetOutputImagePath"), data.getExtras().getString("editedFilePath"), data.getExtras().getBoolean("isAddToProfile"));
        }
    }

    public void setTemporaryUserpostID(String temporaryUserpostID) {
        this.temporaryUserpostId = temporaryUserpostID;
    }

    public void setWelcomeMediaInterface(WelcomeMediaInterface welcomeMediaInterface) {
        this.mediaInterface = welcomeMediaInterface;
    }

    public void photoDrawnOn(String targetEditedPath, String targetThumbnailPath, boolean shouldAddToProfile) {
        // The listener gets the paths before this fragment and the camera are removed.
        if (mediaInterface != null)
            mediaInterface.sendPhotoPath(targetEditedPath, targetThumbnailPath, shouldAddToProfile);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(instance);
        transaction.commitAllowingStateLoss();
        removeCameraFragment();
    }

    public void videoDrawnOn(String videoFileName, String targetOutputImagePath, String targetEditedVideoPath, boolean shouldAddToProfile) {
        if (mediaInterface != null)
            mediaInterface.sendVideoPath(videoFileName, targetOutputImagePath, targetEditedVideoPath, shouldAddToProfile);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(instance);
        transaction.commitAllowingStateLoss();
        removeCameraFragment();
    }

    public interface WelcomeMediaInterface {
        void sendPhotoPath(String targetEditedPath, String targetThumbnailPath, boolean shouldAddToProfile);

        void sendVideoPath(String videoFileName, String targetOutputImagePath, String targetEditedOutputVideoPath, boolean shouldAddToProfile);
    }
}
