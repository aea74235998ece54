/*
 * Uploads one locally saved hub post in the background and reports the outcome twice: through the
 * ResultReceiver passed in the intent, when present, and through a local broadcast. onHandleWork
 * reads the temporary id and hub id, loads credentials, the last known location and the hub's
 * stored post list, and handles each entry with a matching id. Photos upload at once, while videos
 * are first rendered with their overlay and continue in onSuccess. uploadHubPost sends the file
 * and thumbnail and parses the raw response itself; only a parsed response with success flag 1
 * counts as success, and that stores the server's post id back into the hub list.
 */
package com.g.ralvatia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.g.ralvatia.controllers.CreatePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.hubContent.HubContent;
import com.g.ralvatia.retrofit.model.hubContent.HubContentUploadResponse;
import com.g.ralvatia.retrofit.model.hubContent.LocalHubContent;
import com.g.ralvatia.utils.ImageUtilities;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public class UploadPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {
    public String userId;
    public String authKey;
    public String temporaryUserpostId;
    public String thumbnailPath = "";
    public String rawContentPath = "";
    public String localContentPath;
    public String overlayPath;
    public HubContent hubContent;
    public String hubId;
    public boolean isImage;
    /**
     * Stay null when no last location is known, and are passed to the server that way.
     */
    public String latitude, longitude;
    /**
     * Optional; each send checks it for null first, and each result bundle carries the temporary
     * id as tempUserPostId.
     */
    public ResultReceiver resultReceiver;

    public static void enqueueWork(Context context, Intent intent) {
        // Job id 5000 keys this class's work queue; JobIntentService expects one fixed id per
        // service class.
        enqueueWork(context, UploadPostService.class, 5000, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Read before the bundle check; a missing extra leaves the receiver null, so results then
        // go out only by broadcast.
        resultReceiver = intent.getParcelableExtra("receiver");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryUserpostId = bundle.getString("temporaryUserpostID");
            hubId = bundle.getString("hubId");
        }

        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());
        Location lastLocation = SettingsController.getLastLocation(getApplicationContext());

        if (lastLocation != null) {
            latitude = String.valueOf(lastLocation.getLatitude());
            longitude = String.valueOf(lastLocation.getLongitude());
        }

        // Stored posts are kept per hub; a null result ends the work with nothing uploaded or
        // reported.
        LocalHubContent localHubContent = SettingsController.getLocalHubContentArray(getApplicationContext(), hubId);

        if (localHubContent != null) {
            List<HubContent> localHubContentList = localHubContent.getHubContentList();

            // A null or empty id ends the work silently, reaching neither the receiver nor a
            // broadcast.
            if (temporaryUserpostId == null || !(temporaryUserpostId.length() > 0))
                return;

            // Every entry whose id matches, ignoring case, is processed, so duplicates would each
            // upload; other content types are skipped.
            for (HubContent content : localHubContentList) {
                if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryUserpostId)) {

                    thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                    localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);

                    rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
                    overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);
                    hubContent = content;
                    if (content.getContentType() == HubContent.CONTENT_TYPE.VIDEO.getValue()) {
                        isImage = false;
                        // The video thumbnail is built from the raw video plus overlay before the
                        // render writes the final file to localContentPath.
                        thumbnailPath = ImageUtilities.createThumbnailForVideoPost(
                                rawContentPath,
                                overlayPath,
                                thumbnailPath);
                        // the upload starts from onSuccess once the overlay has been rendered
                        FfmpegOverlayService service = new FfmpegOverlayService(UploadPostService.this, rawContentPath, overlayPath, localContentPath);
                        service.setFfmpegInterface(UploadPostService.this);
                        service.startOverlay();
                    } else if (content.getContentType() == HubContent.CONTENT_TYPE.PHOTO.getValue()) {
                        isImage = true;
                        // A photo is final at localContentPath, so its thumbnail comes from there
                        // and the upload starts at once.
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
        // On a failed overlay render the receiver gets RESULT_CANCELED, and the broadcast carries
        // the thumbnail decoded again and Base64-encoded, or an empty string when the file cannot
        // be decoded.
        if (getResultReceiver(UploadPostService.this) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("tempUserPostId", temporaryUserpostId);
            getResultReceiver(UploadPostService.this).send(Activity.RESULT_CANCELED, bundle);
        }
        Bitmap thumbnailBitmap = BitmapFactory.decodeFile(thumbnailPath);
        Intent intent = new Intent("broadcast_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryUserpostId);
        intent.putExtra("thumbnail", thumbnailBitmap == null ? "" : ImageUtilities.getBase64ImageFromBitmap(thumbnailBitmap));
        intent.putExtra("isImage", isImage);

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    public final void uploadWithThumbnail() {
        File videoFile = new File(localContentPath);
        Bitmap thumbnailBitmap = BitmapFactory.decodeFile(thumbnailPath);
        // Empty when the thumbnail cannot be decoded; the upload's failure paths reuse this same
        // string.
        String thumbnailBase64 = thumbnailBitmap == null ? "" : ImageUtilities.getBase64ImageFromBitmap(thumbnailBitmap);
        uploadHubPost(userId, authKey, hubId, temporaryUserpostId, latitude, longitude, videoFile, thumbnailBase64);
    }

    public final void uploadHubPost(String userId, String authKey, String hubID, String tempUserPostID, String latitude, String longitude, File videoFile, String thumbnailBase64) {
        // Held in a final local so the callbacks update the entry this upload began with.
        final HubContent postContent = hubContent;

        CreatePostController.CreatePostListener requestListener = new CreatePostController.CreatePostListener() {
            @Override
            public void onSuccess(ResponseBody response) {

                HubContentUploadResponse hubContentUploadResponse = null;
                try {
                    // The body is read here, and a read or parse failure leaves the response null,
                    // which goes down the failure path below.
                    String stringResponse = response.string();
                    // Gson also returns null for an empty body, which likewise lands in the
                    // failure branch.
                    hubContentUploadResponse = new Gson().fromJson(stringResponse, HubContentUploadResponse.class);
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
                // A response that parses but reports any success value other than 1 is handled
                // exactly like a transport error.
                if (hubContentUploadResponse != null && hubContentUploadResponse.getSuccess() == 1) {
                    String userPostId = hubContentUploadResponse.getResponse().getUserpostId();

                    postContent.setUserpostId(userPostId);
                    if (getResultReceiver(UploadPostService.this) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tempUserPostId", postContent.getTemporaryUserpostId());
                        // The receiver is sent RESULT_OK before the hub list is saved and before
                        // the success broadcast goes out.
                        getResultReceiver(UploadPostService.this).send(Activity.RESULT_OK, bundle);
                    }
                    // Saving under hubID keeps the entry's new server id in that hub's stored
                    // list.
                    SettingsController.updateHubStoryContentArray(getApplicationContext(), postContent, hubID);

                    // The server's thumbnail and download URL travel with the temporary id so
                    // listeners can replace the pending item.
                    Intent intent = new Intent("broadcast_file_upload_success");
                    intent.putExtra("from_upload_service", true);
                    intent.putExtra("user_post_id", userPostId);
                    intent.putExtra("thumbnail", hubContentUploadResponse.getResponse().getThumbnail());
                    intent.putExtra("downloadUrl", hubContentUploadResponse.getResponse().getDownloadUrl());
                    intent.putExtra("dummyUserPostId", tempUserPostID);

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                } else {
                    // This branch and onError below send the same results: RESULT_CANCELED to the
                    // receiver and a failure broadcast with the thumbnail string computed before
                    // the upload.
                    if (getResultReceiver(UploadPostService.this) != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("tempUserPostId", postContent.getTemporaryUserpostId());
                        getResultReceiver(UploadPostService.this).send(Activity.RESULT_CANCELED, bundle);
                    }
                    Intent intent = new Intent("broadcast_file_upload_failure");
                    intent.putExtra("dummyUserPostId", tempUserPostID);
                    intent.putExtra("thumbnail", thumbnailBase64);
                    intent.putExtra("isImage", isImage(UploadPostService.this));

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                }
            }

            @Override
            public void onError() {

                if (getResultReceiver(UploadPostService.this) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("tempUserPostId", postContent.getTemporaryUserpostId());
                    getResultReceiver(UploadPostService.this).send(Activity.RESULT_CANCELED, bundle);
                }
                Intent intent = new Intent("broadcast_file_upload_failure");
                intent.putExtra("dummyUserPostId", tempUserPostID);
                intent.putExtra("thumbnail", thumbnailBase64);
                intent.putExtra("isImage", isImage(UploadPostService.this));

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

            }
        };

        // Results come back only through the listener built above.
        CreatePostController.getInstance().createPost(userId, authKey, hubID, tempUserPostID, latitude, longitude, videoFile, thumbnailBase64, requestListener);
    }

    /**
     * Static accessors read the instance's fields; the upload callbacks go through them.
     */
    public static boolean isImage(UploadPostService uploadPostService) {
        return uploadPostService.isImage;
    }

    public static ResultReceiver getResultReceiver(UploadPostService uploadPostService) {
        return uploadPostService.resultReceiver;
    }
}
