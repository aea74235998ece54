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

import com.g.ralvatia.controllers.ChatController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.community.communityContent.ChatContent;
import com.g.ralvatia.retrofit.model.community.communityContent.LocalCommunityContent;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Uploads one locally stored chat post for a community, under job id 6000. It handles video
 * (merged with an overlay first), photo and file content.
 */
public class UploadChatPostService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {

    private Uri uri;
    private String uriPath;
    private String userId;
    private String authKey;
    private String thumbnailPath = "";
    private String body;
    private String temporaryPostId;
    private String localFilePath;
    private String overlayFilePath;
    private String rawFilePath = "";
    private boolean isImage;
    private boolean isFile;
    /**
     * This is never set to true in this class, so uploads always pass false for notification.
     */
    private boolean shouldNotify = false;
    private String communityId;
    private static Context appContext;
    private String latitude;
    private String longitude;
    private ChatContent chatContent;

    public static void enqueueWork(Context context, Intent work) {
       enqueueWork(context, UploadChatPostService.class, 6000, work);
        // Stores the caller's context statically after enqueueing. It keeps whatever context was
        // last passed here.
        appContext = context;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryPostId = bundle.getString("temporaryUserpostID");
            communityId = bundle.getString("community_id");
            body = bundle.getString("body");
            uriPath = bundle.getString("uriPath");
        }

        //Get current userId
        userId = SettingsController.getUserID(getApplicationContext());
        //Get current authKey
        authKey = SettingsController.getAuthKey(getApplicationContext());

        //Get current geo location
        Location location = SettingsController.getLastLocation(getApplicationContext());
        // Without a saved location, latitude and longitude stay null and are passed to the upload
        // that way.
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

        //Get local community content
        LocalCommunityContent localCommunityContent = SettingsController.getLocalCommunityContentArray(getApplicationContext(), communityId);
        if (localCommunityContent != null) {
            List<ChatContent> commCommentList = localCommunityContent.getChatContentList();
            if (temporaryPostId != null && temporaryPostId.length() > 0) {
                for (ChatContent content : commCommentList) {
                    // The match ignores case, and every matching entry starts its own processing.
                    if (content.getTemporaryUserpostId().equalsIgnoreCase(temporaryPostId)) {

                        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                        localFilePath = SettingsController.getPathForLocalContent(temporaryPostId);
                        rawFilePath = SettingsController.getPathForRawContent(temporaryPostId);
                        overlayFilePath = SettingsController.getPathForLocalContentOverlay(temporaryPostId);
                        chatContent = content;
                        if (content.getContentType() == ChatContent.CONTENT_TYPE.VIDEO.getValue()) {
                            isImage = false;
                            isFile = false;
                            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(rawFilePath, overlayFilePath, thumbnailPath);

                            /* Merge the overlay image into the raw video; the upload continues in onSuccess. */
                            FfmpegOverlayService ffmpegOverlayService = new FfmpegOverlayService(this, rawFilePath, overlayFilePath, localFilePath);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            ffmpegOverlayService.startOverlay();
                        } else if (content.getContentType() == ChatContent.CONTENT_TYPE.PHOTO.getValue()) {
                            isImage = true;
                            isFile = false;
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localFilePath, thumbnailPath);
                            uploadChatContent();
                        } else if (content.getContentType() == ChatContent.CONTENT_TYPE.FILE.getValue()) {
                            isImage = false;
                            isFile = true;
                            // A thumbnail is attempted for files as well. If decoding fails, the
                            // encoded thumbnail stays an empty string.
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localFilePath, thumbnailPath);
                            uploadChatContent();
                        }
                    }
                }
            }
        }
    }



    private void uploadChatPost(String communityId,String userID,String authKey,String body, String temporaryUserpostID,
                                    String latitude,String longitude,boolean shouldNotify, String imgData, File file) {
        final ChatContent uploadContent = chatContent;
        ChatController.CommunityPostsUploadListener listener = new ChatController.CommunityPostsUploadListener() {
            @Override
            public void onSuccess(String userpostId, String thumbnailUrl, String fileUrl, String messageBody) {
                uploadContent.setUserpostId(userpostId);
                // Persists the server id on the matched chat content within this community before
                // broadcasting success.
                SettingsController.updateCommunityStoryContentArray(getApplicationContext(), uploadContent, communityId);
                Intent intent = new Intent("broadcast_file_upload_success");
                intent.putExtra("from_upload_service", true);
                intent.putExtra("user_post_id", userpostId);
                intent.putExtra("thumbnail", thumbnailUrl);
                intent.putExtra("downloadUrl", fileUrl);
                intent.putExtra("body", messageBody);
                intent.putExtra("dummyUserPostId", temporaryUserpostID);
                LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
            }

            @Override
            public void onError() {
                broadcastUploadFailure(temporaryUserpostID);
            }
        };
        ChatController.getInstance().uploadCommunityPost(communityId, userID, authKey, body, temporaryUserpostID, latitude, longitude, shouldNotify, imgData, file,listener);
    }

    private void uploadChatContent(){

        File filePath = new File(localFilePath);
        // Unlike the app story service, there is no fallback image: an undecodable thumbnail is
        // sent as an empty string.
        String bitmapEncodeBase64 = "";
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        if (bitmap != null) {
            bitmapEncodeBase64 = ImageUtilities.getBase64ImageFromBitmap(bitmap);
        }
        // For file posts with a uriPath, the file resolved from the URI replaces localFilePath. If
        // the URI cannot be resolved, the local path is kept and a toast shows the message.
        if(isFile) {
            if(uriPath != null) {
                uri = Uri.parse(uriPath);
                try {
                    String path = SettingsController.getPath(getApplicationContext(), uri);
                    filePath = new File(path);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                    ToolsAndFunctions.showToast(getApplicationContext(), "uri:- " + e.getMessage().toString());
                }

            }
        }
        uploadChatPost(communityId,userId,authKey,body,temporaryPostId,latitude,longitude,shouldNotify,bitmapEncodeBase64, filePath);

    }

    @Override
    public void onSuccess(String outputFilePath) {
        // Continues the video path after the overlay merge. A failed merge ends in onError,
        // which broadcasts the failure.
        uploadChatContent();
    }

    @Override
    public void onError() {
        broadcastUploadFailure(temporaryPostId);
    }

    private void broadcastUploadFailure(String temporaryUserpostID) {
        Intent intent = new Intent("broadcast_file_upload_failure");
        intent.putExtra("dummyUserPostId", temporaryUserpostID);
        // The failure broadcast carries the local thumbnail path and both type flags, so
        // the receiver can rebuild the pending item.
        intent.putExtra("thumbnail", thumbnailPath);
        intent.putExtra("isImage", isImage);
        intent.putExtra("isFile", isFile);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
