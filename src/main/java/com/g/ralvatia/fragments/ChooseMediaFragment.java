/*
 * Shows a gallery button and a camera button and reports each choice to a ChooseMediaInterface
 * host. A camera tap only notifies the host. A gallery tap notifies it and then opens a
 * MediaSelectFragment in drawContainer. A picked photo or video is copied to the raw-content path
 * for the temporary user-post ID and opened in DrawContainerActivity with request code 1010 or
 * 2020, and onActivityResult passes the edited result back through photoDrawnOn or videoDrawnOn to
 * the host. Picked files are copied and forwarded directly. The host must set the listener, label
 * text and temporary ID before the view is created, and both buttons share one 2-second debounce.
 */
package com.g.ralvatia.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.revely.gradient.RevelyGradient;

import com.g.ralvatia.R;
import com.g.ralvatia.activity.DrawContainerActivity;
import com.g.ralvatia.appConfig.AppConfigController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.custom_views.ActionImageView;
import com.g.ralvatia.custom_views.MediaPicker.MediaSelectFragment;
import com.g.ralvatia.interfaces.DrawInterface;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.SetDrawableBackgroundUtility;

public class ChooseMediaFragment extends IntroFragment implements MediaSelectFragment.MediaSelectInterface, DrawInterface {

    public ActionImageView galleryButton;
    public ActionImageView cameraButton;
    /**
     * Set by the host through setChooseMediaInterface and called without a null check on every tap
     * and result.
     */
    public ChooseMediaInterface chooseMediaListener;
    public ShowHideCancelInterface hideCancelListener;

    public String temporaryUserpostId;
    public String chooseMediaText;
    /**
     * Stays 0 unless setRequestCodeFromSource is called, and is compared only with
     * EditProfileFragment.REQUEST_CHOOSE_MEDIA in onActivityResult.
     */
    public int sourceRequestCode;
    /**
     * Shared by both buttons, so a tap on one also blocks the other for 2 seconds. Starting at 0
     * lets the first tap through once the device has been up for more than 2 seconds.
     */
    public long lastClickTime;
    public TextView chooseMediaLabel;
    public RelativeLayout mediaSelectionContainer;

    /**
     * Each newInstance call overwrites this with the newest instance.
     */
    public static ChooseMediaFragment instance;

    /**
     * Captured in onAttach and used for the file copies in the media callbacks.
     */
    public Context context;
    public MediaSelectFragment mediaSelectFragment;
    /**
     * Defaults to an empty string and is handed to MediaSelectFragment each time the picker opens.
     */
    public String mediaType = "";

    public ChooseMediaFragment() {
        lastClickTime = 0;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_choose_media, container, false);

        initViews(root);
        return root;

    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    public final void initViews(View root) {
        mediaSelectionContainer = root.findViewById(R.id.mediaSelectionContainer);
        galleryButton = root.findViewById(R.id.imgChoose);
        cameraButton = root.findViewById(R.id.imgCamera);
        chooseMediaLabel = root.findViewById(R.id.lblChooseMedia);
        // chooseMediaText must be set before the view is inflated, as both hosts do before
        // committing the transaction.
        chooseMediaLabel.setText(chooseMediaText);
        chooseMediaLabel.setTextColor(Color.parseColor(SetDrawableBackgroundUtility.getNormalTextColor(getContext())));

        // Both sweep stops use the same colour, so the background is a uniform fill at 0.8 alpha
        // behind the button panel.
        RevelyGradient
                .sweep()
                .colors(new int[]{
                        Color.parseColor("#B2B2B2"),
                        Color.parseColor("#B2B2B2"),
                })
                .alpha(0.8f)
                .onBackgroundOf(mediaSelectionContainer);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounce example: a tap at 10,000 ms stores that time; a tap on either button at
                // 11,500 ms gives 1,500 < 2000 and is dropped; a tap at 12,100 ms passes and
                // stores the new time.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                chooseMediaListener.cameraSelected();

            }
        });


        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // The host is notified before the picker opens, so any work it does in
                // mediaSelected comes first.
                chooseMediaListener.mediaSelected();
                openMediaSelect();


            }
        });

        // Both icons are tinted with the theme's primary text colour each time the views are set
        // up.
        galleryButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));
        cameraButton.setColorFilter(Color.parseColor(AppConfigController.getThemePrimaryTextColor()));

    }

    public static ChooseMediaFragment newInstance() {
        instance = new ChooseMediaFragment();

        Bundle args = new Bundle();
        instance.setArguments(args);


        return instance;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This branch tests the sourceRequestCode field set by setRequestCodeFromSource, not the
        // incoming code. When the field is REQUEST_CHOOSE_MEDIA, any OK result except a video one
        // takes it and finishes the activity.
        if (resultCode == Activity.RESULT_OK && sourceRequestCode == EditProfileFragment.REQUEST_CHOOSE_MEDIA && requestCode != 2020) {

                // On this branch the edited photo path is saved under profile_pic and the activity
                // is finished, so the host listener is not called. getExtras is assumed non-null
                // for any OK result.
                String pathOfPicSelected = data.getExtras().getString("editedPhotoPath");
                SettingsController.setAnyString(getActivity(), "profile_pic", pathOfPicSelected);
                    getActivity().finish();

        }
        else if (resultCode == Activity.RESULT_OK && requestCode == 1010) {
            // Result of the drawing screen that photoSelected launched with 1010: the photo path,
            // thumbnail and profile flag go on to photoDrawnOn.
            String editedPhotoPath = data.getExtras().getString("editedPhotoPath");
            String targetOutputThumbnailPath = data.getExtras().getString("thumbnailPath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");
            photoDrawnOn(editedPhotoPath, targetOutputThumbnailPath, isAddToProfile);
        }

        else if (resultCode == Activity.RESULT_OK && requestCode == 2020) {
            // The editedFilePath extra is held in the local editedPhotoPath, and
            // targetOutputImagePath becomes the thumbnail. videoDrawnOn receives them as (name,
            // thumbnail, edited file), so the host gets the thumbnail second and the edited file
            // third.
            String videoFileName = data.getExtras().getString("videoFileName");
            String editedPhotoPath = data.getExtras().getString("editedFilePath");
            String targetOutputThumbnailPath = data.getExtras().getString("targetOutputImagePath");
            boolean isAddToProfile = data.getExtras().getBoolean("isAddToProfile");
            videoDrawnOn(videoFileName, targetOutputThumbnailPath, editedPhotoPath, isAddToProfile);
        }


    }

    public final void openMediaSelect() {
        SettingsController.setOrientation(getActivity(), "currentOrientation", 0);
        mediaSelectFragment = new MediaSelectFragment();
        mediaSelectFragment.setMediaSelectInterface(this);
        mediaSelectFragment.setMediaType(mediaType);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Replaces whatever is in drawContainer without a back stack entry, so opening the gallery
        // again swaps in a new picker rather than stacking one.
        ft.replace(R.id.drawContainer, mediaSelectFragment, mediaSelectFragment.getClass().getName());
        ft.commitAllowingStateLoss();
    }


    @Override
    public void removeDraw() {

    }

    @Override
    public void backDrawPressed() {
        // When the user backs out of the picker, the host's skip button and this fragment's button
        // panel become visible again.
        hideCancelListener.showCancel();
        mediaSelectionContainer.setVisibility(View.VISIBLE);


    }

    @Override
    public void photoSelected(Uri mediaFileUri) {
        // The picked image is copied to the raw-content path for this ID before the drawing screen
        // is launched with 1010. The edited result comes back through onActivityResult.
        String targetOutputPhotoPath = SettingsController.getPathForRawContent(temporaryUserpostId);
        ImageUtilities.copyFileOrDirectory(mediaFileUri, targetOutputPhotoPath, context);
        Intent launchPreview = new Intent(getActivity(), DrawContainerActivity.class);
        launchPreview.putExtra("targetOutputImagePath", targetOutputPhotoPath);
        launchPreview.putExtra("temporaryUserpostID", temporaryUserpostId);
        startActivityForResult(launchPreview, 1010);

    }

    @Override
    public void photoDrawnOn(String editedPhotoPath, String targetOutputThumbnailPath, boolean isAddToProfile) {
        chooseMediaListener.photoSelectedFromGallery(editedPhotoPath, targetOutputThumbnailPath, isAddToProfile);

    }

    @Override
    public void videoDrawnOn(String videoFileName, String editedPhotoPath, String editedFilePath, boolean isAddToProfile) {
        chooseMediaListener.videoSelectedFromGallery(videoFileName, editedPhotoPath, editedFilePath, isAddToProfile);

    }

    @Override
    public void videoSelected(Uri mediaFileUri) {
        // If SettingsController reports the edit-profile flow, it is also told the gallery was
        // used, before the video is copied and sent to the drawing screen with 2020.
        boolean isFromProfileOrSettings = SettingsController.amIComingFromEditProfile(context);
        if (isFromProfileOrSettings) {
            SettingsController.IAmComingFromEditProfileAndGallery(context);
        }
        String targetOutputVideoPath = SettingsController.getPathForRawContent(temporaryUserpostId);
        ImageUtilities.copyFileOrDirectory(mediaFileUri, targetOutputVideoPath, context);
        Intent launchPreview = new Intent(getActivity(), DrawContainerActivity.class);
        launchPreview.putExtra("targetOutputVideoPath", targetOutputVideoPath);
        launchPreview.putExtra("temporaryUserpostID", temporaryUserpostId);
        startActivityForResult(launchPreview, 2020);


    }

    @Override
    public void fileSelected(Uri mediaFileUri) {
        // The file is copied to the raw-content path for this ID, then the host receives the
        // original Uri, not the copy's path.
        ImageUtilities.copyFileOrDirectory(mediaFileUri, SettingsController.getPathForRawContent(temporaryUserpostId), context);
        chooseMediaListener.fileSelectedFromGallery(mediaFileUri);

    }

    public ChooseMediaInterface getChooseMediaInterface() {
        return chooseMediaListener;
    }

    public void setChooseMediaInterface(ChooseMediaInterface chooseMediaInterface) {
        chooseMediaListener = chooseMediaInterface;
    }

    public void setHideCancelInterface(ShowHideCancelInterface hideCancelInterface) {
        hideCancelListener = hideCancelInterface;
    }

    public void setTemporaryUserpostID(String tmpUserpostID) {
        this.temporaryUserpostId = tmpUserpostID;
    }

    public void setChooseMediaText(String chooseMediaText) {
        this.chooseMediaText = chooseMediaText;
    }

    public void setRequestCodeFromSource(int reqCode) {
        this.sourceRequestCode = reqCode;
    }

    public void setMediaType(String type) {
        this.mediaType = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    /**
     * Implemented by the hosting fragment: the three gallery callbacks carry finished media, while
     * mediaSelected and cameraSelected report which button was tapped.
     */
    public interface ChooseMediaInterface {
        void photoSelectedFromGallery(String targetOutputImagePath,String thumbnailPath, boolean isAddToProfile);

        void videoSelectedFromGallery(String targetOutputVideoPath, String drawnPhotoPath,String thumbnailPath, boolean isAddToProfile);

        void fileSelectedFromGallery(Uri mediaFileUri);

        void mediaSelected();

        void cameraSelected();

    }

    /**
     * Lets this fragment toggle the host's skip button; backDrawPressed calls showCancel.
     */
    public interface ShowHideCancelInterface {
        void showCancel();

        void hideCancel();

    }

}
