/*
 * Hosts a shared camera to record a reaction to a post, then edits and uploads the capture.
 * addCameraFragment reuses or adds a CameraFragment in the activity and registers this fragment as
 * its CameraInterface, so photoTaken and videoTaken come back here. Each opens
 * DrawContainerActivity for a result, 1010 for photos and 2020 for videos. onActivityResult passes
 * the edited paths to photoDrawnOn or videoDrawnOn, which start UploadReactionService with the
 * post id and return to ViewReactionsActivity, finishing the host.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.DrawContainerActivity;
import com.g.ralvatia.activity.ViewReactionsActivity;
import com.g.ralvatia.interfaces.CameraInterface;
import com.g.ralvatia.service.UploadReactionService;

public class ReactionCameraFragment extends IntroFragment implements CameraInterface {

    /**
     * Points at the fragment from the latest newInstance call, until onDestroy clears it.
     */
    public static ReactionCameraFragment instance;
    public FragmentManager fragmentManager;
    public CameraFragment cameraFragment;
    public String userPostId;
    public RelativeLayout backLayout;

    /**
     * A new instance is returned for each use, so arguments must be set on it each time.
     */
    public static ReactionCameraFragment newInstance() {
        // No arguments are set here, so the caller must supply USER_POST_ID, which onCreateView
        // reads.
        instance = new ReactionCameraFragment();
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The identity check stops an older fragment's destruction from clearing the reference to
        // a newer instance.
        if (instance == this) {
            instance = null;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View cameraView = inflater.inflate(R.layout.fragment_hub_camera, container, false);
        backLayout = cameraView.findViewById(R.id.relBack);
        RelativeLayout cameraSwapLayout = cameraView.findViewById(R.id.relCamSWap);
        RelativeLayout flashLayout = cameraView.findViewById(R.id.relFlash);
        ImageView flashButton = cameraView.findViewById(R.id.btnFlash);

        if(backLayout != null) {
            backLayout.setVisibility(View.VISIBLE);
        }

        addCameraFragment();
        FrameLayout cameraContainer = cameraView.findViewById(R.id.cameraContainer);


        // getArguments must be non-null here, so arguments have to be set on the fragment before
        // it is shown.
        userPostId = getArguments().getString("USER_POST_ID");
        return cameraView;
    }

    public final void addCameraFragment() {
        fragmentManager = getActivity().getSupportFragmentManager();
        // Looked up by class-name tag in the activity's manager, so an existing CameraFragment is
        // reused and only rewired to this fragment instead of being added twice.
        CameraFragment existing = (CameraFragment) fragmentManager.findFragmentByTag(CameraFragment.class.getName());
        if (existing != null) {
            cameraFragment = existing;
            cameraFragment.setCameraInterface(this);
            return;
        }
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.cameraHolder, cameraFragment, cameraFragment.getClass().getName());
        // The add goes on the back stack, and commitAllowingStateLoss lets it commit even after
        // the activity state was saved.
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes match those used by photoTaken and videoTaken. Any other code, or a non-OK
        // result, is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            photoDrawnOn(data.getExtras().getString("editedPhotoPath"),
                    data.getExtras().getString("thumbnailPath"), data.getExtras()
                            .getBoolean("isAddToProfile"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2020) {
            // The extras map, in order, to videoPath, originalPhotoPath and editedPhotoPath.
            videoDrawnOn(data.getExtras().getString("videoFileName"),
                    data.getExtras().getString("targetOutputImagePath"),
                    data.getExtras().getString("editedFilePath"),
                    data.getExtras().getBoolean("isAddToProfile"));
        }
    }

    @Override
    public void photoTaken(String imagePath) {
        Intent in = new Intent(getActivity(), DrawContainerActivity.class);
        in.putExtra("targetOutputImagePath", imagePath);
        in.putExtra("reaction", true);
        startActivityForResult(in, 1010);
    }

    @Override
    public void videoTaken(String filePath) {
        Intent in = new Intent(getActivity(), DrawContainerActivity.class);
        in.putExtra("targetOutputVideoPath", filePath);
        in.putExtra("reaction", true);
        startActivityForResult(in, 2020);
    }




    @Override
    public void onBackPressed() {
        // REORDER_TO_FRONT brings an existing reactions screen for the post forward, and the host
        // is then finished.
        Intent in = new Intent(getActivity(), ViewReactionsActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        in.putExtra("USER_POST_ID", userPostId);
        startActivity(in);
        getActivity().finish();
    }

    public void photoDrawnOn(String editedPhotoPath, String originalPhotoPath, boolean isAddToProfile) {
        // The service gets the edited file as target_output_file_path, the other path as
        // overlay_image_path, and the post id.
        Intent serviceIntent = new Intent(getActivity(), UploadReactionService.class);
        serviceIntent.putExtra("target_output_file_path", editedPhotoPath);
        serviceIntent.putExtra("overlay_image_path", originalPhotoPath);
        serviceIntent.putExtra("user_post_id", userPostId);
        getActivity().startService(serviceIntent);

        Intent in = new Intent(getActivity(), ViewReactionsActivity.class);
        // Like the video path, this finishes the host after starting the screen.
        // isAddToProfile is not sent to the service.
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        in.putExtra("USER_POST_ID", userPostId);
        startActivity(in);
        getActivity().finish();
    }

    public void videoDrawnOn(String videoPath, String originalPhotoPath, String editedPhotoPath, boolean isAddToProfile) {
        Intent serviceIntent = new Intent(getActivity(), UploadReactionService.class);
        // Unlike the photo path, the service also receives the raw video path.
        serviceIntent.putExtra("raw_video_path", videoPath);
        serviceIntent.putExtra("target_output_file_path", editedPhotoPath);
        serviceIntent.putExtra("overlay_image_path", originalPhotoPath);
        serviceIntent.putExtra("user_post_id", userPostId);
        getActivity().startService(serviceIntent);

        Intent in = new Intent(getActivity(), ViewReactionsActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        in.putExtra("USER_POST_ID", userPostId);
        startActivity(in);
        getActivity().finish();
    }
}
