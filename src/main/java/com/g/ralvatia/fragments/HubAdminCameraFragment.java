/*
 * Wraps a CameraFragment and sends each capture through DrawContainerActivity before passing the
 * edited result to a HubAdminMediaInterface. photoTaken or videoTaken launches the editor with a
 * request code. onActivityResult matches that code and calls photoDrawnOn or videoDrawnOn, which
 * forward the paths and then remove this fragment. newInstance hands out one shared static
 * instance, and every remove transaction targets that static reference. setTemporaryUserpostID has
 * to be called before the view is created for the camera to receive the id.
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
public class HubAdminCameraFragment extends IntroFragment implements CameraInterface
{
    private CameraFragment cameraFragment;

    private FragmentManager fragmentManager;
    private HubAdminMediaInterface mediaInterface;
    private String temporaryUserpostID;

    /**
     * Shared object returned by newInstance and removed by the transactions below. Nothing in this
     * class sets it back to null.
     */
    private static HubAdminCameraFragment instance = null;

    public HubAdminCameraFragment()
    {
    }

    /**
     * Creates the fragment on the first call only. Later calls return the same object, along with
     * any interface and id already set on it.
     */
    public static HubAdminCameraFragment newInstance()
    {
        if (instance == null)
        {
            instance = new HubAdminCameraFragment();
        }

        return instance;
    }

    /**
     * Adds the camera to the activity's fragment manager rather than a child manager, tagged with
     * its full class name so onCreateView can find it again, and puts it on the back stack. The
     * camera receives the temporary post id held at this moment.
     */
    private void addCameraFragment()
    {
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        cameraFragment.setTemporaryUserpostID(temporaryUserpostID);
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.cameraHolder, cameraFragment, cameraFragment.getClass().getName());
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Code 10001 comes from the photo editor launched by photoTaken, and 20002 from the video
     * editor launched by videoTaken. Any other code, or a result that isn't OK, is ignored. For
     * video, the thumbnail path is read from the targetOutputImagePath extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == DrawContainerActivity.RESULT_OK && requestCode == 10001)
        {
            photoDrawnOn(data.getExtras().getString("editedPhotoPath"), data.getExtras().getString("thumbnailPath"), data.getExtras().getBoolean("isAddToProfile"));
        }
        else if (resultCode == DrawContainerActivity.RESULT_OK && requestCode == 20002)
        {
            String videoFileName = data.getExtras().getString("videoFileName");
            String thumbnailPath = data.getExtras().getString("targetOutputImagePath");
            String filePath = data.getExtras().getString("editedFilePath");

            videoDrawnOn(videoFileName, thumbnailPath, filePath, data.getExtras().getBoolean("isAddToProfile"));
        }
    }

    /**
     * Removes the shared instance through this fragment's manager in place of the default back
     * handling.
     */
    @Override
    public void onBackPressed()
    {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(HubAdminCameraFragment.instance);
        transaction.commitAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_pm_camera, container, false);
        // Reuses the existing camera only when there is saved state and a fragment is found under
        // the full class-name tag, rewiring its callback to this fragment. Otherwise a new camera
        // is added.
        CameraFragment restoredFragment = (CameraFragment) getActivity().getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        if (savedInstanceState != null && restoredFragment != null)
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
     * Forwards the edited photo when an interface is set, then removes the shared instance whether
     * or not anything was forwarded.
     */
    public void photoDrawnOn(String filePath, String thumbnailPath, boolean isAddToProfile)
    {
        if(mediaInterface != null)
        {
            mediaInterface.sendPhotoPath(filePath, thumbnailPath, isAddToProfile);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(HubAdminCameraFragment.instance);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Calling startActivityForResult on the fragment routes the editor's result back to
     * onActivityResult here with code 10001.
     */
    @Override
    public void photoTaken(String filePath)
    {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputImagePath", filePath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);
        startActivityForResult(intent, 10001);
    }

    public void setHubAdminMediaInterface(HubAdminMediaInterface mediaInterface)
    {
        this.mediaInterface = mediaInterface;
    }

    /**
     * Receives the final paths. It is set with setHubAdminMediaInterface, and results are dropped
     * while it is null.
     */
    public interface HubAdminMediaInterface
    {
        void sendPhotoPath(String editedPhotoPath, String thumbnailPath, boolean isAddToProfile);

        void sendVideoPath(String videoFileName, String thumbnailPath, String editedFilePath, boolean isAddToProfile);
    }

    public void setTemporaryUserpostID(String temporaryUserpostID)
    {
        this.temporaryUserpostID = temporaryUserpostID;
    }

    /**
     * Same flow as photoDrawnOn for video: forward the paths if an interface is set, then remove
     * the shared instance.
     */
    public void videoDrawnOn(String videoFileName, String thumbnailPath, String editedFilePath, boolean isAddToProfile)
    {
        if(mediaInterface != null)
        {
            mediaInterface.sendVideoPath(videoFileName, thumbnailPath, editedFilePath, isAddToProfile);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(HubAdminCameraFragment.instance);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passes the recorded video under targetOutputVideoPath with code 20002, so onActivityResult
     * takes the video branch.
     */
    @Override
    public void videoTaken(String filePath)
    {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputVideoPath", filePath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostID);
        startActivityForResult(intent, 20002);
    }
}
