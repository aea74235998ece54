/*
 * Hosts the media picker during registration and turns each pick into a pending profile upload.
 * showChooseMediaFragment runs from onViewCreated and gives the child picker this fragment as both
 * its selection callback and its cancel-visibility callback, along with the request code, media
 * type and temporary post ID. Those setters must therefore be called before the view is created. A
 * camera pick hands the post ID and media type to ProfileCameraActivity. A gallery photo or video
 * writes its paths to settings, queues a ProfileContent under the post ID, enqueues
 * UploadProfileContentService and finishes the host activity.
 */
package com.g.ralvatia.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.ProfileCameraActivity;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.service.UploadProfileContentService;

public class ChooseMediaRegistration extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    /**
     * Label that finishes the host activity; the child picker shows or hides it through showCancel
     * and hideCancel.
     */
    public ImageView skipView;
    public ChooseMediaFragment chooseMediaFragment;
    /**
     * Passed to the picker, the camera activity, the queued ProfileContent and the upload service;
     * it stays null until setTemporaryUserpostID is called.
     */
    public String temporaryUserpostID;
    public int requestCode;
    /**
     * Empty by default, so the picker and the camera activity receive "" when setMediaType was
     * never called.
     */
    public String mediaType="";

    /**
     * Stores the source string in the arguments bundle, and onCreateView reads it back under the
     * same "source" key.
     */
    public static ChooseMediaRegistration newInstance(String source){

        Bundle args = new Bundle();
        args.putString("source",source);

        ChooseMediaRegistration fragment = new ChooseMediaRegistration();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media_select_registration, container, false);
        // Assigned here so onViewCreated can attach its listener and the show/hide callbacks can
        // toggle it.
        skipView = view.findViewById(R.id.lblSkip);

        String source = getArguments().getString("source");
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child transaction is committed allowing state loss, so it does not throw if the host
        // state was already saved.
        showChooseMediaFragment();

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    public final void showChooseMediaFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        chooseMediaFragment = ChooseMediaFragment.newInstance();
        chooseMediaFragment.setChooseMediaText(getString(R.string.choose_media_registration) );
        chooseMediaFragment.setChooseMediaInterface(this);
        chooseMediaFragment.setHideCancelInterface(this);
        chooseMediaFragment.setRequestCodeFromSource(requestCode);
        chooseMediaFragment.setMediaType(mediaType);
        chooseMediaFragment.setTemporaryUserpostID(temporaryUserpostID);

        if (chooseMediaFragment.isAdded()) {
            fragmentTransaction.show(chooseMediaFragment);
        } else {
            // Replaces whatever occupies chooseMediaContainer, tagged with this class's simple
            // name.
            fragmentTransaction.replace(R.id.chooseMediaContainer, chooseMediaFragment, ChooseMediaRegistration.class.getSimpleName());
        }
        // Adding to the child back stack lets a back press pop the picker.
        fragmentTransaction.addToBackStack(ChooseMediaRegistration.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    public void mediaSelected() {

    }

    @Override
    public void cameraSelected() {
        Intent cameraIntent = new Intent(getActivity(), ProfileCameraActivity.class);
        cameraIntent.putExtra("TempUserPostId", temporaryUserpostID);
        cameraIntent.putExtra("media_type", mediaType);
        startActivity(cameraIntent);
        // Finishing right after starting the camera activity removes this screen from the task, so
        // going back from the camera does not return here.
        getActivity().finish();
    }

    @Override
    public void photoSelectedFromGallery(String photoPath, String overlay_image_path, boolean isAddToProfile) {

        // For a photo, the same path is stored as target output, profile pic and bio image, while
        // the raw video, scribble and bio video keys are blanked, so settings describe a
        // photo-only profile.
        SettingsController.setAnyString(getActivity(), "target_output_file_path", photoPath);

        SettingsController.setAnyString(getActivity(), "profile_pic", photoPath);
        SettingsController.setAnyString(getActivity(), "raw_video_path", "");
        SettingsController.setAnyString(getActivity(), "bio_scribble", "");
        SettingsController.setAnyString(getActivity(), "bio_video", "");
        SettingsController.setAnyString(getActivity(), "bio_image", photoPath);

        ProfileContent content = new ProfileContent(temporaryUserpostID, ProfileContent.CONTENT_TYPE.PHOTO);
        // Queued before the service is enqueued, so the content for this post ID is recorded
        // before the upload work starts.
        ProfileImageStoryController.addProfileStoryContentToBeUploaded(getActivity(), content);

        Intent profileContentUpload = new Intent(getActivity(), UploadProfileContentService.class);
        profileContentUpload.putExtra("target_output_file_path", photoPath);
        profileContentUpload.putExtra("overlay_image_path", overlay_image_path);
        profileContentUpload.putExtra("temporaryUserpostID", temporaryUserpostID);
        UploadProfileContentService.enqueueWork(getActivity(), profileContentUpload);
        getActivity().finish();

    }

    @Override
    public void videoSelectedFromGallery(String rawVideoPath, String overlay_image_path, String processedVideoPath, boolean isAddToProfile) {

        // For a video, the processed path is stored as target output, unlike the photo branch,
        // which stores the picked path; the raw path and overlay go to settings rather than intent
        // extras.
        SettingsController.setAnyString(getActivity(), "target_output_file_path", processedVideoPath);
        SettingsController.setAnyString(getActivity(), "overlay_image_path", overlay_image_path);
        SettingsController.setAnyString(getActivity(), "raw_video_path", rawVideoPath);

        ProfileContent content = new ProfileContent(temporaryUserpostID, ProfileContent.CONTENT_TYPE.VIDEO);

        SettingsController.setTempUserpostIdForVideo(getActivity(), temporaryUserpostID);
        ProfileImageStoryController.addProfileStoryContentToBeUploaded(getActivity(), content);

        Intent profileContentUpload = new Intent(getActivity(), UploadProfileContentService.class);
        // Only the post ID goes in the intent; the paths for this video are the ones written to
        // settings above.
        profileContentUpload.putExtra("temporaryUserpostID", temporaryUserpostID);
        UploadProfileContentService.enqueueWork(getActivity(), profileContentUpload);
        getActivity().finish();
    }

    @Override
    public void fileSelectedFromGallery(Uri selectedFileUri) {
    }

    @Override
    public void showCancel() {
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancel() {
        skipView.setVisibility(View.GONE);
    }

    public void setTemporaryUserpostID(String userPostId) {
        this.temporaryUserpostID = userPostId;
    }

    public String getTemporaryUserpostID() {
        return temporaryUserpostID;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setMediaType(String type) {
        this.mediaType = type;
    }
}
