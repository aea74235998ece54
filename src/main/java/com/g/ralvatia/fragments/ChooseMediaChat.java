/*
 * Hosts the media picker inside a community chat, using this fragment's child fragment manager. It
 * embeds a ChooseMediaFragment, and when the camera is chosen it adds a CommunityCameraFragment
 * built for the community ID read from settings. Unlike the story host it generates no ID: the
 * temporary user-post ID comes from the arguments set by newInstance and is passed to both
 * children. Gallery photos, videos and files, as well as camera captures, go to the
 * ChatMediaNotifyInterface, and camera results also remove the camera child. The skip button asks
 * the listener to remove this fragment instead of closing the activity.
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
import com.g.ralvatia.controllers.SettingsController;

    public class ChooseMediaChat extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, CommunityCameraFragment.CommunityChatMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

        public ChooseMediaFragment chooseMediaFragment;
        public CommunityCameraFragment communityCameraFragment;

        public FrameLayout chooseMediaContainer;
        public ImageView skipButton;

        /**
         * Set through setChatMediaNotifyInterface and dereferenced without a null check by the
         * skip button and every media callback, so it must be set before the view is shown.
         */
        public ChatMediaNotifyInterface mediaNotifyInterface;
        /**
         * Filled in onViewCreated from the arguments, so instances must come from newInstance; the
         * same value is handed to both children.
         */
        public String temporaryUserpostId;
    public String communityId;


    @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.fragment_media_select_community, container, false);
            skipButton = root.findViewById(R.id.lblSkip);
            return root;

        }


        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            chooseMediaContainer = view.findViewById(R.id.chooseMediaCommunityContainer);
            // Read once when the view is created and used later by showCamera to build the camera
            // fragment for this community.
            communityId = SettingsController.getAnyString(getActivity(), "communityId");
            SettingsController.getAnyString(getActivity(), "communityName");
            // Must be read before showChooseMedia, which passes it straight to the picker child.
            temporaryUserpostId = getArguments().getString("tempUserPostId");
            showChooseMedia();
            skipButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is left to the listener, which owns this fragment's placement; the
                    // activity stays open.
                    mediaNotifyInterface.removeChooseMediaChat();

                }
            });

            chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Ignore any click on empty area
                }
            });

        }


        @Override
        public void onSaveInstanceState(@NonNull Bundle outState) {
            super.onSaveInstanceState(outState);

        }

        public final void showChooseMedia() {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            chooseMediaFragment = ChooseMediaFragment.newInstance();
            chooseMediaFragment.setChooseMediaText(getString(R.string.choose_media_community));
            chooseMediaFragment.setChooseMediaInterface(this);
            chooseMediaFragment.setHideCancelInterface(this);
            chooseMediaFragment.setTemporaryUserpostID(temporaryUserpostId);

            if (chooseMediaFragment.isAdded()) {
                ft.show(chooseMediaFragment);
            } else {
                ft.replace(R.id.chooseMediaCommunityContainer, chooseMediaFragment, ChooseMediaFragment.class.getSimpleName());
            }
            ft.addToBackStack(ChooseMediaFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();

        }

        public final void showCamera() {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // The camera gets the stored community ID and the same temporary ID as the picker, so
            // photos from either source share one key.
            communityCameraFragment = CommunityCameraFragment.newInstance(communityId);
            communityCameraFragment.setTemporaryUserpostID(temporaryUserpostId);
            communityCameraFragment.setCommunityChatMediaInterface(this);
            //add camera
            if (communityCameraFragment.isAdded()) {
                ft.show(communityCameraFragment);
            } else {
                // Placed in cameraContainer, apart from the picker's container, so
                // removeCameraFragment can drop it and leave the picker in place.
                ft.replace(R.id.cameraContainer, communityCameraFragment, CommunityCameraFragment.class.getSimpleName());
            }
            ft.addToBackStack(CommunityCameraFragment.class.getSimpleName());
            ft.commitAllowingStateLoss();
        }

        /**
         * The ID is kept in the arguments Bundle, which the framework restores when the fragment
         * is recreated. Fields such as the listener are not restored this way.
         */
        public static ChooseMediaChat newInstance(String tmpUserPostId) {
            ChooseMediaChat chooseMediaChat = new ChooseMediaChat();
            Bundle args = new Bundle();
            args.putString("tempUserPostId", tmpUserPostId);
            chooseMediaChat.setArguments(args);

            return chooseMediaChat;
        }

        @Override
        public void photoSelectedFromGallery(String editedPhotoPath, String thumbnailPath, boolean isAddToProfile) {
            mediaNotifyInterface.notifyIncomingImage(editedPhotoPath, temporaryUserpostId);

        }

        @Override
        public void videoSelectedFromGallery(String videoFileName, String editedPhotoPath, String editedFilePath, boolean isAddToProfile) {
            mediaNotifyInterface.notifyIncomingVideo(editedFilePath, editedPhotoPath, temporaryUserpostId);
        }

        @Override
        public void fileSelectedFromGallery(Uri mediaFileUri) {
            // By the time this runs, ChooseMediaFragment has already copied the file to the
            // raw-content path for this ID; the listener still receives the original Uri.
            mediaNotifyInterface.notifyIncomingFile(mediaFileUri, temporaryUserpostId);
        }

        @Override
        public void mediaSelected() {

        }

        @Override
        public void cameraSelected() {

            showCamera();
        }

        public void setChatMediaNotifyInterface(ChatMediaNotifyInterface chatMediaNotifyInterface) {
            mediaNotifyInterface = chatMediaNotifyInterface;
        }

        /**
         * Removes the camera child without popping the back stack. It relies on showCamera having
         * set communityCameraFragment, since that field is what it removes.
         */
        public final void removeCameraFragment() {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(communityCameraFragment);

            ft.commitAllowingStateLoss();
        }

        @Override
        public void sendPhotoPath(String targetOutputImagePath, String thumbnailPath, boolean isAddToProfile) {
            mediaNotifyInterface.notifyIncomingImage(targetOutputImagePath, temporaryUserpostId);
            // The camera is closed only after the listener has the path, which returns the user to
            // the picker.
            removeCameraFragment();
        }

        @Override
        public void sendVideoPath(String targetOutputVideoPath, String editedVideoPath, String thumbnailPath, boolean isAddToProfile) {
            // The listener gets thumbnailPath first and editedVideoPath second, then the camera
            // child is removed as for photos.
            mediaNotifyInterface.notifyIncomingVideo(thumbnailPath, editedVideoPath, temporaryUserpostId);
            removeCameraFragment();

        }

        /**
         * Implemented by the chat screen. The three notify methods deliver media with its
         * temporary ID, and removeChooseMediaChat is how the skip button dismisses this picker.
         */
        public interface ChatMediaNotifyInterface {
            void notifyIncomingFile(Uri mediaFileUri, String tmpUserPostId);

            void notifyIncomingImage(String filePath, String tmpUserPostId);

            void notifyIncomingVideo(String videoFilepath, String thumbnailPath, String tmpUserPostId);

            void removeChooseMediaChat();

        }

        @Override
        public void showCancel() {
            // Toggled by ChooseMediaFragment; GONE in hideCancel removes the skip button from
            // layout as well.
            skipButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideCancel() {
            skipButton.setVisibility(View.GONE);
        }

        public void setConversationId(String conversationId) {

        }
    }
