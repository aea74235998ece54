/*
 * Handles one reaction upload per intent on the IntentService worker thread. An intent with no raw
 * video path sends the file at the target output path straight away. With a raw video path,
 * FfmpegOverlayService first writes the raw video plus the overlay image to that same target path,
 * and its success callback then sends that file. Each upload reads the user id, auth key and last
 * known location from SettingsController, and only failures are shown to the user, as toasts.
 */
package com.g.ralvatia.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.g.ralvatia.controllers.CreatePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.utils.ToolsAndFunctions;

import java.io.File;

import okhttp3.ResponseBody;

/**
 * Uploads a reaction to an existing user post: an image as it is, a video once its drawing has
 * been burnt in.
 */
public class UploadReactionService extends IntentService {

    public String userId,authKey;
    public String userPostId;
    public String rawVideoPath = "";
    public String targetOutputFilePath;
    public String overlayImagePath;

    /**
     * Last known location as strings, filled in just before each upload.
     */
    public String latitude, longitude;

    public UploadReactionService() {
        super("uploadReaction");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        // The extras are read without a null check. The "target_output_file_path" value names both
        // the image to send and the overlay output for a video.
        Bundle bundle = intent.getExtras();
        userPostId = bundle.getString("user_post_id");
        targetOutputFilePath = bundle.getString("target_output_file_path");
        rawVideoPath = bundle.getString("raw_video_path");
        overlayImagePath = bundle.getString("overlay_image_path");

        Log.d("UploadReaction","Upload File path :: "+targetOutputFilePath);

        // A null or empty raw path means the reaction is an image.
        if (rawVideoPath == null || rawVideoPath.length() <= 0){
            //Directly upload image reaction
            uploadImageReaction();
        } else {
            // A video reaction gets its drawing burnt in first and is then sent as the target file
            FfmpegOverlayService overlay = new FfmpegOverlayService(this, rawVideoPath, overlayImagePath, targetOutputFilePath);
            overlay.setFfmpegInterface(new FfmpegOverlayService.FfmpegInterface() {
                @Override
                public void onSuccess(String message) {
                    // The overlay has written targetOutputFilePath, which is the file
                    // uploadImageReaction sends.
                    uploadImageReaction();
                }

                @Override
                public void onError() {
                    Log.e("UploadReaction", "Overlay failed for video :: " + rawVideoPath);
                    // The overlay reports from its own thread, so the toast is shown on the main one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToolsAndFunctions.showToast(getApplicationContext(), "Reaction Upload Error");
                        }
                    });
                }
            });
            overlay.startOverlay();
        }



    }

    public final void uploadImageReaction() {
        Log.v("TAG", "REACTION::IMAGE::createReactionPost");
        final File videoUploadFile = new File(targetOutputFilePath);

        userId = SettingsController.getUserID(getApplicationContext());
        authKey = SettingsController.getAuthKey(getApplicationContext());

        // The coordinates are sent as their String.valueOf text.
        Location location = SettingsController.getLastLocation(getApplicationContext());
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());

        uploadReaction(userId, userPostId, authKey, latitude, longitude, videoUploadFile);
    }


    public final void uploadReaction(String userId,
                                String userPostId,
                                String authKey,
                                String latitude,
                                String longitude,
                                File videoUploadFile){

        CreatePostController.CreatePostListener reactionPostListener = new CreatePostController.CreatePostListener() {
            @Override
            public void onSuccess(ResponseBody response) {
                // A successful reply is only logged; its body is not read.
                Log.d("TAG", "Create REACTION POST UPLOAD API ");
            }

            @Override
            public void onError() {
                // Shows the same message as an overlay failure does, so the user sees one error
                // text for both steps.
                ToolsAndFunctions.showToast(getApplicationContext(), "Reaction Upload Error");
            }
        };

        CreatePostController.getInstance().createReactionPost(userId, userPostId, authKey, latitude, longitude, videoUploadFile, reactionPostListener);
    }




}
