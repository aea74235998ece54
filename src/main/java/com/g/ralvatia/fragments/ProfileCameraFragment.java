/*
 * Hosts a camera for profile media, stores the result in settings and queues it for upload.
 * setupCamera reuses a CameraFragment found by its class-name tag in the activity's support
 * fragment manager, or adds a new one to cameraHolder, passing the upload ID and mediaType.
 * Captures go through DrawContainerActivity for a result. onActivityResult routes photos to
 * photoDrawnOn and videos to videoDrawnOn, which write the profile keys, may enqueue
 * UploadProfileContentService, and finish the host when it is a ProfileCameraActivity.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.DrawContainerActivity;
import com.g.ralvatia.activity.ProfileCameraActivity;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.interfaces.CameraInterface;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.service.UploadProfileContentService;

public class ProfileCameraFragment extends IntroFragment implements CameraInterface {

    public CameraFragment cameraFragment;
    /**
     * Shared by newInstance, so mediaType and the upload ID persist across callers.
     */
    public static ProfileCameraFragment instance;
    public FragmentManager fragmentManager;
    public String temporaryUserpostId;
    /**
     * Empty, or anything other than image_only in any letter case, means photos are also uploaded.
     */
    public String mediaType = "";


    public static ProfileCameraFragment newInstance() {
        if (instance == null) {
            instance = new ProfileCameraFragment();
        }
        return instance;
    }

    public final void setupCamera() {
        // Uses the activity's fragment manager, not the child one, so a camera left over from an
        // earlier view is found and rewired instead of duplicated.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentByTag(CameraFragment.class.getName());
        if (existing instanceof CameraFragment) {
            fragmentManager = getActivity().getSupportFragmentManager();
            cameraFragment = (CameraFragment) existing;
            cameraFragment.setCameraInterface(this);
            cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
            cameraFragment.setMediaType(mediaType);
            return;
        }
        cameraFragment = CameraFragment.newInstance();
        cameraFragment.setCameraInterface(this);
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        cameraFragment.setMediaType(mediaType);
        fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.cameraHolder, cameraFragment, cameraFragment.getClass().getName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1010 and 2020 pair with photoTaken and videoTaken; other codes and non-OK results
        // do nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            String editedPhotoPath = data.getExtras().getString("editedPhotoPath");
            String thumbnailPath = data.getExtras().getString("thumbnailPath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");
            photoDrawnOn(editedPhotoPath, thumbnailPath, isAddToProfile);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2020) {
            String videoFileName = data.getExtras().getString("videoFileName");

            String editedFilePath = data.getExtras().getString("editedFilePath");
            String targetOutputImagePath = data.getExtras().getString("targetOutputImagePath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");

            // The file name is passed as the raw video, the image path as the overlay and the
            // edited file as the target.
            videoDrawnOn(videoFileName, targetOutputImagePath, editedFilePath, isAddToProfile);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside a ProfileCameraActivity, back does nothing here.
        if(getActivity() instanceof ProfileCameraActivity){
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_camera, container, false);
        setupCamera();
        return view;
    }

    //On Photo drawn
    //Is called from onActivityResult of this fragment
    public void photoDrawnOn(String targetOutputFilePath, String thumbnailImagePath, boolean isAddToProfile) {
        // The photo replaces any video: the raw video, scribble and video keys are cleared, and
        // profile_pic and bio_image both point at the edited photo.
        SettingsController.setAnyString(getActivity(), "target_output_file_path", targetOutputFilePath);
        SettingsController.setAnyString(getActivity(), "profile_pic", targetOutputFilePath);
        SettingsController.setAnyString(getActivity(), "raw_video_path", "");
        SettingsController.setAnyString(getActivity(), "bio_scribble", "");
        //set video to empty
        SettingsController.setAnyString(getActivity(), "bio_video", "");
        SettingsController.setAnyString(getActivity(), "bio_image", targetOutputFilePath);

        // Example: a mediaType of "" or "photo" uploads, while "IMAGE_ONLY" only saves the
        // settings.
        if (TextUtils.isEmpty(mediaType) || !mediaType.equalsIgnoreCase("image_only")) {
            ProfileContent content = new ProfileContent(temporaryUserpostId, ProfileContent.CONTENT_TYPE.PHOTO);
            // The content entry is recorded before the service is enqueued; the photo intent
            // carries the output path as well as the ID.
            ProfileImageStoryController.addProfileStoryContentToBeUploaded(getActivity(), content);
            Intent serviceIntent = new Intent(getActivity(), UploadProfileContentService.class);
            serviceIntent.putExtra("target_output_file_path", targetOutputFilePath);
            serviceIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
            UploadProfileContentService.enqueueWork(getActivity(), serviceIntent);
        }

        if(getActivity() instanceof ProfileCameraActivity){
            getActivity().finish();
        }
    }

    @Override
    public void photoTaken(String photoPath) {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputImagePath", photoPath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostId);

        startActivityForResult(intent, 1010);
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setTemporaryUserpostID(String temporaryUserpostId) {
        this.temporaryUserpostId = temporaryUserpostId;
    }

    //On Video Drawn
    //Is called from onActivityResult of this fragment
    public void videoDrawnOn(String rawVideoPath, String overlayImagePath, String targetOutputFilePath, boolean isAddToProfile) {

        // Mirrors the photo path: bio_image is cleared, and the video and overlay paths are
        // stored.
        SettingsController.setAnyString(getActivity(), "target_output_file_path", targetOutputFilePath);
        SettingsController.setAnyString(getActivity(), "overlay_image_path", overlayImagePath);
        SettingsController.setAnyString(getActivity(), "raw_video_path", rawVideoPath);
        SettingsController.setAnyString(getActivity(), "bio_scribble", overlayImagePath);
        SettingsController.setAnyString(getActivity(), "bio_video", rawVideoPath);
        SettingsController.setAnyString(getActivity(), "bio_image", "");


        ProfileContent content = new ProfileContent(temporaryUserpostId, ProfileContent.CONTENT_TYPE.VIDEO);
        // Unlike photos, videos are queued for upload whatever mediaType is. The service intent
        // carries only the ID, with the paths left in settings and the ID also saved through
        // setTempUserpostIdForVideo.
        SettingsController.setTempUserpostIdForVideo(getActivity(), temporaryUserpostId);
        ProfileImageStoryController.addProfileStoryContentToBeUploaded(getActivity(), content);

        Intent serviceIntent = new Intent(getActivity(), UploadProfileContentService.class);
        serviceIntent.putExtra("temporaryUserpostID", temporaryUserpostId);
        UploadProfileContentService.enqueueWork(getActivity(), serviceIntent);

        if(getActivity() instanceof ProfileCameraActivity){
            getActivity().finish();
        }
    }

    @Override
    public void videoTaken(String videoPath) {
        Intent intent = new Intent(getActivity(), DrawContainerActivity.class);
        intent.putExtra("targetOutputVideoPath", videoPath);
        intent.putExtra("temporaryUserpostID", temporaryUserpostId);

        startActivityForResult(intent, 2020);
    }
}
