/*
 * Uploads an issue-story post to the server as a multipart Retrofit request, with or without an
 * attached media file, and reports the outcome to a caller-supplied listener. Each text field is
 * wrapped by createTextBody as a form-data part, and survey answers become a map of such parts
 * through createTextBodies. The file variant also adds a file part labelled as MP4 video or JPEG
 * image. Both variants enqueue the call asynchronously and treat only a response body whose
 * success value equals 1 as success; every other outcome, including a transport failure, goes to
 * onError.
 */
package com.g.ralvatia.controllers;

import androidx.annotation.NonNull;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.IssueStoryAPI;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IssueStoryPostsController {

    /**
     * Callback for both upload variants; onError carries no detail, so a missing body, a non-1
     * success value and a network failure all look the same to the caller.
     */
    public interface IssueStoryPostsUploadListener {
        void onSuccess();

        /**
         * The upload with a file reports success through this overload; the one without a file
         * through the no-argument onSuccess.
         */
        void onSuccess(String postId, String thumbnailUrl, String downloadUrl);

        void onError();
    }

    /**
     * Created lazily by getInstance; the field is public, so code can also assign it directly.
     */
    public static IssueStoryPostsController instance = null;

    public static IssueStoryPostsController getInstance() {
        if (null == instance) {
            instance = new IssueStoryPostsController();
        }
        return instance;
    }

    @NonNull
    public final RequestBody createTextBody(String stringData) {
        // MultipartBody.FORM is the multipart/form-data media type, so each string is sent as a
        // plain form value.
        return RequestBody.create(MultipartBody.FORM, stringData);
    }

    /**
     * Never returns null: a null or empty input gives an empty map, so the API call always gets a
     * part map. For example, {"q1": "yes"} becomes {"q1": form part "yes"}; the result is a
     * HashMap, so input key order is not kept.
     */
    public final Map<String, RequestBody> createTextBodies(Map<String, String> params) {
        Map<String, RequestBody> bodies = new HashMap<>();
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bodies.put(entry.getKey(), createTextBody(entry.getValue()));
            }
        }
        return bodies;
    }

    /**
     * The file must be non-null, because its path is read before any check; the thumbnail goes as
     * a text part next to the file part.
     */
    public void uploadIssueStoryPost(String userId, String authKey, String networkId, String temporaryUserpostId,
                                     String title, String description, String locationId, boolean isHighPriority,
                                     boolean didReportAnonymously, File file, String thumbnail,
                                     Map<String, String> surveyResult,
                                     final IssueStoryPostsUploadListener listener) {
        IssueStoryAPI api = RetrofitHelper.getRetrofit().create(IssueStoryAPI.class);
        File fileObj = new File(file.getAbsolutePath());

        RequestBody requestBody = null;
        // The test is a substring match on the whole absolute path, not a suffix check;
        // "/media/clip.mp4" selects video/mp4, and every other path, PNG included, is labelled
        // image/jpeg.
        if (file.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), fileObj);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), fileObj);
        }

        // The server receives the file under the form field "uploaded_file", with the last path
        // segment of the file as the file name.
        MultipartBody.Part fileBody =
                MultipartBody.Part.createFormData("uploaded_file", fileObj.getName(), requestBody);

        // Text arguments follow the IssueStoryAPI declaration, which puts the location id before
        // the title and description.
        Call<UploadPostCommunityResponse> call = api.uploadIssueStoryPost(
                createTextBody(userId),
                createTextBody(authKey),
                createTextBody(networkId),
                createTextBody(temporaryUserpostId),
                createTextBody(locationId),
                createTextBody(title),
                createTextBody(description),
                isHighPriority,
                didReportAnonymously,
                fileBody,
                createTextBody(thumbnail),
                createTextBodies(surveyResult)
        );

        call.enqueue(new Callback<UploadPostCommunityResponse>() {
            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().equals(1)) {
                    // On success the listener receives the post id, thumbnail and download URL
                    // from the nested response object of the body.
                    listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(), response.body().getResponse().getDownloadUrl());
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

    /**
     * Same text fields as the file variant, but no file and no thumbnail part, and success is
     * reported through the no-argument onSuccess.
     */
    public void uploadIssueStoryPost(String userId, String authKey, String networkId, String temporaryUserpostId,
                                     String title, String description, String locationId, boolean isHighPriority,
                                     boolean didReportAnonymously, Map<String, String> surveyResult,
                                     final IssueStoryPostsUploadListener listener) {
        IssueStoryAPI api = RetrofitHelper.getRetrofit().create(IssueStoryAPI.class);
        Call<UploadPostCommunityResponse> call = api.uploadIssueStoryPost(
                createTextBody(userId),
                createTextBody(authKey),
                createTextBody(networkId),
                createTextBody(temporaryUserpostId),
                createTextBody(locationId),
                createTextBody(title),
                createTextBody(description),
                isHighPriority,
                didReportAnonymously,
                createTextBodies(surveyResult)
        );

        call.enqueue(new Callback<UploadPostCommunityResponse>() {
            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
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
