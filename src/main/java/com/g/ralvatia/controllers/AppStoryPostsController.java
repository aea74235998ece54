/*
 * Uploads one story image or video for a network and reports the outcome through
 * AppStoryPostsUploadListener. The file is sent as a multipart part next to text fields that
 * createTextBody builds, and the reply is read as a success only when its success field is 1.
 */
package com.g.ralvatia.controllers;

import androidx.annotation.NonNull;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.AppStoryAPI;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppStoryPostsController {

    public static AppStoryPostsController instance;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AppStoryPostsController getInstance() {
        if (instance == null) {
            instance = new AppStoryPostsController();
        }
        return instance;
    }

    public interface AppStoryPostsUploadListener {
        void onSuccess(String userPostId, String thumbnailUrl, String imageUrl);
        void onError();
    }

    /**
     * Wraps a plain string as a form-data part, so each text field goes into the same multipart
     * request as the file.
     */
    @NonNull
    public final RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    public void uploadAppStoryPost(String userId, String authKey, String networkId, String temporaryUserpostId, File uploadedFile, String thumbnail, AppStoryPostsUploadListener listener) {
        AppStoryAPI appStoryAPI = RetrofitHelper.getRetrofit().create(AppStoryAPI.class);
        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        RequestBody requestBody;
        // The media type comes only from the path text, and the check is case-sensitive. For
        // example, "/x/clip.mp4" is sent as video/mp4, while "/x/CLIP.MP4" or "/x/photo.png" is
        // sent as image/jpeg.
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        // The server sees the part under the field name "uploaded_file", with the file's own name
        // as the filename.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        // The arguments are positional and must follow the order of the uploadAppStoryPost
        // declaration, with the thumbnail after the file part.
        appStoryAPI.uploadAppStoryPost(createTextBody(userId), createTextBody(authKey),
                createTextBody(networkId), createTextBody(temporaryUserpostId), fileToUpload, createTextBody(thumbnail)).enqueue(new Callback<UploadPostCommunityResponse>() {

            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                // An HTTP error, a missing body, a null success value or any value other than 1
                // all end in onError.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    // The reply's download URL is handed to the listener as imageUrl, next to the
                    // server's userpost id and thumbnail.
                    listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(), response.body().getResponse().getDownloadUrl());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<UploadPostCommunityResponse> call, Throwable t) {
                // A network or conversion failure also ends in onError, and the Throwable is not
                // passed on.
                listener.onError();
            }
        });
    }
}
