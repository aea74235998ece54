/*
 * Lets the user pick or record media for an issue story, records it for upload, and prepares local
 * files before telling a listener. Each photo or video callback stores its paths in fields,
 * records an IssueStoryContent through SettingsController, then calls processContent.
 * processContent derives the thumbnail, raw, local and overlay paths from the temporary post id.
 * Photos are reported at once. Videos first show a progress indicator and have
 * FfmpegOverlayService render the overlay onto the raw file, and reach the listener only through
 * onSuccess or onError. The shared isPhoto flag keeps those two callbacks from reporting a photo.
 */
package com.g.ralvatia.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.issueReport.IssueStoryContent;
import com.g.ralvatia.service.FfmpegOverlayService;
import com.g.ralvatia.utils.ImageUtilities;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class ChooseMediaIssueStory extends IntroFragment implements ChooseMediaFragment.ChooseMediaInterface, WelcomeCameraFragment.WelcomeMediaInterface, ChooseMediaFragment.ShowHideCancelInterface, FfmpegOverlayService.FfmpegInterface {

    /**
     * Implemented by the host. It is called once per piece of content, after local processing,
     * with the id given through setTemporaryUserPostId.
     */
    public interface WelcomeMediaNotifyInterface {
        void notifyIncomingVideo(String videoPath, String thumbPath, String temporaryUserpostId);
        void notifyIncomingImage(String imagePath, String temporaryUserpostId);
    }

    private WelcomeCameraFragment cameraFragment;
    private ChooseMediaFragment chooseMedia;

    private WelcomeMediaNotifyInterface notifyInterface;

    private ImageView skipLabel;

    private CircularProgressBar progressBar;
    private TextView processingLabel;

    private FrameLayout chooseMediaContainer;

    /**
     * Set in processContent according to content type, and read by onSuccess and onError. It
     * starts as true, so an overlay callback that arrives before any video is processed reports
     * nothing.
     */
    private boolean isPhoto = true;

    /**
     * videoPath and previewPath hold what onSuccess and onError forward, photoPath holds what the
     * photo branch forwards, and overlayPath is the overlay file used by the thumbnail and ffmpeg
     * steps.
     */
    private String videoPath, previewPath, photoPath, overlayPath;

    private String temporaryUserpostId;
    /**
     * Filled in by processContent from the temporary id. thumbnailPath is then replaced by
     * whatever the thumbnail helper returns.
     */
    private String thumbnailPath = "", rawContentPath = "", localContentPath;

    public static ChooseMediaIssueStory newInstance() {
        return new ChooseMediaIssueStory();
    }

    /**
     * The content type picks the branch. VIDEO builds a thumbnail from the raw file and the
     * overlay, then starts the overlay render. PHOTO builds a thumbnail from the local content
     * file and reports straight away. Any other value sets no flag, starts nothing and notifies no
     * one.
     */
    private void processContent(IssueStoryContent aIssueStoryContent) {
        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(aIssueStoryContent.getTemporaryUserpostId());
        localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);
        rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
        overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);

        if (aIssueStoryContent.getContentType() == IssueStoryContent.CONTENT_TYPE.VIDEO.getValue()) {
            isPhoto = false;

            // The thumbnail is made before the render starts, from the raw video and the overlay
            // file.
            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(rawContentPath, overlayPath, thumbnailPath);

            // The listener is notified from onSuccess/onError once the overlay has been rendered
            FfmpegOverlayService ffmpeg = new FfmpegOverlayService(getActivity(), rawContentPath, overlayPath, localContentPath);
            ffmpeg.setFfmpegInterface(this);
            ffmpeg.startOverlay();
        } else if (aIssueStoryContent.getContentType() == IssueStoryContent.CONTENT_TYPE.PHOTO.getValue()) {
            isPhoto = true;

            thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath, thumbnailPath);

            // Reported synchronously, with the photoPath stored by the calling callback.
            notifyInterface.notifyIncomingImage(photoPath, temporaryUserpostId);
        }
    }

    private void showChooseMedia() {
        FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        chooseMedia = ChooseMediaFragment.newInstance();
        chooseMedia.setChooseMediaText(getString(R.string.choose_media_welcome));
        chooseMedia.setChooseMediaInterface(this);
        chooseMedia.setHideCancelInterface(this);
        // The picker receives the id supplied by the host, so setTemporaryUserPostId must be
        // called before onViewCreated runs this.
        chooseMedia.setTemporaryUserpostID(temporaryUserpostId);

        if (chooseMedia.isAdded()) {
            lFragmentTransaction.show(chooseMedia);
        } else {
            // replace clears chooseMediaContainer and tags the picker. The back stack entry lets
            // back undo it.
            lFragmentTransaction.replace(R.id.chooseMediaContainer, chooseMedia, ChooseMediaFragment.class.getSimpleName());
        }
        lFragmentTransaction.addToBackStack(ChooseMediaFragment.class.getSimpleName());
        lFragmentTransaction.commitAllowingStateLoss();
    }

    private void showCamera() {
        final FragmentManager lFragmentManager = getChildFragmentManager();

        FragmentTransaction lFragmentTransaction = lFragmentManager.beginTransaction();

        cameraFragment = WelcomeCameraFragment.newInstance();
        cameraFragment.setTemporaryUserpostID(temporaryUserpostId);
        cameraFragment.setWelcomeMediaInterface(this);

        if (cameraFragment.isAdded()) {
            lFragmentTransaction.show(cameraFragment);
        } else {
            // replace clears anything already in cameraContainer before the camera is shown there.
            lFragmentTransaction.replace(R.id.cameraContainer, cameraFragment, WelcomeCameraFragment.class.getSimpleName());
        }
        lFragmentTransaction.addToBackStack(CameraFragment.class.getSimpleName());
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
        View view = inflater.inflate(R.layout.fragment_media_select_issue_story, container, false);

        skipLabel = view.findViewById(R.id.lblSkip);

        progressBar = view.findViewById(R.id.pbBar);
        processingLabel = view.findViewById(R.id.tvProcessingVideo);

        return  view;
    }

    @Override
    public void mediaSelected() {

    }

    @Override
    public void onError() {
        // A failed render still reports the stored video and thumbnail paths, so the listener
        // hears about the video either way.
        if (!isPhoto) {
            notifyInterface.notifyIncomingVideo(videoPath, previewPath, temporaryUserpostId);
        }
    }

    /**
     * outputPath is not forwarded. The listener gets the same stored paths as on error.
     */
    @Override
    public void onSuccess(final String outputPath) {
        if (!isPhoto) {
            notifyInterface.notifyIncomingVideo(videoPath, previewPath, temporaryUserpostId);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        chooseMediaContainer = view.findViewById(R.id.chooseMediaContainer);

        showChooseMedia();

        skipLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping finishes the hosting activity.
                getActivity().finish();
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

    @Override
    public void photoSelectedFromGallery(String photoPath, String thumbPath, boolean aAddToProfile) {
        // Stored for processContent, whose photo branch reports this path.
        this.photoPath = photoPath;

        IssueStoryContent issueStoryContent = new IssueStoryContent(temporaryUserpostId, IssueStoryContent.CONTENT_TYPE.PHOTO);
        SettingsController.addIssueStoryContentToBeUploaded(getActivity(), issueStoryContent);

        processContent(issueStoryContent);
    }

    @Override
    public void sendPhotoPath(String photoPath, String thumbPath, boolean aAddToProfile) {
        this.photoPath = photoPath;

        IssueStoryContent issueStoryContent = new IssueStoryContent(temporaryUserpostId, IssueStoryContent.CONTENT_TYPE.PHOTO);
        SettingsController.addIssueStoryContentToBeUploaded(getActivity(), issueStoryContent);

        processContent(issueStoryContent);
    }

    @Override
    public void sendVideoPath(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // The field named videoPath keeps the previewPath argument and previewPath keeps
        // thumbPath. onSuccess and onError then pass them in that order as video and thumbnail.
        this.videoPath = previewPath;
        this.previewPath = thumbPath;

        // Shown before processing starts, because for a video the listener is notified only when
        // the overlay render ends.
        progressBar.setVisibility(View.VISIBLE);
        processingLabel.setVisibility(View.VISIBLE);

        IssueStoryContent issueStoryContent = new IssueStoryContent(temporaryUserpostId, IssueStoryContent.CONTENT_TYPE.VIDEO);
        // Recorded for upload before processContent runs.
        SettingsController.addIssueStoryContentToBeUploaded(getActivity(), issueStoryContent);

        processContent(issueStoryContent);
    }

    public void setTemporaryUserPostId(String aTemporaryUserPostId) {
        temporaryUserpostId = aTemporaryUserPostId;
    }

    public void setWelcomeMediaNotifyInterface(WelcomeMediaNotifyInterface aNotifyInterface) {
        notifyInterface = aNotifyInterface;
    }

    @Override
    public void showCancel() {
        skipLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void videoSelectedFromGallery(String videoPath, String thumbPath, String previewPath, boolean aAddToProfile) {
        // Same steps as sendVideoPath, for a video picked from the gallery.
        this.videoPath = previewPath;
        this.previewPath = thumbPath;

        progressBar.setVisibility(View.VISIBLE);
        processingLabel.setVisibility(View.VISIBLE);

        IssueStoryContent issueStoryContent = new IssueStoryContent(temporaryUserpostId, IssueStoryContent.CONTENT_TYPE.VIDEO);
        SettingsController.addIssueStoryContentToBeUploaded(getActivity(), issueStoryContent);

        processContent(issueStoryContent);
    }
}
