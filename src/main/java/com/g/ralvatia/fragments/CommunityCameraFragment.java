/*
 * Hosts a CameraFragment as a child and passes its results on to a chat listener. A taken photo or
 * video opens DrawContainerActivity for editing, with request code 10001 or 20002.
 * onActivityResult reads the edited paths back, and photoDrawnOn or videoDrawnOn forward them to
 * the CommunityChatMediaInterface if one is set. The temporary userpost id must be set before the
 * view is created, because the camera fragment gets it then, and each editor intent carries it.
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

public class CommunityCameraFragment extends IntroFragment implements CameraInterface{
    /**
     * Not used; newInstance returns a new fragment on each call.
     */
    private static CommunityCameraFragment instance = null;
    private CameraFragment cameraFragment;
    private String temporaryUserpostId;
    /**
     * When this is null, the edited media paths are dropped.
     */
    private CommunityChatMediaInterface communityChatMediaInterface;

    public interface  CommunityChatMediaInterface{
        void sendPhotoPath(String path, String thumbnailPath ,  boolean createPost);
        void sendVideoPath(String path, String thumbnailPath, String overlayPath, boolean createPost);
    }

    /**
     * Tags the camera with its simple class name so onCreateView can find it again after
     * recreation, and puts it on the back stack; commitAllowingStateLoss allows the commit after
     * state has been saved.
     */
    private void addCameraFragment() {
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);

        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);

        FragmentTransaction fragTransaction = getChildFragmentManager().beginTransaction();
        fragTransaction.add(R.id.cameraHolder, cameraFragment, CameraFragment.class.getSimpleName());
        fragTransaction.addToBackStack(CameraFragment.class.getSimpleName());
        fragTransaction.commitAllowingStateLoss();
    }

    public CommunityCameraFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the community id in the arguments under "communityId".
     */
    public static CommunityCameraFragment newInstance(String communityId) {

        CommunityCameraFragment fragment = new CommunityCameraFragment();
        Bundle args = new Bundle();
        args.putString("communityId", communityId);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request codes match those in photoTaken and videoTaken; other codes and results that
        // are not OK are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10001) {
          photoDrawnOn(data.getExtras().getString("editedPhotoPath"),
                    data.getExtras().getString("thumbnailPath"),
                  data.getExtras().getBoolean("isAddToProfile"));

        } else if (resultCode == Activity.RESULT_OK && requestCode == 20002) {
            // Passes the extras on in order: the video file name, the thumbnail image path and the
            // edited file path, which the interface receives as its overlay path.
            videoDrawnOn(data.getExtras().getString("videoFileName"),
                    data.getExtras().getString("targetOutputImagePath"),
                    data.getExtras().getString("editedFilePath"),
                    data.getExtras().getBoolean("isAddToProfile"));
        }
    }

    @Override
    public void onBackPressed() {

        FragmentTransaction fragTransaction = getFragmentManager().beginTransaction();
        // Removes this fragment from the parent manager.
        fragTransaction.remove(this);
        fragTransaction.commitAllowingStateLoss();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_community_camera, container, false);

        // When the view is recreated, the camera already in the child manager is reused and its
        // callback is set again, so no second camera is added.
        CameraFragment existing = (CameraFragment) getChildFragmentManager()
                .findFragmentByTag(CameraFragment.class.getSimpleName());
        if (existing != null) {
            cameraFragment = existing;
            cameraFragment.setCameraInterface(this);
        } else {
            addCameraFragment(); // starts the camera
        }


        return view;
    }

    /**
     * Passes the photo on only when a listener is set.
     */
    public void photoDrawnOn(String path, String thumbnailPath , boolean createPost) {

        if(communityChatMediaInterface != null){
            communityChatMediaInterface.sendPhotoPath(path,thumbnailPath,createPost);
        }

    }

    @Override
    public void photoTaken(String path) {

        // Sends the photo to the editor along with the post id; its result returns through
        // onActivityResult with code 10001.
        Intent photoDrawContainer = new Intent(getActivity(), DrawContainerActivity.class);
        photoDrawContainer.putExtra("targetOutputImagePath", path);
        photoDrawContainer.putExtra("temporaryUserpostID", temporaryUserpostId);
        startActivityForResult(photoDrawContainer, 10001);
    }

    public void setCommunityChatMediaInterface(CommunityChatMediaInterface communityChatMediaInterface) {
        this.communityChatMediaInterface = communityChatMediaInterface;
    }

    public void setTemporaryUserpostID(String tempId) {
        this.temporaryUserpostId = tempId;
    }

    public void videoDrawnOn(String videoPath, String photoPath, String editedVideoPath, boolean createPost) {

        if(communityChatMediaInterface != null){
            communityChatMediaInterface.sendVideoPath(videoPath, photoPath, editedVideoPath,createPost);
        }

    }

    @Override
    public void videoTaken(String path) {

        // Sends the video to the editor along with the post id; its result returns with code 20002
        // and is passed to videoDrawnOn.
        Intent videoDrawContainer = new Intent(getActivity(), DrawContainerActivity.class);
        videoDrawContainer.putExtra("targetOutputVideoPath", path);
        videoDrawContainer.putExtra("temporaryUserpostID", temporaryUserpostId);

        startActivityForResult(videoDrawContainer, 20002);
    }
}
