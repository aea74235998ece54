package com.g.ralvatia.controllers;

import androidx.annotation.NonNull;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.GetMessageConversationAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.CreatePrivatePostModel;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;
import com.google.gson.JsonElement;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazy singleton for private messaging; most methods pass the caller's Callback straight to
 * Retrofit, so callers handle all response checks.
 */
public class InboxController {

    public interface PMPostsUploadListener{

        void onSuccess(String post_id, String thumbnail_url, String download_url, String text);
        void onError();
    }

    public static InboxController instance;

    public static InboxController getInstance(){
        if (instance == null) instance = new InboxController();
        return instance;
    }

    // delete conversations
    public void privateMessageCoversationDelete(String userId, String authKey, String deleteConversationId, Callback<CreatePostModel> listener) {
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).deletePrivateConversation(userId, authKey, deleteConversationId).enqueue(listener);
    }

    // delete individual message
    public void deleteMessage(String user_id, String auth_key, String message_id, String user_name, String sent_date, Callback<CreatePostModel> listener){
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).deletePrivateMessage(user_id, auth_key, message_id, user_name, sent_date).enqueue(listener);
    }

    // send message
    public void send_message(String user_id, String auth_key, String sender, String receiver, String message, String hub_id, String message_id, String time_sent, String privacy, Callback<CreatePrivatePostModel> listener){
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).createPrivateMessage(user_id, auth_key, sender, receiver, message, hub_id, message_id, time_sent, privacy).enqueue(listener);
    }

    // get main messages
    public void get_message_conversation(String user_id, String auth_key, String sender, String receiver, String user_msg_type, Callback<JsonElement> listener){
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class)
                .get_message_conversation(true, user_id, auth_key, sender, receiver, user_msg_type)
                .enqueue(listener);
    }


    /**
     * Uploads a file as the multipart field "uploaded_file" together with text fields for the
     * sender, receiver, hub and timestamps.
     */
    public void uploadPrivateMessagePost(String userId, String authKey, String senderName, String receiverName, String hubId, String isSender, String timesent, File fPath, final PMPostsUploadListener listener){

        GetMessageConversationAPI uploadAPI = RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class);

        File file = new File(fPath.getAbsolutePath());

        RequestBody mFile;
        // The content type is chosen by substring on the full path, not the extension, so a
        // directory name containing "gif" or "pdf" also matches. The .mp4 check is case-sensitive
        // while the others are not.
        if (fPath.getAbsolutePath().contains(".mp4")) {
            mFile = RequestBody.create(MediaType.parse("video/mp4"), file);
        } else if(fPath.getAbsolutePath().toUpperCase().contains("GIF")){
            mFile = RequestBody.create(MediaType.parse("image/gif"), file);
        } else if(fPath.getAbsolutePath().toUpperCase().contains("DOCX") || fPath.getAbsolutePath().toUpperCase().contains("PDF")){
            mFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        } else {
            mFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
        }
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("uploaded_file", file.getName(), mFile);

        RequestBody user_id = createTextRequestBody(userId);
        RequestBody auth_key = createTextRequestBody(authKey);
        RequestBody user_name = createTextRequestBody(senderName);

        // The argument order follows the API method: receiver, hub and isSender come before the
        // sender name.
        uploadAPI.uploadPrivateMessage(user_id, auth_key, createTextRequestBody(receiverName), createTextRequestBody(hubId), createTextRequestBody(isSender), user_name, createTextRequestBody(timesent), bodyPart).enqueue(new Callback<UploadPostCommunityResponse>() {

            @Override
            public void onFailure(Call<UploadPostCommunityResponse> call, Throwable t) {

                listener.onError();

            }

            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {

                if(response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)){

                        String text = "";
                        // getResponse() itself is not null-checked; only the post and its body
                        // are, and text falls back to "".
                        if (response.body().getResponse().getPost() != null && response.body().getResponse().getPost().getBody() != null) {
                            text = response.body().getResponse().getPost().getBody();
                        }
                        listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(),response.body().getResponse().getDownloadUrl(), text);


                } else {
                    listener.onError();
                }

            }
        });
    }


    /**
     * Plain form-encoded text part; content must not be null.
     */
    @NonNull
    public final RequestBody createTextRequestBody(String content){

        return RequestBody.create(MultipartBody.FORM, content);
    }
}
