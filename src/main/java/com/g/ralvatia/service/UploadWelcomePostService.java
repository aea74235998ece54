/*
 * Uploads one welcome post, named by the intent's temporary id, together with its body text and a
 * Base64 thumbnail. A matching stored video gets its overlay burnt in by FfmpegOverlayService
 * while the job thread waits on a latch; a matching photo is thumbnailed and uploaded directly.
 * Results go out as local broadcasts rather than to a receiver: a success broadcast carrying the
 * server's post id, thumbnail, download URL and body, or a failure broadcast carrying the
 * temporary id, thumbnail path and media kind. When the id is missing or matches nothing, no other
 * stored item is picked up.
 */
package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.controllers.WelcomePostsController;
import com.g.ralvatia.retrofit.model.WelcomeContent.LocalWelcomeContent;
import com.g.ralvatia.retrofit.model.WelcomeContent.WelcomeContent;
import com.g.ralvatia.utils.ImageUtilities;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class UploadWelcomePostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {

    public String temporaryUserpostId;
    public String userId, authKey, networkId;
    public String thumbnailPath = "", rawContentPath = "";
    public String localContentPath, overlayPath,body;
    public WelcomeContent welcomeContent;
    /**
     * Recorded for each item so the failure broadcast can say whether the thumbnail belongs to an
     * image or to a video.
     */
    public boolean isImage;
    /**
     * Created with a count of one for each video; the overlay callbacks count it down to release
     * the waiting job thread.
     */
    private CountDownLatch overlayLatch;

    public static void enqueueWork(Context context, Intent intent) {
        // Job id 12000 must differ from this app's other JobIntentService ids.
        enqueueWork(context, UploadWelcomePostService.class, 12000, intent);
    }


    @Override
    public void onHandleWork(@NonNull Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryUserpostId = bundle.getString("temporaryUserpostID");
            body = bundle.getString("body");
        }

        // Credentials and the network id are read once when the job starts and passed to every
        // upload made by this job.
        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());
        networkId = SettingsController.getNetworkId(getApplicationContext());

        LocalWelcomeContent localWelcomeContent = SettingsController.getLocalWelcomeContentArray(getApplicationContext());

        // A null stored array, or a null or empty id, ends the job without any broadcast.
        if (localWelcomeContent != null) {


            List<WelcomeContent> welcomeContentList = localWelcomeContent.getWelcomeContents();

            if (temporaryUserpostId != null && temporaryUserpostId.length() > 0) {
                for (WelcomeContent content : welcomeContentList) {
                    // Here equalsIgnoreCase is called on the stored item's id, so each stored item
                    // is expected to have a non-null temporary id.
                    if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryUserpostId)) {
                        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                        localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);
                        rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
                        overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);

                        welcomeContent = content;
                        //If it is video post then do ffmpeg processing after that upload it.
                        if (content.getContentType() == WelcomeContent.CONTENT_TYPE.VIDEO.getValue()) {
                            isImage = false;
                            // The video thumbnail is built from the raw video and the overlay
                            // image, replacing the default path.
                            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(
                                    rawContentPath, overlayPath, thumbnailPath);

                            FfmpegOverlayService ffmpegOverlayService =
                                    new FfmpegOverlayService(this, rawContentPath,
                                            overlayPath, localContentPath);
                            // The latch is created before startOverlay, so a quick callback still
                            // finds it.
                            overlayLatch = new CountDownLatch(1);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            ffmpegOverlayService.startOverlay();
                            // Blocks until onSuccess or onError counts down. An interrupt ends the
                            // wait early and restores the thread's interrupt status.
                            try {
                                overlayLatch.await();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }

                        }
                        //Directly upload image post
                        else if (content.getContentType() == WelcomeContent.CONTENT_TYPE.PHOTO.getValue()) {
                            // Set before uploading, so a failure broadcast from the listener
                            // reports the right media kind.
                            isImage = true;
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath,thumbnailPath);
                            uploadWelcomeContent();

                        }
                    }
                }
            }
        }
    }

    /**
     * Uploads the welcome content once the ffmpeg overlay has finished.
     */
    @Override
    public void onSuccess(String outputFileName) {
        try {
            // The upload runs on the overlay callback thread; the finally block releases the job
            // thread even if the upload throws.
            uploadWelcomeContent();
        } finally {
            overlayLatch.countDown();
        }
    }

    @Override
    public void onError() {
        // An overlay failure is broadcast with the video thumbnail path and isImage false, and
        // nothing is uploaded.
        broadcastUploadFailure(temporaryUserpostId, thumbnailPath, isImage);
        overlayLatch.countDown();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered in this app process get it.
     * The temporary id travels under "dummyUserPostId".
     */
    private void broadcastUploadFailure(String temporaryUserpostId, String thumbnailPath, boolean isImage) {
        Intent intent = new Intent("broadcast_welcome_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryUserpostId);
        intent.putExtra("thumbnail", thumbnailPath);
        intent.putExtra("isImage", isImage);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void uploadWelcomeContent() {

        final File videoUploadFile = new File(localContentPath);
        // A thumbnail that cannot be decoded leaves the Base64 string empty, and the upload still
        // goes ahead.
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        String thumbnail = "";

        if (bitmap == null){
        }
        else{
            thumbnail = ImageUtilities.getBase64ImageFromBitmap(bitmap);
        }

        // The file is the ffmpeg output for a video, or the stored local file for a photo.
        uploadWelcomePost(userId, authKey, networkId, body, temporaryUserpostId, videoUploadFile, thumbnail);
    }


    public final void uploadWelcomePost(String userId,
                                    String authKey,
                                    String networkId,
                                    String bodyText,
                                    final String temporaryUserpostId,
                                    File file,
                                    String encodedImage) {
        // Captured when the request starts, so the reply updates and reports this upload's item
        // even if a later job has replaced the fields.
        final WelcomeContent content = welcomeContent;
        final String thumbPath = thumbnailPath;
        final boolean image = isImage;
        WelcomePostsController.getInstance().uploadWelcomePost(userId, authKey, networkId, bodyText, temporaryUserpostId, file, encodedImage, new WelcomePostsController.WelcomePostsUploadListener() {
            @Override
            public void onSuccess(String userpostId, String thumbnail, String downloadUrl, String body) {


                // The item is stored again with its server id before the success broadcast goes
                // out.
                content.setUserpostId(userpostId);
                SettingsController.updateWelcomeContentArray(getApplicationContext(), content);

                Intent intent = new Intent("broadcast_welcome_file_upload_success");
                // The temporary id is sent under "dummyUserPostId", next to the server's
                // "user_post_id", so receivers can pair the two.
                intent.putExtra("from_upload_service", true);
                intent.putExtra("user_post_id", userpostId);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("body", body);
                intent.putExtra("dummyUserPostId", temporaryUserpostId);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
                broadcastUploadFailure(temporaryUserpostId, thumbPath, image);
            }

            @Override
            public void deleteWelcomePost() {
                // The stored welcome item is deleted by its temporary id when the controller calls
                // this.
                SettingsController.deleteWelcomePost(getApplicationContext(), temporaryUserpostId);

            }
        });
    }

    /**
     * Static accessors for the isImage and thumbnailPath fields of the given instance.
     */
    public static boolean isImage(UploadWelcomePostService uploadWelcomePostService) {
        return uploadWelcomePostService.isImage;
    }

    public static String getThumbnailPath(UploadWelcomePostService uploadWelcomePostService) {
        return uploadWelcomePostService.thumbnailPath;
    }
}
