/*
 * Hosts the media picker and camera for a hub admin, and reports each chosen or captured photo or
 * video to a listener without recording or uploading anything itself. onViewCreated shows a
 * ChooseMediaFragment, and choosing the camera adds a HubAdminCameraFragment in cameraContainer.
 * No temporary post id is generated here. setTemporaryUserPostId must be called before the view is
 * created so the picker and camera receive it. The listener must also be set before any result
 * arrives, because the callbacks use it without a null check. Tapping skip finishes the hosting
 * activity.
 */
package com.g.ralvatia.fragments;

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

public class ChooseMediaHubAdmin extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, HubAdminCameraFragment.HubAdminMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    /**
     * Both methods receive the temporary post id that the host supplied through
     * setTemporaryUserPostId, so the host can match each result to the post it created.
     */
    public interface HubAdminMediaNotifyInterface {
        void notifyIncomingVideo(String videoPath, String thumbPath, String temporaryUserpostId);
        void notifyIncomingImage(String imagePath, String temporaryUserpostId);
    }

    private HubAdminCameraFragment cameraFragment;
    private ChooseMediaFragment chooseMedia;

    private HubAdminMediaNotifyInterface notifyInterface;

    private ImageView skipLabel;

    private FrameLayout chooseMediaContainer;

    /**
     * Supplied by the host and passed unchanged to the picker, the camera and every listener call.
     */
    private String temporaryUserpostId;

    public static ChooseMediaHubAdmin newInstance() {
        return new ChooseMediaHubAdmin();
    }

    private void showChooseMedia() {
        // This uses the child fragment manager. The picker and camera are therefore placed in
        // containers inside this fragment's own view.
        FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        chooseMedia = ChooseMediaFragment.newInstance();
        chooseMedia.setChooseMediaText(getString(R.string.choose_media_hub));
        chooseMedia.setChooseMediaInterface(this);
        chooseMedia.setHideCancelInterface(this);
        // The id must already be set here, because this runs from onViewCreated.
        chooseMedia.setTemporaryUserpostID(temporaryUserpostId);

        if (chooseMedia.isAdded()) {
            lFragmentTransaction.show(chooseMedia);
        } else {
            // No back stack entry is recorded, so back navigation within this child manager does
            // not pop the picker.
            lFragmentTransaction.add(R.id.chooseMediaContainer, chooseMedia);
        }

        lFragmentTransaction.commitAllowingStateLoss();
    }

    private void showCamera() {
        final FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        cameraFragment = HubAdminCameraFragment.newInstance();
        // Camera results come back through the HubAdminMediaInterface methods of this class,
        // registered on the next line.
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        cameraFragment.setHubAdminMediaInterface(this);

        if (cameraFragment.isAdded()) {
            lFragmentTransaction.show(cameraFragment);
        } else {
            lFragmentTransaction.add(R.id.cameraContainer, cameraFragment);
        }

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
        View view = inflater.inflate(R.layout.fragment_media_select_pm, container, false);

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
                // Skipping ends the whole activity instead of going through the listener.
                getActivity().finish();
            }
        });

        chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void photoSelectedFromGallery(String photoPath, String thumbPath, boolean aAddToProfile) {
        // For both gallery and camera photos, only the photo path and the temporary id reach the
        // listener.
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);
    }

    @Override
    public void sendPhotoPath(String photoPath, String thumbPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);
    }

    @Override
    public void sendVideoPath(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // The listener receives previewPath as the video and thumbPath as its thumbnail, for
        // camera and gallery videos alike.
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);
    }

    @Override
    public void showCancel() {
        skipLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void videoSelectedFromGallery(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);
    }

    public void setHubId(String hubId) {}

    public void setHubAdminMediaNotifyInterface(HubAdminMediaNotifyInterface aNotifyInterface) {
        notifyInterface = aNotifyInterface;
    }

    /**
     * Must run before the view is created, since showChooseMedia and showCamera pass this value
     * on.
     */
    public void setTemporaryUserPostId(String aTemporaryUserPostId) {
        temporaryUserpostId = aTemporaryUserPostId;
    }

}
