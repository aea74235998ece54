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
import com.g.ralvatia.controllers.AppStoryPostsController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.fragments.DrawFragment;
import com.g.ralvatia.retrofit.model.appStoryContent.AppStoryContent;
import com.g.ralvatia.retrofit.model.appStoryContent.LocalAppStoryContent;
import com.g.ralvatia.utils.ImageUtilities;

import java.io.File;
import java.util.List;

/**
 * Uploads one locally stored app story post, identified by its temporary post id, under job id
 * 14000. Videos are first merged with their overlay through FfmpegOverlayService; photos are
 * uploaded directly.
 */
public class UploadAppStoryPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {

    private String userId;
    private String authKey;
    /**
     * Starts as an empty string so the failure broadcast has a non-null thumbnail path even when
     * no content matched.
     */
    private String thumbnailPath = "";
    private String temporaryPostId;
    private String localFilePath;
    private String overlayFilePath;
    private String rawFilePath = "";
    private boolean isImage;
    private AppStoryContent appStoryContent;
    private String networkId;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadAppStoryPostService.class, 14000, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Without extras, temporaryPostId stays null and no content is uploaded.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryPostId = bundle.getString("temporaryUserpostID");
        }

        //Get current userId
        userId = SettingsController.getUserID(getApplicationContext());
        //Get current authKey
        authKey = SettingsController.getAuthKey(getApplicationContext());
        //Get current networkId
        networkId = SettingsController.getNetworkId(getApplicationContext());

        //Get local App Story content
        LocalAppStoryContent localAppStoryContent = SettingsController.getLocalAppStoryContentArray(getApplicationContext());
        if (localAppStoryContent != null) {
            List<AppStoryContent> appStoryContentList = localAppStoryContent.getAppStoryContents();
            // A null or empty id skips the search entirely, so no broadcast is sent.
            if (temporaryPostId != null && temporaryPostId.length() > 0) {
                for (AppStoryContent content : appStoryContentList) {
                    // The match ignores case. Every matching entry is processed, so duplicate ids
                    // would start more than one upload.
                    if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryPostId)) {

                        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                        localFilePath = SettingsController.getPathForLocalContent(temporaryPostId);
                        rawFilePath = SettingsController.getPathForRawContent(temporaryPostId);
                        overlayFilePath = SettingsController.getPathForLocalContentOverlay(temporaryPostId);
                        appStoryContent = content;
                        if (content.getContentType() == AppStoryContent.CONTENT_TYPE.VIDEO.getValue()) {
                            isImage = false;
                            // The video thumbnail is built from the raw video plus the overlay,
                            // before the merged file exists.
                            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(rawFilePath, overlayFilePath, thumbnailPath);

                            /* Merge the overlay image into the raw video; the upload continues in onSuccess. */
                            FfmpegOverlayService ffmpegOverlayService = new FfmpegOverlayService(this, rawFilePath, overlayFilePath, localFilePath);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            // The upload does not start here. It continues only if
                            // FfmpegOverlayService calls onSuccess; a failed merge reaches
                            // onError, which uploads nothing and reports the failure.
                            ffmpegOverlayService.startOverlay();
                        } else if (content.getContentType() == AppStoryContent.CONTENT_TYPE.PHOTO.getValue()) {
                            isImage = true;
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localFilePath, thumbnailPath);
                            uploadPhotoStory();
                        }
                    }
                }
            }
        }
    }

    /**
     * Results are reported through local broadcasts keyed by the temporary id, so the UI can
     * replace its placeholder post.
     */
    private void uploadStoryPost(String userId,String authKey,String networkId,String temporaryPostId, File file, String thumbData) {
        final AppStoryContent uploadContent = appStoryContent;
        AppStoryPostsController.getInstance().uploadAppStoryPost(userId,authKey,networkId,temporaryPostId, file, thumbData, new AppStoryPostsController.AppStoryPostsUploadListener() {
            @Override
            public void onSuccess(String userpostId, String thumbnailUrl, String fileUrl) {
                // Stores the server id on the matched local content and persists it before
                // announcing success.
                uploadContent.setUserpostId(userpostId);
                SettingsController.updateAppStoryContentArray(getApplicationContext(), uploadContent);
                Intent intent = new Intent("broadcast_app_story_file_upload_success");
                intent.putExtra("from_upload_service", true);
                intent.putExtra("user_post_id", userpostId);
                intent.putExtra("thumbnail", thumbnailUrl);
                intent.putExtra("downloadUrl", fileUrl);
                intent.putExtra("dummyUserPostId", temporaryPostId);
                intent.putExtra("isImage", isImage);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
                broadcastUploadFailure(temporaryPostId);
            }
        });
    }

    /**
     * Uploads whatever file sits at localFilePath. For videos this is the output of the overlay
     * merge.
     */
    private void uploadPhotoStory(){

        File filePath = new File(localFilePath);
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        // If the thumbnail cannot be decoded, the camera icon compressed with the value 30 is used
        // instead, so a thumbnail is always sent.
        if (bitmap == null) {
            bitmap = DrawFragment.compressBitmapToFileSize(BitmapFactory.decodeResource(this.getResources(),
                    R.drawable.icon_camera), 30);
        }
        String bitmapEncodeBase64 = ImageUtilities.getBase64ImageFromBitmap(bitmap);
        uploadStoryPost(userId, authKey, networkId, temporaryPostId, filePath, bitmapEncodeBase64);
    }

    @Override
    public void onSuccess(String outputFilePath) {
        // The output path argument is ignored; the upload reads localFilePath, which was passed to
        // the merge as its destination.
        uploadPhotoStory();
    }

    @Override
    public void onError() {
        broadcastUploadFailure(temporaryPostId);
    }

    private void broadcastUploadFailure(String temporaryPostId) {
        Intent intent = new Intent("broadcast_app_story_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryPostId);
        // On failure the local thumbnail path is sent back, not a URL, along with whether
        // the post was an image.
        intent.putExtra("thumbnail", thumbnailPath);
        intent.putExtra("isImage", isImage);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
