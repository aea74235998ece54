/*
 * Sends admin posts to the server through Retrofit: it creates a text post from an outbox comment,
 * deletes a post, and uploads a post with a media file as multipart form data. Each method builds
 * an AdminPostAPI from RetrofitHelper and enqueues the call asynchronously. The outcome comes back
 * only through the listener passed in, so callers get no result on return. getInstance creates the
 * shared controller lazily, and it holds no per-request state.
 */
package com.g.ralvatia.controllers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.g.ralvatia.outbox.HubCommentOutboxModel;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.AdminPostAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdminBroadcastController {


    /**
     * Public and static, so other code can read or replace it directly; getInstance fills it on
     * first use.
     */
    public static AdminBroadcastController instance;

    public static AdminBroadcastController getInstance() {
        if (instance == null) instance = new AdminBroadcastController();
        return instance;
    }

    /**
     * Receives the outcome of uploadHubAdminPost. onSuccess gets the server post id, thumbnail
     * URL, download URL and post body, and the body is empty text when the response carries none.
     */
    public interface AdminUploadFileListener {
        void onError();
        void onSuccess(String userpostId, String thumbnailUrl, String downloadUrl, String body);
    }

    /**
     * Shared by createAdminPost and deleteAdminPost. Only createAdminPost ever calls deleteItem,
     * passing it the server message when the success flag is 0.
     */
    public interface AdminBroadcastListener {
        void onSuccess();
        void onError();
        void deleteItem(String message);

    }

    /**
     * Wraps a string as a form-data part so each text field travels alongside the file in the
     * multipart upload.
     */
    @NonNull
    public final RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    /**
     * Sends the outbox comment's temporary post id and message together with the caller's ids and
     * coordinates.
     */
    public void createAdminPost(HubCommentOutboxModel outboxModel, String userId, String authKey, String hubId,
                                String lat, String lng, String networkId, AdminBroadcastListener listener) {
        AdminPostAPI adminPostAPI = RetrofitHelper.getRetrofit().create(AdminPostAPI.class);

        Call<CreatePostModel> saveUserPostCall = adminPostAPI.createAdminPost(userId, authKey,
                hubId, outboxModel.getHubComment().getTempUserPostId(),
                lat,
                lng, outboxModel.getHubComment().getMessage(),
                networkId, "0");

        saveUserPostCall.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                Log.d("TAG", "Create Hub Comment request :: " + response.raw().request().url());
                // Success 1 reports success; success 0 hands the server message to deleteItem; a
                // null body or any other value calls onError.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                    listener.onSuccess();
                } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 0) {
                    listener.deleteItem(response.body().getMessage());
                } else {
                    listener.onError();
                }
            }
            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * The result reaches the caller only through the listener, and a transport failure also ends
     * in onError.
     */
    public void deleteAdminPost(String userId, String authKey, String hubId,
                                String postId, AdminBroadcastListener listener) {
        AdminPostAPI adminPostAPI = RetrofitHelper.getRetrofit().create(AdminPostAPI.class);

        Call<CreatePostModel> saveUserPostCall = adminPostAPI.deleteAdminPost(userId, authKey,
                hubId,
                postId);

        saveUserPostCall.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // A null body or any value other than 1 calls onError.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }
            @Override
            public void onFailure(Call<CreatePostModel> call, Throwable t) {
                listener.onError();
            }
        });
    }
    public void uploadHubAdminPost(String userId, String authKey,
                                   String hubId, String body, String temporaryUserpostId,
                                   String lat, String lng, String networkId, String thumbnail, File file, AdminUploadFileListener listener) {
        AdminPostAPI adminPostAPI = RetrofitHelper.getRetrofit().create(AdminPostAPI.class);
        // The request body reads the file from this path when the call is sent, so the file must
        // still exist at that time.
        File mFile = new File(file.getAbsolutePath());
        RequestBody requestFile;
        // The media type comes from substrings anywhere in the absolute path. "/cache/clip.mp4"
        // gives video/mp4 and "/cache/anim.gif" gives image/gif, since the GIF test ignores case.
        // Anything else, such as "/cache/photo.png", is sent as image/jpeg.
        if (file.getAbsolutePath().contains(".mp4")) {
            requestFile =
                    RequestBody.create(MediaType.parse("video/mp4"), mFile);
        } else if (file.getAbsolutePath().toUpperCase().contains("GIF")) {
            requestFile =
                    RequestBody.create(MediaType.parse("image/gif"), mFile);
        } else {
            requestFile =
                    RequestBody.create(MediaType.parse("image/jpeg"), mFile);
        }
        // The server receives the file under the form field "uploaded_file", with the file's own
        // name kept.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploaded_file", mFile.getName(), requestFile);
        RequestBody userIdBody = createTextBody(userId);
        RequestBody authKeyBody = createTextBody(authKey);
        RequestBody hubIdBody = createTextBody(hubId);
        RequestBody latBody = createTextBody(lat);
        RequestBody temporaryUserpostIdBody = createTextBody(temporaryUserpostId);
        RequestBody thumbnailBody = createTextBody(thumbnail);
        RequestBody postBody = createTextBody(body);
        RequestBody lngBody = createTextBody(lng);
        RequestBody networkIdBody = createTextBody(networkId);

        // Argument order follows uploadAdminContentPost.
        Call<UploadPostCommunityResponse> uploadCall = adminPostAPI.uploadAdminContentPost(userIdBody, authKeyBody,
                hubIdBody, latBody, lngBody, networkIdBody, postBody, temporaryUserpostIdBody, filePart, thumbnailBody);

        uploadCall.enqueue(new Callback<UploadPostCommunityResponse>() {
            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                // success is compared with equals(1), so only a value of 1 counts. A null body,
                // any other value or a transport failure all end in onError.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    String attachmentBody = "";
                    // The post and its body may be absent, so the body falls back to empty text.
                    // The id, thumbnail and download URL are passed on as returned.
                    if(response.body().getResponse().getPost() != null && response.body().getResponse().getPost().getBody() != null) {
                        attachmentBody = response.body().getResponse().getPost().getBody();
                    }
                    listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(),
                            response.body().getResponse().getDownloadUrl(), attachmentBody);
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<UploadPostCommunityResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }
}
