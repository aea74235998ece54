/*
 * Uploads one locally saved private-message item to a recipient in the background. onHandleWork
 * reads the ids, body and an optional content URI from the intent, looks up the stored messages
 * for that recipient and handles each entry with a matching temporary id. Videos are rendered with
 * their overlay first and continue in onSuccess, while photos and files upload at once.
 * uploadWithThumbnail picks the file to send, and uploadPrivateMessage sends it and, on success,
 * saves the server's post id back for that recipient. Each outcome is announced by a local
 * broadcast carrying the temporary id.
 */
package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.InboxController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.privateMessageContent.LocalPrivateMessagesContent;
import com.g.ralvatia.retrofit.model.privateMessageContent.PrivateMessageContent;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

public class UploadPMPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {
    public String userId;
    public String authKey;
    public String temporaryUserpostId;
    public String thumbnailPath = "";
    public String rawContentPath = "";
    public String localContentPath;
    public String overlayPath;
    public String body;
    public PrivateMessageContent content;
    public String recipientUserpostId;
    /**
     * Set only for FILE entries; it makes uploadWithThumbnail send the file behind uriPath instead
     * of the local content file.
     */
    public boolean useUriPath;
    public String uriPath;
    /**
     * True only for photos; it travels with the failure broadcast.
     */
    public boolean isImage;
    public Uri uri;
    /**
     * Static and set on every enqueue, so it always holds the context of the most recent
     * enqueueWork call.
     */
    public static Context context;

    public static void enqueueWork(Context context, Intent intent) {
        // Job id 10000 keys this class's work queue; JobIntentService expects one fixed id per
        // service class.
        enqueueWork(context, UploadPMPostService.class, 10000, intent);
        UploadPMPostService.context = context;
    }

    /**
     * Static accessor that reads the instance field; the failure broadcast is built through it.
     */
    public static String getThumbnailPath(UploadPMPostService service) {
        return service.thumbnailPath;
    }

    /**
     * Static accessor for the image flag, used by the failure broadcast.
     */
    public static boolean isImage(UploadPMPostService service) {
        return service.isImage;
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryUserpostId = bundle.getString("temporaryUserpostID");
            recipientUserpostId = bundle.getString("recipientUserpostID");
            body = bundle.getString("body");
            // Only FILE entries use this; for other types it is read and ignored.
            uriPath = bundle.getString("uriPath");
        }

        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());
        Location lastLocation = SettingsController.getLastLocation(getApplicationContext());
        String latitude = "";
        String longitude = "";
        if (lastLocation != null) {
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
        }

        // The lookup is keyed by recipient; a null result ends the work with no upload and no
        // broadcast.
        LocalPrivateMessagesContent localPMContent = SettingsController.getLocalPrivateMessagesContentArray(getApplicationContext(), recipientUserpostId);

        if (localPMContent != null) {
            List<PrivateMessageContent> localPMContentList = localPMContent.getPrivateMessageContents();

            // A null or empty id ends the work silently, with no failure broadcast.
            if (temporaryUserpostId == null || !(temporaryUserpostId.length() > 0))
                return;

            // Every entry whose id matches, ignoring case, is processed, so duplicate entries
            // would each start an upload; other content types are skipped.
            for (PrivateMessageContent content : localPMContentList) {
                if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryUserpostId)) {

                    thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                    localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);

                    // The raw file and overlay are the render inputs; localContentPath is where
                    // the finished media lives.
                    rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
                    overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);
                    this.content = content;
                    if (content.getContentType() == PrivateMessageContent.CONTENT_TYPE.VIDEO.getValue()) {
                        isImage = false;
                        thumbnailPath = ImageUtilities.createThumbnailForVideoPost(
                                rawContentPath,
                                overlayPath,
                                thumbnailPath);
                        // the upload starts from onSuccess once the overlay has been rendered
                        FfmpegOverlayService service = new FfmpegOverlayService(UploadPMPostService.this, rawContentPath, overlayPath, localContentPath);
                        service.setFfmpegInterface(UploadPMPostService.this);
                        service.startOverlay();
                    } else if (content.getContentType() == PrivateMessageContent.CONTENT_TYPE.PHOTO.getValue()) {
                        isImage = true;
                        // A photo is final at localContentPath, so the thumbnail comes from there
                        // and the upload runs at once.
                        thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath, thumbnailPath);
                        uploadWithThumbnail();
                    } else if (content.getContentType() == PrivateMessageContent.CONTENT_TYPE.FILE.getValue()) {
                        isImage = false;
                        useUriPath = true;
                        // Files reuse the photo thumbnail step on the local content; when no
                        // decodable thumbnail results, uploadWithThumbnail sends an empty
                        // thumbnail string.
                        thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath, thumbnailPath);
                        uploadWithThumbnail();
                    }
                }

            }

        }
    }

    @Override
    public void onSuccess(String path) {
        uploadWithThumbnail();
    }

    @Override
    public void onError() {
        // Reached when the overlay render fails; failed uploads reach the same broadcast through
        // broadcastUploadFailure.
        broadcastUploadFailure(temporaryUserpostId);
    }

    /**
     * The broadcast carries the thumbnail's file path rather than Base64 data, plus the temporary
     * id and image flag, so a listener can find the pending message.
     */
    private void broadcastUploadFailure(String temporaryUserpostId) {
        Intent intent = new Intent("broadcast_pm_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryUserpostId);
        intent.putExtra("thumbnail", getThumbnailPath(UploadPMPostService.this));
        intent.putExtra("isImage", isImage(UploadPMPostService.this));

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void uploadWithThumbnail() {
        File videoFile = new File(localContentPath);
        Bitmap thumbnailBitmap = BitmapFactory.decodeFile(thumbnailPath);
        // An undecodable thumbnail becomes an empty string rather than a placeholder image.
        String thumbnailBase64 = thumbnailBitmap == null ? "" : ImageUtilities.getBase64ImageFromBitmap(thumbnailBitmap);

        // For FILE entries with a URI, the resolved file system path replaces the local content
        // file; if resolving throws URISyntaxException, the local content file is sent instead and
        // a toast shows the error.
        if (useUriPath && uriPath != null) {
            uri = Uri.parse(uriPath);
            try {
                String realPath = SettingsController.getPath(getApplicationContext(), uri);
                videoFile = new File(realPath);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                ToolsAndFunctions.showToast(getApplicationContext(), "uri:- " + e.getMessage().toString());
            }
        }
        // The public message id is always passed empty here.
        uploadPrivateMessage(userId, authKey, body, "", recipientUserpostId, temporaryUserpostId, thumbnailBase64, videoFile);
    }

    public final void uploadPrivateMessage(String userId, String authKey, String body, String publicMessageId, String recipientId, String temporaryUserpostId, String thumbnailBase64, File videoFile) {
        // Held in a final local so the success callback updates the entry this upload was for.
        final PrivateMessageContent uploadContent = content;
        InboxController.getInstance().uploadPrivateMessagePost(userId, authKey, body, publicMessageId, recipientId, temporaryUserpostId, thumbnailBase64, videoFile, new InboxController.PMPostsUploadListener() {
            @Override
            public void onSuccess(String userPostId, String thumbnail, String downloadUrl, String body_response) {
                uploadContent.setUserpostId(userPostId);
                // The entry, now carrying the server's post id, is saved under the recipient
                // before listeners hear of success.
                SettingsController.updatePMContentArray(getApplicationContext(), uploadContent, recipientId);

                // The server's values travel with the temporary id, so a listener can swap its
                // pending item for the uploaded one.
                Intent intent = new Intent("broadcast_pm_file_upload_success");
                intent.putExtra("from_upload_service", true);
                intent.putExtra("user_post_id", userPostId);
                intent.putExtra("thumbnail", thumbnail);
                intent.putExtra("downloadUrl", downloadUrl);
                intent.putExtra("body", body_response);
                intent.putExtra("dummyUserPostId", temporaryUserpostId);

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
                // A failed upload sends the same broadcast as a failed render.
                broadcastUploadFailure(temporaryUserpostId);
            }
        });
    }
}
