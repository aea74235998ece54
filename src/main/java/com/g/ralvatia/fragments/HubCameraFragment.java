/*
 * Wraps a CameraFragment held in this fragment's child manager and sends each capture through
 * DrawContainerActivity. photoTaken and videoTaken launch the editor with codes 1010 and 2020.
 * onActivityResult maps those codes back to photoDrawnOn and videoDrawnOn, which only forward the
 * paths to a HubMediaInterface and leave this fragment in place. Each newInstance call builds a
 * new object, so the interface and the temporary post id have to be set on each one. Pressing back
 * finishes the whole host activity.
 */
package com.g.ralvatia.fragments;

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

/**
 * Hosts a camera fragment and forwards the drawn-on photo or video.
 */
public class HubCameraFragment extends IntroFragment implements CameraInterface
{
    private CameraFragment cameraFragment;

    private HubMediaInterface mediaInterface;
    private String temporaryUserpostID;

    public HubCameraFragment()
    {
    }

    /**
     * Returns a new object on every call; nothing is cached.
     */
    public static HubCameraFragment newInstance()
    {
        return new HubCameraFragment();
    }

    /**
     * Uses the child fragment manager, so the camera follows this fragment's lifecycle. The tag
     * and the back-stack name are both the simple class name, which onCreateView uses to find the
     * camera again.
     */
    private void addCameraFragment()
    {
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        cameraFragment.setTemporaryUserpostID(temporaryUserpostID);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.cameraHolder, cameraFragment, CameraFragment.class.getSimpleName());
        transaction.addToBackStack(CameraFragment.class.getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only OK results with code 1010 (photo editor) or 2020 (video editor) are handled. For video,
     * the thumbnail is taken from the targetOutputImagePath extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == DrawContainerActivity.RESULT_OK && requestCode == 1010)
        {
            photoDrawnOn(data.getExtras().getString("editedPhotoPath"), data.getExtras().getString("thumbnailPath"), data.getExtras().getBoolean("isAddToProfile"));
        }
        else if (resultCode == DrawContainerActivity.RESULT_OK && requestCode == 2020)
        {
            String videoFileName = data.getExtras().getString("videoFileName");
            String thumbnailPath = data.getExtras().getString("targetOutputImagePath");
            String filePath = data.getExtras().getString("editedFilePath");

            videoDrawnOn(videoFileName, thumbnailPath, filePath, data.getExtras().getBoolean("isAddToProfile"));
        }
    }

    /**
     * Back closes the host activity rather than popping the camera from the child back stack.
     */
    @Override
    public void onBackPressed()
    {
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_hub_camera, container, false);
        // Any camera already in the child manager under the tag is reused and rewired to this
        // fragment, whether or not there is saved state. A new one is added only when none exists.
        CameraFragment restoredFragment = (CameraFragment) getChildFragmentManager().findFragmentByTag(CameraFragment.class.getSimpleName());
        if (restoredFragment != null)
        {
            cameraFragment = restoredFragment;
            cameraFragment.setCameraInterface(this);
        }
        else
        {
            addCameraFragment();
        }
        return view;
    }

    /**
     * Only forwards the paths and keeps the fragment on screen; with a null interface the result
     * is dropped.
     */
    public void photoDrawnOn(String filePath, String thumbnailPath, boolean isAddToProfile)
    {
        if(mediaInterface != null)
        {
            mediaInterface.sendPhotoPath(filePath, thumbnailPath, isAddToProfile);
        }
    }

    /**
     * The fragment's own startActivityForResult returns the editor result to onActivityResult here
     * under code 1010.
     */
    @Override
    public void photoTaken(String filePath)
    {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputImagePath", filePath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);
        startActivityForResult(intent, 1010);
    }

    public void setHubMediaInterface(HubMediaInterface mediaInterface)
    {
        this.mediaInterface = mediaInterface;
    }

    public interface HubMediaInterface
    {
        void sendPhotoPath(String editedPhotoPath, String thumbnailPath, boolean isAddToProfile);

        void sendVideoPath(String videoFileName, String thumbnailPath, String editedFilePath, boolean isAddToProfile);
    }

    /**
     * Read when the camera is added and again at each editor launch, so set it before onCreateView
     * for the camera to get it too.
     */
    public void setTemporaryUserpostID(String temporaryUserpostID)
    {
        this.temporaryUserpostID = temporaryUserpostID;
    }

    public void videoDrawnOn(String videoFileName, String thumbnailPath, String editedFilePath, boolean isAddToProfile)
    {
        if(mediaInterface != null)
        {
            mediaInterface.sendVideoPath(videoFileName, thumbnailPath, editedFilePath, isAddToProfile);
        }
    }

    /**
     * Passes the video path under targetOutputVideoPath with code 2020, which onActivityResult
     * sends to videoDrawnOn.
     */
    @Override
    public void videoTaken(String filePath)
    {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputVideoPath", filePath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);
        startActivityForResult(intent, 2020);
    }
}
