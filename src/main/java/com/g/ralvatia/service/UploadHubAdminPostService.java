package com.g.ralvatia.service;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.AdminBroadcastController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.HubAdminContent.HubAdminContent;
import com.g.ralvatia.retrofit.model.HubAdminContent.LocalHubAdminContent;
import com.g.ralvatia.utils.ImageUtilities;

import java.io.File;
import java.util.List;

/**
 * Uploads one locally stored hub admin post, selected by hubId and temporary post id, under job id
 * 13000. Videos are merged with their overlay before upload; photos are uploaded directly.
 */
public class UploadHubAdminPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {

    private String userId;
    private String authKey;
    private String networkId;
    private String thumbnailPath = "";
    private String body;
    private String temporaryPostId;
    private String localFilePath;
    private String overlayFilePath;
    private String rawFilePath = "";
    private boolean isImage;
    private HubAdminContent hubAdminContent;
    private String latitude;
    private String longitude;
    private String hubId;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadHubAdminPostService.class, 13000, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        // Without extras, hubId and temporaryPostId stay null, so no content is found and nothing
        // is uploaded.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryPostId = bundle.getString("temporaryUserpostID");
            hubId = bundle.getString("hubId");
            body = bundle.getString("body");
        }

        //Get current userId
        userId = SettingsController.getUserID(getApplicationContext());
        //Get current authKey
        authKey = SettingsController.getAuthKey(getApplicationContext());
        //Get current networkId
        networkId = SettingsController.getNetworkId(getApplicationContext());
        //Get current geo location
        Location location = SettingsController.getLastLocation(getApplicationContext());
        // Coordinates stay null when no location was saved, and are passed to the upload that way.
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

        //Get local hubAdmin content
        LocalHubAdminContent localHubAdminContent = SettingsController.getLocalHubAdminContentArray(getApplicationContext(), hubId);
        if (localHubAdminContent != null) {
            List<HubAdminContent> hubContentList = localHubAdminContent.getHubContentList();
            if (temporaryPostId != null && temporaryPostId.length() > 0) {
                for (HubAdminContent content : hubContentList) {
                    // The match ignores case. Each matching entry triggers processing, so
                    // duplicate ids would upload more than once.
                    if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryPostId)) {

                        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                        localFilePath = SettingsController.getPathForLocalContent(temporaryPostId);
                        rawFilePath = SettingsController.getPathForRawContent(temporaryPostId);
                        overlayFilePath = SettingsController.getPathForLocalContentOverlay(temporaryPostId);
                        hubAdminContent = content;
                        if (content.getContentType() == HubAdminContent.CONTENT_TYPE.VIDEO.getValue()) {
                            isImage = false;
                            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(rawFilePath, overlayFilePath, thumbnailPath);

                            FfmpegOverlayService ffmpegOverlayService = new FfmpegOverlayService(this, rawFilePath, overlayFilePath, localFilePath);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            // The upload resumes in onSuccess after the merge writes
                            // localFilePath. A failed merge ends in onError, which broadcasts the
                            // failure.
                            ffmpegOverlayService.startOverlay();
                        } else if (content.getContentType() == HubAdminContent.CONTENT_TYPE.PHOTO.getValue()) {
                            isImage = true;
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localFilePath, thumbnailPath);
                            uploadPhotoWithThumbnail();
                        }
                    }
                }
            }
        }
    }

    private void uploadHubPost(String userId,String authKey,String hubId,String body, String temporaryUserpostID,
                               String latitude,String longitude,String networkId, String imgData, File file) {
        final HubAdminContent uploadContent = hubAdminContent;

        AdminBroadcastController.getInstance().uploadHubAdminPost(userId, authKey,hubId,body,temporaryUserpostID,latitude,longitude,networkId,imgData,file, new AdminBroadcastController.AdminUploadFileListener() {
            @Override
            public void onSuccess(String userpostId, String thumbnailUrl, String fileUrl, String messageBody) {
                uploadContent.setUserpostId(userpostId);
                // Persists the server id on the matched hub admin content for this hub before
                // broadcasting success.
                SettingsController.updateHubAdminContentArray(getApplicationContext(), uploadContent, hubId);
                Intent intent = new Intent("broadcast_hub_admin_file_upload_success");
                intent.putExtra("from_upload_service", true);
                intent.putExtra("user_post_id", userpostId);
                intent.putExtra("thumbnail", thumbnailUrl);
                intent.putExtra("downloadUrl", fileUrl);
                // Only this service's success broadcast also carries isImage.
                intent.putExtra("isImage", isImage);
                intent.putExtra("body", messageBody);
                intent.putExtra("dummyUserPostId", temporaryUserpostID);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
                broadcastUploadFailure(temporaryUserpostID);
            }
        });
    }

    private void uploadPhotoWithThumbnail(){

        File filePath = new File(localFilePath);
        // An undecodable thumbnail is sent as an empty string rather than replaced with a fallback
        // image.
        String bitmapEncodeBase64 = "";
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        if (bitmap != null) {
            bitmapEncodeBase64 = ImageUtilities.getBase64ImageFromBitmap(bitmap);
        }
        uploadHubPost(userId,authKey,hubId,body,temporaryPostId,latitude,longitude,networkId,bitmapEncodeBase64, filePath);

    }

    @Override
    public void onSuccess(String outputFilePath) {
        // The output path argument is ignored, since it was given localFilePath as its
        // destination.
        uploadPhotoWithThumbnail();
    }

    @Override
    public void onError() {
        broadcastUploadFailure(temporaryPostId);
    }

    private void broadcastUploadFailure(String temporaryUserpostID) {
        Intent intent = new Intent("broadcast_hub_admin_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryUserpostID);
        intent.putExtra("thumbnail", thumbnailPath);
        intent.putExtra("isImage", isImage);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
