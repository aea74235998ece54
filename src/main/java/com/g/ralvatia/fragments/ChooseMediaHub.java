/*
 * Lets the user pick or capture a photo or video for a hub, and starts its upload. onViewCreated
 * puts a ChooseMediaFragment picker into chooseMediaContainer, and choosing the camera adds a
 * HubCameraFragment in cameraContainer. Every picker or camera result follows the same three
 * steps: tell the HubMediaNotifyInterface listener about the local file, record a HubContent entry
 * through SettingsController, then enqueue UploadPostService with the temporary post id and hub
 * id. The hub id comes from the arguments written by newInstance. The listener must be set through
 * setHubMediaNotifyInterface before any result or skip tap, since no callback checks it for null.
 */
package com.g.ralvatia.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.service.UploadPostService;

public class ChooseMediaHub extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, HubCameraFragment.HubMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    /**
     * Implemented by the host. Both notify methods are called before the upload is enqueued, with
     * the same temporary post id that goes into the upload intent, which lets the host link the
     * shown item to its queued upload.
     */
    public interface HubMediaNotifyInterface {
        void notifyIncomingVideo(String videoPath, String thumbPath, String temporaryUserpostId);
        void notifyIncomingImage(String imagePath, String temporaryUserpostId);
        void removeChooseMediaHub();
    }

    /**
     * Set by showCamera and stays null until the camera has been chosen. removeCameraFragment uses
     * it after a capture has been sent.
     */
    private HubCameraFragment cameraFragment;
    private ChooseMediaFragment chooseMedia;

    private HubMediaNotifyInterface notifyInterface;

    private ImageView skipLabel;

    private FrameLayout chooseMediaContainer;

    private String hubId;

    /**
     * Holds the id of the most recent picker or camera that was shown, because showChooseMedia and
     * showCamera each generate a new one. Every result callback uses the current value for the
     * listener, the HubContent entry and the upload intent. Example: the picker appears with id A,
     * the user opens the camera and the field becomes B, so a later capture is queued under B.
     */
    private String temporaryUserpostId;

    /**
     * Stores hubId in the arguments under "hubId", where onCreateView reads it. A fragment created
     * any other way has null arguments at that point.
     */
    public static ChooseMediaHub newInstance(String hubId) {
        ChooseMediaHub chooseMediaHub = new ChooseMediaHub();
        Bundle bundle = new Bundle();
        bundle.putString("hubId", hubId);
        chooseMediaHub.setArguments(bundle);
        return chooseMediaHub;
    }

    /**
     * Removes the camera in its own transaction after a capture has been handed on, uncovering the
     * picker. It needs cameraFragment to have been set by showCamera.
     */
    private void removeCameraFragment() {
        FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        lFragmentTransaction.remove(cameraFragment);

        lFragmentTransaction.commitAllowingStateLoss();
    }

    private void showChooseMedia() {
        FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        chooseMedia = ChooseMediaFragment.newInstance();
        chooseMedia.setChooseMediaText(getString(R.string.choose_media_welcome));
        chooseMedia.setChooseMediaInterface(this);
        chooseMedia.setHideCancelInterface(this);
        // A fresh id is generated for each picker, so the picker and every upload started from it
        // share this id.
        temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
        chooseMedia.setTemporaryUserpostID(temporaryUserpostId);

        if (chooseMedia.isAdded()) {
            lFragmentTransaction.show(chooseMedia);
        } else {
            // replace clears whatever is in chooseMediaContainer and tags the picker with its
            // class name. The back stack entry lets a back press undo the transaction.
            lFragmentTransaction.replace(R.id.chooseMediaContainer, chooseMedia, ChooseMediaFragment.class.getSimpleName());
        }
        lFragmentTransaction.addToBackStack(ChooseMediaFragment.class.getSimpleName());

        // commitAllowingStateLoss lets the commit run even after the host's state has been saved,
        // at the cost of losing the transaction if that state is later restored.
        lFragmentTransaction.commitAllowingStateLoss();
    }

    private void showCamera() {
        final FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        cameraFragment = HubCameraFragment.newInstance();
        // The camera gets its own new id, which overwrites the picker's id in the shared field.
        temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        cameraFragment.setHubMediaInterface(this);

        if (cameraFragment.isAdded()) {
            lFragmentTransaction.show(cameraFragment);
        } else {
            // add, unlike replace, keeps whatever is already in cameraContainer and places the
            // camera alongside it. The back stack entry lets back remove it.
            lFragmentTransaction.add(R.id.cameraContainer, cameraFragment, HubCameraFragment.class.getSimpleName());
        }
        lFragmentTransaction.addToBackStack(HubCameraFragment.class.getSimpleName());

        lFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void cameraSelected() {
        showCamera();
    }

    @Override
    public void fileSelectedFromGallery(Uri aUri) {

    }

    @Override
    public void hideCancel() {
        skipLabel.setVisibility(View.GONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_select_welcome, container, false);

        // Read here, before onViewCreated calls showChooseMedia, so hubId is set before any result
        // callback can use it.
        hubId = getArguments().getString("hubId");

        skipLabel = view.findViewById(R.id.lblSkip);

        return  view;
    }

    @Override
    public void mediaSelected() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chooseMediaContainer = view.findViewById(R.id.chooseMediaContainer);

        showChooseMedia();

        skipLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment does not remove itself; the host decides what skipping does.
                notifyInterface.removeChooseMediaHub();
            }
        });

        // An empty listener still makes the container clickable, so taps on it are consumed here
        // instead of reaching views behind it.
        chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * For a gallery photo, the listener is told first, then the photo is recorded and the upload
     * queued. Unlike the camera paths, no fragment is removed here.
     */
    @Override
    public void photoSelectedFromGallery(String photoPath, String thumbPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);

        // The content entry and the intent extras carry the same temporary id and hub id.
        HubContent hubContent = new HubContent(temporaryUserpostId, HubContent.CONTENT_TYPE.PHOTO);
        hubContent.setHubId(hubId);
        hubContent.setAddToProfile(aAddToProfile);

        SettingsController.addHubStoryContentToBeUploaded(getActivity(), hubContent, hubId);

        Intent uploadService = new Intent(getActivity(), UploadPostService.class);
        uploadService.putExtra("temporaryUserpostID", temporaryUserpostId);
        uploadService.putExtra("hubId", hubId);

        UploadPostService.enqueueWork(getActivity(), uploadService);
    }

    @Override
    public void sendPhotoPath(String photoPath, String thumbPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);

        HubContent hubContent = new HubContent(temporaryUserpostId, HubContent.CONTENT_TYPE.PHOTO);
        hubContent.setHubId(hubId);
        hubContent.setAddToProfile(aAddToProfile);

        SettingsController.addHubStoryContentToBeUploaded(getActivity(), hubContent, hubId);

        Intent uploadService = new Intent(getActivity(), UploadPostService.class);
        uploadService.putExtra("temporaryUserpostID", temporaryUserpostId);
        uploadService.putExtra("hubId", hubId);

        UploadPostService.enqueueWork(getActivity(), uploadService);

        // This is done last, after the capture has been recorded and queued, so the camera is
        // dismissed only once its result has been handed on.
        removeCameraFragment();
    }

    @Override
    public void sendVideoPath(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // The listener is shown the preview file with its thumbnail, not the file passed as
        // videoPath.
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);

        // Recording and queueing match the photo path, except that VIDEO is the content type.
        HubContent hubContent = new HubContent(temporaryUserpostId, HubContent.CONTENT_TYPE.VIDEO);
        hubContent.setHubId(hubId);
        hubContent.setAddToProfile(aAddToProfile);

        SettingsController.addHubStoryContentToBeUploaded(getActivity(), hubContent, hubId);

        Intent uploadService = new Intent(getActivity(), UploadPostService.class);
        uploadService.putExtra("temporaryUserpostID", temporaryUserpostId);
        uploadService.putExtra("hubId", hubId);

        UploadPostService.enqueueWork(getActivity(), uploadService);

        removeCameraFragment();
    }

    @Override
    public void showCancel() {
        skipLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void videoSelectedFromGallery(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // Same steps as sendVideoPath, but the picker stays in place, so nothing is removed.
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);

        HubContent hubContent = new HubContent(temporaryUserpostId, HubContent.CONTENT_TYPE.VIDEO);
        hubContent.setHubId(hubId);
        hubContent.setAddToProfile(aAddToProfile);

        SettingsController.addHubStoryContentToBeUploaded(getActivity(), hubContent, hubId);

        Intent uploadService = new Intent(getActivity(), UploadPostService.class);
        uploadService.putExtra("temporaryUserpostID", temporaryUserpostId);
        uploadService.putExtra("hubId", hubId);

        UploadPostService.enqueueWork(getActivity(), uploadService);
    }

    public void setHubMediaNotifyInterface(HubMediaNotifyInterface aNotifyInterface) {
        notifyInterface = aNotifyInterface;
    }
}
