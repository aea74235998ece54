/*
 * Uploads one stored profile story item per job. The item is either the one named by the intent's
 * temporary id or, failing that, the first stored item that has no server user post id yet. Photos
 * are thumbnailed and uploaded at once. Videos first get their overlay burnt in by
 * FfmpegOverlayService, and the job thread blocks on a latch until the overlay callback has
 * started the upload or reported failure. The instance fields carry the chosen item, its file
 * paths and the caller's ResultReceiver from onHandleWork to the callbacks and to uploadContent,
 * and the upload listener then updates the stored item, the outbox and the receiver.
 */
package com.g.ralvatia.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.g.ralvatia.controllers.CreatePostController;
import com.g.ralvatia.controllers.ProfileImageStoryController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.outbox.OutboxDeleteItemController;
import com.g.ralvatia.retrofit.model.profile_Content.LocalProfileContent;
import com.g.ralvatia.retrofit.model.profile_Content.ProfileContent;
import com.g.ralvatia.retrofit.model.profile_Content.upload_profile_content.ProfileContentStatusResponse;
import com.g.ralvatia.retrofit.model.profile_Content.upload_profile_content.ProfileContentUploadResponse;
import com.g.ralvatia.utils.ImageUtilities;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.ResponseBody;

public class UploadProfileContentService extends JobIntentService implements FfmpegOverlayService.FfmpegInterface {


    /**
     * Taken from the intent's "receiver" extra. It gets RESULT_OK or RESULT_CANCELED with the
     * temporary id under "tempUserPostId", and while it is null no result is sent at all.
     */
    public ResultReceiver resultReceiver;

    public String userId,authKey;
    public String temporaryUserpostId;
    public String thumbnailPath = "",rawContentPath = "";
    public String localContentPath,overlayPath;

    /**
     * Set once an item has been chosen for upload; while it is false after the named search, the
     * search for an unfinished item runs.
     */
    public boolean uploadStarted = false;
    public ProfileContent currentContent;
    /**
     * Created with a count of one for each video item; onSuccess and onError count it down to
     * release the job thread waiting in awaitOverlay.
     */
    private CountDownLatch overlayLatch;

    /**
     * Job id 4000 identifies this service's work to JobIntentService, which hands each enqueued
     * intent to onHandleWork on a background thread.
     */
    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, UploadProfileContentService.class, 4000, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Stored in a field so the overlay callbacks and the upload listener can reach the caller
        // after onHandleWork has moved on.
        this.resultReceiver = intent.getParcelableExtra( "receiver" );
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            temporaryUserpostId = bundle.getString("temporaryUserpostID");
        }

        // Stored items are loaded fresh for each job; a null result means there is nothing to
        // upload and the job ends without sending any result.
        LocalProfileContent localProfileContent =
                ProfileImageStoryController.getLocalProfileContentArray(getApplicationContext());

        //Check for any local profile content
        if (localProfileContent != null){

            List<ProfileContent> profileContentList = localProfileContent.getProfileContent();
            // The named id is tried first; a null or empty id goes straight to the search for an
            // unfinished item below.
            if (temporaryUserpostId != null && temporaryUserpostId.length() > 0) {
                // The loop does not break on a match, so every stored item whose id matches,
                // ignoring case, is processed in turn.
                for (ProfileContent content : profileContentList) {
                    // A stored item with a null temporary id simply does not match, because
                    // equalsIgnoreCase is called on the requested id.
                    if (temporaryUserpostId.equalsIgnoreCase(content.getTemporaryUserpostId())) {

                        // All four paths are derived from the temporary id. For a video,
                        // rawContentPath and overlayPath are the ffmpeg inputs and
                        // localContentPath is its output, which is the file later uploaded; for a
                        // photo, localContentPath is the stored image itself.
                        thumbnailPath = SettingsController.getPathForLocalContentThumbnail(content.getTemporaryUserpostId());
                        localContentPath = SettingsController.getPathForLocalContent(temporaryUserpostId);
                        rawContentPath = SettingsController.getPathForRawContent(temporaryUserpostId);
                        overlayPath = SettingsController.getPathForLocalContentOverlay(temporaryUserpostId);

                        currentContent = content;


                        //If it is video post then do ffmpeg processing after that upload it.
                        if (content.getContentType() == ProfileContent.CONTENT_TYPE.VIDEO.getValue()) {
                            uploadStarted = true;
                            // The video thumbnail is built from the raw video and the overlay
                            // image, and the path it returns replaces the default one.
                            thumbnailPath = ImageUtilities.createThumbnailForVideoPost(
                                    rawContentPath, overlayPath, thumbnailPath);
                            FfmpegOverlayService ffmpegOverlayService =
                                    new FfmpegOverlayService(this, rawContentPath,
                                            overlayPath, localContentPath);
                            // The latch exists before startOverlay, so a callback that fires at
                            // once still finds it.
                            overlayLatch = new CountDownLatch(1);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            ffmpegOverlayService.startOverlay();

                            // The item is stored as processing while ffmpeg runs; uploadContent
                            // clears the flag again before the request is sent.
                            currentContent.setProcessing(true);
                            ProfileImageStoryController.updateProfileStoryContentArray(
                                    getApplicationContext(), currentContent);
                            // Blocks this job thread until onSuccess or onError counts the latch
                            // down.
                            awaitOverlay();
                        }
                        //Directly upload image post
                        else if (content.getContentType() == ProfileContent.CONTENT_TYPE.PHOTO.getValue()) {
                            // A photo needs no overlay step, so its thumbnail is made from the
                            // local file and the upload starts on this thread.
                            uploadStarted = true;
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath,thumbnailPath);
                            uploadContent();

                        }
                    }
                }
            }

                // Reached when no id was given, when no stored item matched, or when the matched
                // item was neither a video nor a photo.
                if (!uploadStarted) {
                    // Picks the first item in stored order with a null or empty server user post
                    // id. Items without a temporary id are skipped because no paths can be derived
                    // for them.
                    for (ProfileContent content : profileContentList) {
                        //Find unfinished item if any
                        if (content.getUserpostId() == null || content.getUserpostId().length() < 1) {

                            String pendingTemporaryUserpostId = content.getTemporaryUserpostId();

                            if (pendingTemporaryUserpostId == null)
                                continue;

                            localContentPath =
                                    SettingsController.getPathForLocalContent(
                                            pendingTemporaryUserpostId);
                            rawContentPath =
                                    SettingsController.getPathForRawContent(
                                            pendingTemporaryUserpostId);
                            overlayPath =
                                    SettingsController.getPathForLocalContentOverlay(pendingTemporaryUserpostId);

                            uploadStarted = true;
                            currentContent = content;
                            break;
                        }
                    }

                    // If the search found nothing and no item matched before, currentContent is
                    // still null and the job ends here.
                    if (currentContent != null) {
                        // Only the default thumbnail path is set here. The photo branch
                        // regenerates the thumbnail, while a video's stored thumbnail is decoded
                        // as it is.
                        thumbnailPath =
                                SettingsController.getPathForLocalContentThumbnail(
                                        currentContent.getTemporaryUserpostId()
                                );

                        Log.d("UploadProfile","Upload File path :: "+localContentPath);

                        //If it is video post then do ffmpeg processing after that upload it.
                        if (currentContent.getContentType() == ProfileContent.CONTENT_TYPE.VIDEO.getValue()) {

                            // Same sequence as the named path: create the latch, start ffmpeg,
                            // store the processing flag, then wait.
                            FfmpegOverlayService ffmpegOverlayService =
                                    new FfmpegOverlayService(this, rawContentPath,
                                            overlayPath, localContentPath);
                            overlayLatch = new CountDownLatch(1);
                            ffmpegOverlayService.setFfmpegInterface(this);
                            ffmpegOverlayService.startOverlay();

                            currentContent.setProcessing(true);
                            ProfileImageStoryController.updateProfileStoryContentArray(
                                    getApplicationContext(), currentContent);
                            awaitOverlay();
                        }
                        //Directly upload image post
                        else if (currentContent.getContentType() == ProfileContent.CONTENT_TYPE.PHOTO.getValue()) {
                            thumbnailPath = ImageUtilities.createThumbnailFromImage(localContentPath,thumbnailPath);
                            uploadContent();
                        }
                    }
                }
        }

    }

    /**
     * Uploads the content once the ffmpeg overlay has finished.
     */
    @Override
    public void onSuccess(String outputFileName) {
        // The upload runs on the overlay's callback thread. The latch is released in finally, so
        // the job thread resumes even if uploadContent throws.
        try {
            uploadContent();
        } finally {
            overlayLatch.countDown();
        }
    }

    @Override
    public void onError() {
        // On an overlay failure only the receiver is told; the stored item keeps its processing
        // flag set to true.
        if (getResultReceiver(UploadProfileContentService.this) != null) {
            Bundle resultData = new Bundle();
            resultData.putString("tempUserPostId",currentContent.getTemporaryUserpostId());
            getResultReceiver(UploadProfileContentService.this).send(Activity.RESULT_CANCELED, resultData);
        }
        overlayLatch.countDown();
    }

    /**
     * The next job waits until the overlay has handed its item to the upload, so it cannot
     * overwrite the fields that the overlay callback reads.
     */
    private void awaitOverlay() {
        try {
            overlayLatch.await();
        } catch (InterruptedException e) {
            // When interrupted, the wait ends early and the thread's interrupt status is set again
            // so later code can still see it.
            Thread.currentThread().interrupt();
        }
    }

    public final void uploadContent(){

        // This is the ffmpeg output for a video, or the stored local file for a photo.
        final File videoUploadFile = new File(localContentPath);

        // A thumbnail that cannot be decoded leaves the Base64 string empty, and the upload still
        // goes ahead with it.
        Bitmap bitmap = BitmapFactory.decodeFile(thumbnailPath);
        String thumbnail = "";

        if (bitmap == null){

        }
        else{
            thumbnail = ImageUtilities.getBase64ImageFromBitmap(bitmap);
        }

        // Credentials are read at upload time, not when the job starts.
        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());
        // Example: with the order [b, c] and item id a, the order sent is [a, b, c]; if a is
        // already listed, the order is sent unchanged.
        List<String> profileContentOrder = ProfileImageStoryController.getProfileStoryOrder(getApplicationContext());

        // The new item is put at the front of the story order, and only once. The id of the item
        // actually being uploaded is used, which in the fallback path may differ from the named id.
        String orderTemporaryUserpostId = currentContent != null
                ? currentContent.getTemporaryUserpostId() : temporaryUserpostId;
        if (!profileContentOrder.contains(orderTemporaryUserpostId)){
            profileContentOrder.add(0,orderTemporaryUserpostId);
        }

        // Nothing is sent when no item was chosen. The processing flag is cleared and stored
        // before the request goes out.
        if (currentContent != null) {
            currentContent.setProcessing(false);
            ProfileImageStoryController.updateProfileStoryContentArray(
                    getApplicationContext(), currentContent);

            uploadProfileContent(userId, authKey, videoUploadFile, thumbnail,
                    profileContentOrder, currentContent.getTemporaryUserpostId());
        }


    }


    public final void uploadProfileContent(final String userId,
                                       final String authKey,
                                       final File file,
                                       final String encodedImage,
                                       final List<String> profileOrder,
                                       final String temporaryUserpostId){

        // The reply can arrive after the next job has replaced the fields, so it updates the item
        // and receiver of this upload.
        final ProfileContent content = currentContent;
        final ResultReceiver receiver = resultReceiver;
        final CreatePostController.CreatePostListener uploadProfileContentListener = new CreatePostController.CreatePostListener() {
            @Override
            public void onSuccess(ResponseBody response) {
                try {
                    Log.d("UploadProfile", "Upload Profile Content Success :: " + response);

                    ProfileContentUploadResponse profileContentUploadResponse = null;

                    try{
                        // The body is read once as a string and parsed with Gson. A read or parse
                        // failure leaves the response null, and the code below then treats it as a
                        // failed upload.
                        String responseString = response.string();
                        Gson gson = new Gson();
                        profileContentUploadResponse = gson.fromJson(responseString, ProfileContentUploadResponse.class);
                    } catch (IOException | JsonParseException ioException) {
                        ioException.printStackTrace();
                    }

                    // Only success == 1 counts as uploaded; any other value, or an unparsed body,
                    // sends RESULT_CANCELED.
                    if (profileContentUploadResponse != null && profileContentUploadResponse.getSuccess() == 1) {
                        final ProfileContentStatusResponse profileContentStatusResponse = profileContentUploadResponse.getResponse();

                        String userPostId = profileContentStatusResponse.getUserpostId();
                        //If Upload Is Success Then Update Current Content User Post Id
                        content.setUserpostId(userPostId);
                        if (receiver != null) {
                            Bundle resultData = new Bundle();
                            resultData.putString("tempUserPostId",content.getTemporaryUserpostId());
                            receiver.send(Activity.RESULT_OK, resultData);

                        }

                        // After the receiver is told, the outbox entry for this temporary id is
                        // removed and the item, now holding its server id, is stored again.
                        OutboxDeleteItemController.removeProfileContentOutboxModel(
                                getApplicationContext(),
                                content.getTemporaryUserpostId()
                        );

                        ProfileImageStoryController.updateProfileStoryContentArray(
                                getApplicationContext(), content);

                        // The storage entry keyed by the temporary id gets the new server id. A
                        // null or empty server story list skips the check for deleted stories.
                        ProfileImageStoryController.updateProfileContentStorageItemWithUserpostID(
                                getApplicationContext(),content.getTemporaryUserpostId(),
                                content.getUserpostId());
                        //delete local list of story array if user post id not exists
                        if (profileContentStatusResponse.getNewProfileStoryUserpostArray() != null &&
                                profileContentStatusResponse.getNewProfileStoryUserpostArray().size() > 0)
                            ProfileImageStoryController.checkLocalProfileStoryArrayForDeletedStories(
                                    getApplicationContext(), profileContentStatusResponse.getNewProfileStoryUserpostArray());

                    } else {
                        if (receiver != null) {
                            Bundle resultData = new Bundle();
                            resultData.putString("tempUserPostId",content.getTemporaryUserpostId());
                            receiver.send(Activity.RESULT_CANCELED, resultData);

                        }
                        //If Upload Fails Then Mark It As Failed
                    }
                } catch (Exception ex) {

                }
            }

            @Override
            public void onError() {
                // A network error only shows a toast. No result goes to the receiver, and the item
                // stays without a server id, so a later job with no named id can pick it up again.
                ToolsAndFunctions.showToast(getApplicationContext(), "Upload Error");
            }
        };
        // The request goes through the shared CreatePostController. The listener uses the item and
        // receiver captured above, not the fields.
        CreatePostController.getInstance().uploadProfileContent(userId, authKey, file, encodedImage, profileOrder, temporaryUserpostId, uploadProfileContentListener);
    }


    /**
     * Static accessor for the receiver field of the given instance.
     */
    public static ResultReceiver getResultReceiver(UploadProfileContentService uploadProfileContentService) {
        return  uploadProfileContentService.resultReceiver;
    }


}
