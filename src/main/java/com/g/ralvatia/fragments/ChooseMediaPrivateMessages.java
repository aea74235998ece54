/*
 * Hosts the media picker and camera for a private conversation, and passes each chosen photo,
 * video or file to a listener. The temporary post id comes from the arguments written by
 * newInstance. It is read in onViewCreated before the picker is shown, so the picker, the camera
 * and every listener call share it. The camera replaces whatever is in cameraContainer. It is
 * removed again after a capture is sent or its back button is pressed, leaving the picker in
 * place. Skipping is handed to the listener, which must be set before any callback, since none
 * checks it for null.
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

public class ChooseMediaPrivateMessages extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, PrivateMessagesCameraFragment.PrivateChatMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    /**
     * notifyIncomingFile receives a gallery Uri, while the other two notify methods receive local
     * paths. skipClicked is called when the skip label is tapped.
     */
    public interface PrivateMessagesMediaNotifyInterface {
        void notifyIncomingFile(Uri aUri, String temporaryUserpostId);
        void notifyIncomingVideo(String videoPath, String thumbPath, String temporaryUserpostId);
        void notifyIncomingImage(String imagePath, String temporaryUserpostId);

        void skipClicked();
    }

    private PrivateMessagesCameraFragment cameraFragment;
    private ChooseMediaFragment chooseMedia;

    private PrivateMessagesMediaNotifyInterface notifyInterface;

    private ImageView skipLabel;

    private FrameLayout chooseMediaContainer;

    private String temporaryUserpostId;

    /**
     * Stores the id under "tempUserPostId", where onViewCreated reads it. A fragment built any
     * other way has no arguments to read.
     */
    public static ChooseMediaPrivateMessages newInstance(String temporaryUserpostId) {
        ChooseMediaPrivateMessages chooseMediaPrivateMessages = new ChooseMediaPrivateMessages();
        Bundle args = new Bundle();
        args.putString("tempUserPostId", temporaryUserpostId);
        chooseMediaPrivateMessages.setArguments(args);

        return chooseMediaPrivateMessages;
    }

    /**
     * Called after a capture is sent and from the camera's back button. It needs cameraFragment to
     * have been set by showCamera.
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
        chooseMedia.setTemporaryUserpostID(temporaryUserpostId);

        if (chooseMedia.isAdded()) {
            lFragmentTransaction.show(chooseMedia);
        } else {
            // replace with no back stack entry: the picker fills chooseMediaContainer and back
            // navigation within this child manager does not undo it.
            lFragmentTransaction.replace(R.id.chooseMediaContainer, chooseMedia);
        }

        lFragmentTransaction.commitAllowingStateLoss();
    }

    private void showCamera() {
        final FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        cameraFragment = PrivateMessagesCameraFragment.newInstance();
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        cameraFragment.setPrivateChatMediaInterface(this);

        if (cameraFragment.isAdded()) {
            lFragmentTransaction.show(cameraFragment);
        } else {
            // replace clears cameraContainer first. No back stack entry is added, so only
            // removeCameraFragment takes the camera away.
            lFragmentTransaction.replace(R.id.cameraContainer, cameraFragment);
        }

        lFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void cameraBackButtonClicked() {
        // Only the camera is removed, so the picker beneath it is visible again.
        removeCameraFragment();
    }

    @Override
    public void cameraSelected() {
        showCamera();
    }

    @Override
    public void fileSelectedFromGallery(Uri aUri) {
        // Gallery files are passed on as their Uri together with the temporary id.
        notifyInterface.notifyIncomingFile(aUri, temporaryUserpostId);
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
        // Read before showChooseMedia so the picker gets the id. Moving this after that call would
        // give the picker a null id.
        temporaryUserpostId = getArguments().getString("tempUserPostId");

        showChooseMedia();

        skipLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener decides what skipping does.
                notifyInterface.skipClicked();
            }
        });

        // An empty listener still makes the container clickable, so taps are consumed here.
        chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void photoSelectedFromGallery(String photoPath, String thumbPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);
    }

    @Override
    public void sendPhotoPath(String photoPath, String thumbPath, boolean aAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);

        // The camera is removed after the listener has been told, returning to the picker.
        removeCameraFragment();
    }

    @Override
    public void sendVideoPath(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // The listener receives previewPath as the video and thumbPath as its thumbnail.
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);

        removeCameraFragment();
    }

    public void setConversationId(String conversationId) {}

    public void setPrivateMessagesMediaNotifyInterface(PrivateMessagesMediaNotifyInterface aNotifyInterface) {
        notifyInterface = aNotifyInterface;
    }

    @Override
    public void showCancel() {
        skipLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void videoSelectedFromGallery(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // Gallery videos leave the picker as it is, and the listener gets the same preview and
        // thumbnail pair as for camera videos.
        notifyInterface.notifyIncomingVideo(previewPath, thumbPath, temporaryUserpostId);
    }

}
