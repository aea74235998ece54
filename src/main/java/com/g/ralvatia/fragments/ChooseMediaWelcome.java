/*
 * Hosts the media picker on the welcome screen and relays whatever the user picks to a listener
 * instead of uploading it. onViewCreated shows a ChooseMediaFragment in chooseMediaContainer, and
 * choosing the camera adds a WelcomeCameraFragment in cameraContainer. Both children call back
 * into this fragment, which forwards each photo or video path, together with temporaryUserpostID,
 * to the WelcomeMediaNotifyInterface. setWelcomeMediaNotifyInterface must be called before any
 * pick arrives. setTemporaryUserPostId must be called before the children are built, because they
 * receive the ID only at creation.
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
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;

public class ChooseMediaWelcome extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, WelcomeCameraFragment.WelcomeMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    public ImageView skipView;
    public FrameLayout chooseMediaContainer;
    /**
     * Receiver of every pick; each forwarding method calls it directly, so it must be set before a
     * selection arrives.
     */
    public WelcomeMediaNotifyInterface notifyInterface;
    public ChooseMediaFragment chooseMediaFragment;
    public WelcomeCameraFragment cameraFragment;
    /**
     * Handed to both child fragments and sent back to the listener with every forwarded path.
     */
    public String temporaryUserpostID;

    public static ChooseMediaWelcome newInstance(){

        return new ChooseMediaWelcome();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_media_select_welcome, container, false);
        skipView = view.findViewById(R.id.lblSkip);
        return view;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chooseMediaContainer = view.findViewById(R.id.chooseMediaContainer);

        showChooseMediaFragment();

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip finishes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });

        // consumes clicks so they do not reach views underneath
        chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void setTemporaryUserPostId(String userPostId) {
        this.temporaryUserpostID = userPostId;
    }

    /**
     * Unlike the registration screen, passes no request code or media type, only the welcome text,
     * the two callbacks and the post ID.
     */
    public final void showChooseMediaFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        chooseMediaFragment = ChooseMediaFragment.newInstance();
        chooseMediaFragment.setChooseMediaText(getString(R.string.choose_media_welcome));
        chooseMediaFragment.setChooseMediaInterface(this);
        chooseMediaFragment.setHideCancelInterface(this);
        chooseMediaFragment.setTemporaryUserpostID(temporaryUserpostID);

        if (chooseMediaFragment.isAdded()) {
            fragmentTransaction.show(chooseMediaFragment);
        } else {
            // Tagged with ChooseMediaFragment's simple name, and the back stack entry below uses
            // the same name.
            fragmentTransaction.replace(R.id.chooseMediaContainer, chooseMediaFragment, ChooseMediaFragment.class.getSimpleName());
        }
        fragmentTransaction.addToBackStack(ChooseMediaFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Builds the camera child with the current post ID and this fragment as its result callback,
     * then places it in cameraContainer on the child back stack so back can pop it.
     */
    public final void showCameraFragment() {
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        cameraFragment = WelcomeCameraFragment.newInstance();
        cameraFragment.setTemporaryUserpostID(temporaryUserpostID);
        cameraFragment.setWelcomeMediaInterface(this);

        if (cameraFragment.isAdded()) {
            fragmentTransaction.show(cameraFragment);
        } else {
            fragmentTransaction.replace(R.id.cameraContainer, cameraFragment, WelcomeCameraFragment.class.getSimpleName());
        }
        fragmentTransaction.addToBackStack(CameraFragment.class.getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();

    }

    public void setWelcomeMediaNotifyInterface(WelcomeMediaNotifyInterface notifyInterface){
        this.notifyInterface = notifyInterface;
    }

    @Override
    public void mediaSelected() {

    }

    @Override
    public void cameraSelected() {
        // The camera pick stays inside this fragment: the picker in chooseMediaContainer is left
        // in place, and the camera child goes into its own container.
        showCameraFragment();
    }

    /**
     * The picked photo path is forwarded; the thumbnail path and the add-to-profile flag are
     * ignored.
     */
    @Override
    public void photoSelectedFromGallery(String photoPath, String thumbnailPath, boolean isAddToProfile) {
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostID);
    }

    @Override
    public void sendPhotoPath(String photoPath, String thumbnailPath, boolean isAddToProfile) {

        // Photos taken with the camera are forwarded exactly like gallery photos, so the listener
        // cannot tell the two sources apart.
        notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostID);

    }

    @Override
    public void videoSelectedFromGallery(String rawVideoPath, String overlay_image_path, String processedVideoPath, boolean isAddToProfile) {
        // Only the processed path and the overlay are forwarded; the raw path and the
        // add-to-profile flag are dropped.
        notifyInterface.notifyIncomingVideo(processedVideoPath, overlay_image_path, temporaryUserpostID);
    }

    @Override
    public void fileSelectedFromGallery(Uri selectedFileUri) {

    }

    @Override
    public void sendVideoPath(String rawVideoPath, String overlay_image_path, String processedVideoPath, boolean isAddToProfile) {
        // Forwards the same way as videoSelectedFromGallery, dropping the raw path and the flag
        // here too.
        notifyInterface.notifyIncomingVideo(processedVideoPath, overlay_image_path, temporaryUserpostID);
    }

    @Override
    public void showCancel() {
        skipView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancel() {
        skipView.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host to receive welcome-screen picks: path is the picked photo or
     * processed video, and overlay is the overlay image path sent with videos.
     */
    public interface WelcomeMediaNotifyInterface{

        void notifyIncomingImage(String path, String temporaryUserpostID);
        void notifyIncomingVideo(String path, String overlay, String temporaryUserpostID);

    }
}
