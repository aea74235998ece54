/*
 * Hosts the welcome-screen media picker for an app story inside its child fragment manager. It
 * embeds a ChooseMediaFragment, and when the camera is chosen it adds a WelcomeCameraFragment.
 * Both children report back through the interfaces this class implements. Each finished photo or
 * video is passed to the WelcomeMediaNotifyInterface, saved as AppStoryContent through
 * SettingsController, and queued for UploadAppStoryPostService under the current temporary
 * user-post ID. The skip button closes the host activity with a fade, and the picker child shows
 * or hides that button through showCancel and hideCancel. The notify listener must be set before
 * any media arrives.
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.appStoryContent.AppStoryContent;
import com.g.ralvatia.service.UploadAppStoryPostService;

public class ChooseMediaAppStory extends IntroFragment  implements ChooseMediaFragment.ChooseMediaInterface, WelcomeCameraFragment.WelcomeMediaInterface, ChooseMediaFragment.ShowHideCancelInterface {

    /**
     * Set through setWelcomeMediaNotifyInterface and called without a null check in every photo
     * and video callback, so the host must set it before a child can deliver media.
     */
    public WelcomeMediaNotifyInterface mediaNotifyInterface;
    public ChooseMediaFragment chooseMediaFragment;
    public WelcomeCameraFragment welcomeCameraFragment;

    public FrameLayout chooseMediaContainer;
    public ImageView skipButton;

    /**
     * Key shared by the current child and the upload steps. Both showChooseMedia and showCamera
     * generate a new value, so opening the camera replaces the ID the picker was given, and later
     * uploads use whichever value was set last.
     */
    public String temporaryUserpostId;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_media_select_welcome, container, false);
        // Looked up here rather than in onViewCreated because the skip listener, showCancel and
        // hideCancel all rely on it being set once the view exists.
        skipButton = root.findViewById(R.id.lblSkip);

        return root;

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chooseMediaContainer = view.findViewById(R.id.chooseMediaContainer);




        // Runs only after chooseMediaContainer is found, because the transaction places the picker
        // into that container's id in this fragment's view.
        showChooseMedia();

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithFade(getActivity());
            }
        });

        // Registering a listener makes the container clickable, so a tap on it is consumed there
        // instead of reaching views behind it.
        chooseMediaContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Ignore any click on empty area
            }
        });

    }




    /**
     * overridePendingTransition is called right after finish so the fade pair replaces the default
     * exit animation. A null activity, which getActivity returns once the fragment is detached,
     * makes this do nothing.
     */
    public final void finishWithFade(FragmentActivity activity) {

        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public final void showChooseMedia() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        chooseMediaFragment = ChooseMediaFragment.newInstance();
        chooseMediaFragment.setChooseMediaText(getString(R.string.choose_media_welcome));
        chooseMediaFragment.setChooseMediaInterface(this);
        chooseMediaFragment.setHideCancelInterface(this);
        // A new ID for this picker session is passed to the child, so the files it writes and the
        // upload record made later share one key.
        temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
        chooseMediaFragment.setTemporaryUserpostID(temporaryUserpostId);



        if (chooseMediaFragment.isAdded()) {
            ft.show(chooseMediaFragment);
        } else {
            ft.replace(R.id.chooseMediaContainer, chooseMediaFragment, ChooseMediaFragment.class.getSimpleName());
        }
        // With the back stack entry, a back press pops the picker before leaving the screen.
        // commitAllowingStateLoss lets the commit run after state is saved, at the cost of losing
        // it if the state is restored.
        ft.addToBackStack(ChooseMediaFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();

    }

    public final void showCamera() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        welcomeCameraFragment  = WelcomeCameraFragment.newInstance();
        temporaryUserpostId = SettingsController.generateTemporaryUserpostID();
        welcomeCameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        welcomeCameraFragment.setWelcomeMediaInterface(this);
        //add camera
        if (welcomeCameraFragment.isAdded()) {
            ft.show(welcomeCameraFragment);
        } else {
            // The camera goes into its own cameraContainer rather than chooseMediaContainer, so
            // the picker stays in place underneath it.
            ft.replace(R.id.cameraContainer, welcomeCameraFragment, WelcomeCameraFragment.class.getSimpleName());
        }
        ft.addToBackStack(CameraFragment.class.getSimpleName());
        ft.commitAllowingStateLoss();
    }

    public static ChooseMediaAppStory newInstance() {
        return new ChooseMediaAppStory();
    }


    /**
     * Generic files picked from the gallery are ignored by this host; only photos and videos are
     * recorded and uploaded.
     */
    public void fileSelectedFromGallery(Uri mediaFileUri) {

    }

    public void photoSelectedFromGallery(String editedPhotoPath, String thumbnailPath, boolean isAddToProfile) {
        // The listener is told first. Then the PHOTO record is saved, and only then is the work
        // enqueued, with the same temporaryUserpostId as the one extra on the intent.
        mediaNotifyInterface.notifyIncomingImage(editedPhotoPath, temporaryUserpostId);
        AppStoryContent appStoryContent = new AppStoryContent(temporaryUserpostId, AppStoryContent.CONTENT_TYPE.PHOTO);

        SettingsController.addAppStoryContentToBeUploaded(getActivity(), appStoryContent);
        Intent intentMyService = new Intent(getActivity(), UploadAppStoryPostService.class);
        intentMyService.putExtra("temporaryUserpostID", temporaryUserpostId);

        UploadAppStoryPostService.enqueueWork(getActivity(), intentMyService);
    }

    /**
     * Traced from ChooseMediaFragment, editedPhotoPath holds the thumbnail path and editedFilePath
     * holds the edited video. The listener therefore gets (video, thumbnail) in the order
     * notifyIncomingVideo declares.
     */
    public void videoSelectedFromGallery(String videoFileName, String editedPhotoPath, String editedFilePath, boolean isAddToProfile) {
        mediaNotifyInterface.notifyIncomingVideo(editedFilePath, editedPhotoPath, temporaryUserpostId);
        AppStoryContent appStoryContent = new AppStoryContent(temporaryUserpostId, AppStoryContent.CONTENT_TYPE.VIDEO);

        SettingsController.addAppStoryContentToBeUploaded(getActivity(), appStoryContent);
        Intent intentMyService = new Intent(getActivity(), UploadAppStoryPostService.class);
        intentMyService.putExtra("temporaryUserpostID", temporaryUserpostId);

        UploadAppStoryPostService.enqueueWork(getActivity(), intentMyService);

    }

    /**
     * No action is needed here, because ChooseMediaFragment opens the gallery picker itself right
     * after calling this.
     */
    public void mediaSelected() {

    }

    public void cameraSelected() {
        showCamera();
    }

    public void setWelcomeMediaNotifyInterface(WelcomeMediaNotifyInterface mediaNotifyInterface) {
        this.mediaNotifyInterface = mediaNotifyInterface;
    }

    /**
     * A camera photo follows the same notify, record and enqueue sequence as a gallery photo,
     * keyed by the ID that showCamera generated.
     */
    public void sendPhotoPath(String targetOutputImagePath, String thumbnailPath, boolean isAddToProfile) {
        mediaNotifyInterface.notifyIncomingImage(targetOutputImagePath, temporaryUserpostId);

        AppStoryContent appStoryContent = new AppStoryContent(temporaryUserpostId, AppStoryContent.CONTENT_TYPE.PHOTO);
        SettingsController.addAppStoryContentToBeUploaded(getActivity(), appStoryContent);
        Intent intentMyService = new Intent(getActivity(), UploadAppStoryPostService.class);
        intentMyService.putExtra("temporaryUserpostID", temporaryUserpostId);
        UploadAppStoryPostService.enqueueWork(getActivity(), intentMyService);
    }

    public void sendVideoPath(String targetOutputVideoPath, String editedVideoPath, String thumbnailPath, boolean isAddToProfile) {
        // A camera video is recorded as VIDEO content and queued like a gallery video; the
        // listener receives thumbnailPath first and editedVideoPath second.
        mediaNotifyInterface.notifyIncomingVideo(thumbnailPath, editedVideoPath, temporaryUserpostId);

        AppStoryContent appStoryContent = new AppStoryContent(temporaryUserpostId, AppStoryContent.CONTENT_TYPE.VIDEO);
        SettingsController.addAppStoryContentToBeUploaded(getActivity(), appStoryContent);
        Intent intentMyService = new Intent(getActivity(), UploadAppStoryPostService.class);
        intentMyService.putExtra("temporaryUserpostID", temporaryUserpostId);

        UploadAppStoryPostService.enqueueWork(getActivity(), intentMyService);

    }


    /**
     * Implemented by the screen that shows incoming media. Each call carries the temporary
     * user-post ID, which pairs the item with the upload queued for it.
     */
    public interface WelcomeMediaNotifyInterface {
        void notifyIncomingImage(String filePath, String tmpUserPostId);

        void notifyIncomingVideo(String videoFilepath, String thumbnailPath, String tmpUserPostId);


    }

    @Override
    public void showCancel() {
        // Called by ChooseMediaFragment, for example when the user backs out of its picker. GONE
        // in hideCancel also removes the button from layout, not just from view.
        skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCancel() {
        skipButton.setVisibility(View.GONE);
    }
}
