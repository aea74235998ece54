/*
 * Sends media posts to the CreatePostAPI endpoints as multipart requests and hands the raw
 * ResponseBody to a listener. Each method builds a file part named "uploaded_file" from the given
 * file, wraps its text fields with createTextBody, and enqueues the call. The methods differ in
 * what counts as success: createPost and createReactionPost need only a non-null body, while
 * createFailedPost and uploadProfileContent need an HTTP success code. Three of the four methods
 * catch exceptions thrown by the listener's onSuccess.
 */
package com.g.ralvatia.controllers;

import android.util.Log;

import androidx.annotation.NonNull;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.CreatePostAPI;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePostController {

    public static CreatePostController instance;

    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static CreatePostController getInstance() {
        if (instance == null) {
            instance = new CreatePostController();
        }
        return instance;
    }

    public interface CreatePostListener {
        void onSuccess(ResponseBody body);
        void onError();
    }

    /**
     * Has the same shape as CreatePostListener and is used only by createFailedPost.
     */
    public interface CreateFailedPostListener {
        void onSuccess(ResponseBody body);
        void onError();
    }

    @NonNull
    public final RequestBody createTextBody(String text) {
        // Turns a string into a form-data part so text fields and the file travel in one multipart
        // request.
        return RequestBody.create(MultipartBody.FORM, text);
    }

    /**
     * onError is called on network failure and for a reply with no body. An exception thrown by
     * the listener is caught and printed.
     */
    public void createPost(String userId, String authKey, String hubId, String temporaryUserpostId, String lat, String lng, File uploadedFile, String thumbnail, CreatePostListener listener) {
        // A new File is built from the absolute path, so the part's filename comes from that path.
        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        Log.d("TAG", "uploaded File :: " + mFileToBeUploaded);
        RequestBody requestBody;
        // The check is case-sensitive and looks anywhere in the path. "a.mp4" is sent as
        // video/mp4, while "A.MP4" or "a.png" is sent as image/jpeg.
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        CreatePostAPI createPostAPI = RetrofitHelper.getRetrofit().create(CreatePostAPI.class);
        // Field order must match the uploadHubPost signature; the thumbnail goes last, after the
        // file part.
        createPostAPI.uploadHubPost(createTextBody(userId), createTextBody(authKey), createTextBody(hubId), createTextBody(temporaryUserpostId), createTextBody(lat), createTextBody(lng), fileToUpload, createTextBody(thumbnail)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only a missing body sends the reply to onError. An HTTP error that still carries
                // an error-free body reaches onSuccess.
                if (response != null && response.body() != null) {
                    try {
                        listener.onSuccess(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // onError runs before the stack trace is printed.
                listener.onError();
                t.printStackTrace();
            }
        });

    }

    /**
     * Also posts through uploadHubPost. id, title, body, the isAnonymous flag (sent as "true" or
     * "false") and tag take the positions that createPost fills with hubId, temporaryUserpostId,
     * lat, lng and thumbnail.
     */
    public void createFailedPost(String userId, String authKey, String id, String title, String body, boolean isAnonymous, File uploadedFile, String tag, CreateFailedPostListener listener) {
        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        Log.d("TAG", "uploaded File :: " + mFileToBeUploaded);
        RequestBody requestBody;
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        CreatePostAPI createPostAPI = RetrofitHelper.getRetrofit().create(CreatePostAPI.class);
        createPostAPI.uploadHubPost(createTextBody(userId), createTextBody(authKey), createTextBody(id), createTextBody(title), createTextBody(body), createTextBody(String.valueOf(isAnonymous)), fileToUpload, createTextBody(tag)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // onSuccess runs for successful responses; HTTP errors and network failures call
                // onError.
                if (response != null && response.isSuccessful()) {
                    try {
                        // isSuccessful covers any 2xx code, so a 2xx reply with no body, such as a
                        // 204, passes null to onSuccess.
                        listener.onSuccess(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError();
                t.printStackTrace();
            }
        });

    }

    /**
     * Unlike the other methods, this one checks only the body and does not catch exceptions thrown
     * by the listener.
     */
    public void createReactionPost(String userId, String userPostId, String authKey, String lat, String lng, File uploadedFile, CreatePostListener listener) {
        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        Log.d("TAG", "uploaded File :: " + mFileToBeUploaded);
        RequestBody requestBody;
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        CreatePostAPI createPostAPI = RetrofitHelper.getRetrofit().create(CreatePostAPI.class);
        createPostAPI.uploadReaction(createTextBody(userId), createTextBody(userPostId), createTextBody(authKey), createTextBody(lat), createTextBody(lng), fileToUpload).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The request URL is logged for every reply before the body is checked.
                Log.d("TAG", "CREATE REACTION POST REQUEST :: " + response.raw().request().url());
                if (response.body() != null) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                listener.onError();
                t.printStackTrace();
            }
        });

    }

    /**
     * profileOrder and temporaryUserpostId are passed as-is rather than wrapped as form bodies, so
     * how they are encoded depends on the uploadProfilePost declaration.
     */
    public void uploadProfileContent(String userId, String authKey, File uploadedFile, String thumbnail, List<String> profileOrder, String temporaryUserpostId, CreatePostListener listener) {
        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        Log.d("TAG", "uploaded File :: " + mFileToBeUploaded);
        RequestBody requestBody;
        // The media type is chosen the same way as in the other uploads: a path containing ".mp4"
        // means video/mp4, and anything else means image/jpeg.
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        CreatePostAPI createPostAPI = RetrofitHelper.getRetrofit().create(CreatePostAPI.class);

        // The profileOrder list and the temporary userpost id go to the API unwrapped, unlike the
        // other fields here.
        createPostAPI.uploadProfilePost(createTextBody(userId), createTextBody(authKey), fileToUpload, createTextBody(thumbnail), profileOrder, temporaryUserpostId).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // onSuccess runs for successful responses; an HTTP error calls onError.
                if (response != null && response.isSuccessful()) {
                    try {
                        listener.onSuccess(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Both network failures and conversion failures land here.
                listener.onError();
                t.printStackTrace();
            }
        });

    }

}
