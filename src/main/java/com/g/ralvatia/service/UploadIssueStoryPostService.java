/*
 * Uploads one locally saved issue-story item in the background. onHandleWork reads the item's id
 * and post fields from the intent, loads the credentials and the stored item list, and handles
 * each entry whose temporary id matches. A photo uploads at once; a video first gets a thumbnail
 * and an overlay render, and that render's onSuccess callback continues to uploadWithThumbnail.
 * The fields carry state between these steps, so the callbacks read whatever onHandleWork stored
 * last. Outcomes go out as local broadcasts, and an upload that returns a server id writes that id
 * back into the stored list.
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

import com.g.ralvatia.R;
import com.g.ralvatia.controllers.IssueStoryPostsController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DrawFragment;
import com.g.ralvatia.retrofit.model.issueReport.IssueStoryContent;
import com.g.ralvatia.retrofit.model.issueReport.LocalIssueStoryContent;
import com.g.ralvatia.utils.ImageUtilities;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class UploadIssueStoryPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {
    public String userId;
    public String authKey;
    public String networkId;
    public String temporaryUserpostId;
    public String thumbnailPath = "";
    public String rawContentPath = "";
    public String localContentPath;
    public String overlayPath;
    public String title;
    public String description;
    public String locationId;
    public boolean isHighPriority;
    public boolean didReportAnonymously;
    public IssueStoryContent issueStoryContent;

    public HashMap<String, String> customUserDataFields;

    /**
     * Job id 11000 keys this class's work queue; JobIntentService expects one fixed id per service
     * class.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, UploadIssueStoryPostService.class, 11000, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {

        // Without extras the post fields keep their current values, which are null on a fresh
        // service.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryUserpostId = bundle.getString("temporaryUserpostID");
            title = bundle.getString("title");
            description = bundle.getString("description");
            locationId = bundle.getString("locationId");
            isHighPriority = bundle.getBoolean("is_high_priority");
            didReportAnonymously = bundle.getBoolean("did_report_anonymously");
            // The map travels as a Serializable extra and is cast unchecked; when absent it is
            // null and is handed to the upload unchanged.
            customUserDataFields = (HashMap<String, String>) intent.getSerializableExtra("customUserDataFields");
        }

        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());
        networkId = SettingsController.getNetworkId(getApplicationContext());

        // With no stored list the work ends with no upload and no broadcast.
        LocalIssueStoryContent localIssueStoryContent = SettingsController.getLocalIssueStoryContentArray(getApplicationContext());

        if (localIssueStoryContent != null) {
            List<IssueStoryContent> localIssueStoryContentList = localIssueStoryContent.getIssueStoryContents();

            // The id is checked only once a stored list exists; a null or empty id ends the work
            // silently, with no failure broadcast.
            if (temporaryUserpostId == null || !(temporaryUserpostId.length() > 0))
                return;


            // Every entry whose id matches, ignoring case, is processed, so duplicate entries
            // would each start an upload. Entries of any other content type are skipped without
            // notice.
            for (IssueStoryContent content : localIssueStoryContentList) {
                if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryUserpostId)) {

                    // All four paths derive from the temporary id: the raw file and the overlay
                    // are the render inputs, and localContentPath holds the finished media that
                    // gets uploaded.
                    thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                    localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);

                    rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
                    overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);
                    issueStoryContent = content;
                    if (content.getContentType() == IssueStoryContent.CONTENT_TYPE.VIDEO.getValue()) {
                        // The video thumbnail is built from the raw video plus the overlay, and
                        // the returned path replaces the stored one.
                        thumbnailPath = ImageUtilities.createThumbnailForVideoPost(
                                rawContentPath,
                                overlayPath,
                                thumbnailPath);
                        // the upload starts from onSuccess once the overlay has been rendered
                        FfmpegOverlayService service = new FfmpegOverlayService(UploadIssueStoryPostService.this, rawContentPath, overlayPath, localContentPath);
                        service.setFfmpegInterface(UploadIssueStoryPostService.this);
                        service.startOverlay();
                    } else if (content.getContentType() == IssueStoryContent.CONTENT_TYPE.PHOTO.getValue()) {
                        // A photo is already final at localContentPath, so its thumbnail comes
                        // from there and the upload runs straight away on this thread.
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

    /**
     * A failed render uploads nothing and reports the failure; a failed upload reports it here too.
     */
    @Override
    public void onError() {
        Intent intent = new Intent("broadcast_issue_story_file_upload_failure");

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Encodes the thumbnail as Base64 and sends the content file with the fields gathered in
     * onHandleWork; the file is named for video but holds photos too.
     */
    public final void uploadWithThumbnail() {
        File videoFile = new File(localContentPath);
        Bitmap thumbnailBitmap = BitmapFactory.decodeFile(thumbnailPath);
        // An undecodable thumbnail is replaced by the bundled camera icon, passed through
        // DrawFragment.compressBitmapToFileSize with 30 before encoding.
        if (thumbnailBitmap == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_camera);
            thumbnailBitmap = DrawFragment.compressBitmapToFileSize(bitmap, 30);
        }
        String thumbnailBase64 = ImageUtilities.getBase64ImageFromBitmap(thumbnailBitmap);
        upload(userId, authKey, networkId, temporaryUserpostId, title, description, locationId, isHighPriority, didReportAnonymously, videoFile, thumbnailBase64);
    }

    public final void upload(String userId, String authKey, String networkId, String temporaryUserpostId, String title, String description, String locationId, boolean isHighPriority, boolean didReportAnonymously, File contentFile, String thumbnailBase64) {
        // Held in a final local so the callbacks update the entry this upload began with.
        final IssueStoryContent uploadContent = issueStoryContent;
        IssueStoryPostsController.getInstance().uploadIssueStoryPost(userId, authKey, networkId, temporaryUserpostId, title, description, locationId, isHighPriority, didReportAnonymously, contentFile, thumbnailBase64, customUserDataFields, new IssueStoryPostsController.IssueStoryPostsUploadListener() {
            @Override
            public void onError() {
                UploadIssueStoryPostService.this.onError();
            }

            @Override
            public void onSuccess(String issueStoryPostId, String thumbnail, String downloadUrl) {

                // Only this success variant stores the server's post id and saves the entry back
                // before broadcasting.
                uploadContent.setUserpostId(issueStoryPostId);
                SettingsController.updateIssueStoryContentArray(getApplicationContext(), uploadContent);

                Intent intent = new Intent("broadcast_issue_story_file_upload_success");

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onSuccess() {
                Intent intent = new Intent("broadcast_issue_story_file_upload_success");

                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }
        });
    }
}
