/*
 * Sends private-message requests through GetMessageConversationAPI: deleting a conversation or a
 * message, sending a text message, loading a conversation, and uploading a file with a message.
 * The simple methods enqueue the caller's Retrofit callback directly, so the caller does all reply
 * checking. uploadPrivateMessagePost instead builds a multipart request, picks the file's media
 * type from its path, and turns the reply into a PMPostsUploadListener callback.
 */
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
        // Passes the ids straight to the API; the callback receives the raw Retrofit response,
        // including error statuses.
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).deletePrivateConversation(userId, authKey, deleteConversationId).enqueue(listener);
    }

    // delete individual message
    public void deleteMessage(String user_id, String auth_key, String recipient_user_id, String conversation_id, String userpost_id, Callback<CreatePostModel> listener){
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).deletePrivateMessage(user_id, auth_key, recipient_user_id, conversation_id, userpost_id).enqueue(listener);
    }

    // send message
    public void send_message(String user_id, String auth_key, String recipient_user_id, String conversation_id, String temporary_userpost_id, String lat, String lng, String body, String datetime, Callback<CreatePrivatePostModel> listener){
        // The temporary post id and the datetime are chosen by the caller and sent as given; the
        // callback sees the raw CreatePrivatePostModel reply.
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class).createPrivateMessage(user_id, auth_key, recipient_user_id, conversation_id, temporary_userpost_id, lat, lng, body, datetime).enqueue(listener);
    }

    // get main messages
    public void get_message_conversation(String user_id, String recipient_user_id, String conversation_id, String from_datetime, String auth_key, Callback<JsonElement> listener){
        // The leading true is a fixed first argument of the API method; from_datetime is passed
        // through unchanged.
        RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class)
                .get_message_conversation(true, user_id, recipient_user_id, conversation_id, from_datetime, auth_key)
                .enqueue(listener);
    }


    /**
     * Uploads a file as the multipart field "uploaded_file" together with text fields for the
     * body, recipient, conversation, temporary post id and thumbnail.
     */
    public void uploadPrivateMessagePost(String userId, String authKey, String body, String recipientUserId, String conversationId, String temporaryUserpostId, String thumbnail, File fPath, final PMPostsUploadListener listener){

        GetMessageConversationAPI uploadAPI = RetrofitHelper.getRetrofit().create(GetMessageConversationAPI.class);

        // A new File is built from the absolute path, so the part's file name is that path's last
        // segment.
        File file = new File(fPath.getAbsolutePath());

        RequestBody fileBody;
        // The media type comes from the first matching substring test on the path, and only the
        // mp4 test is case-sensitive. "/x/CLIP.MP4" fails it and, containing no GIF, DOCX or PDF,
        // is sent as image/jpeg. "/gifs/photo.jpg" matches GIF anywhere in the path and is sent as
        // image/gif.
        if (fPath.getAbsolutePath().contains(".mp4")) {
            fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
        } else if(fPath.getAbsolutePath().toUpperCase().contains("GIF")){
            fileBody = RequestBody.create(MediaType.parse("image/gif"), file);
        } else if(fPath.getAbsolutePath().toUpperCase().contains("DOCX") || fPath.getAbsolutePath().toUpperCase().contains("PDF")){
            fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        } else {
            fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
        }
        MultipartBody.Part bodyPart = MultipartBody.Part.createFormData("uploaded_file", file.getName(), fileBody);

        RequestBody userIdBody = createTextRequestBody(userId);
        RequestBody authKeyBody = createTextRequestBody(authKey);
        RequestBody postBody = createTextRequestBody(body);

        // The argument order follows the API method: the body comes after the temporary post id.
        uploadAPI.uploadPrivateMessage(userIdBody, authKeyBody, createTextRequestBody(recipientUserId), createTextRequestBody(conversationId), createTextRequestBody(temporaryUserpostId), postBody, createTextRequestBody(thumbnail), bodyPart).enqueue(new Callback<UploadPostCommunityResponse>() {

            @Override
            public void onFailure(Call<UploadPostCommunityResponse> call, Throwable t) {

                listener.onError();

            }

            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {

                // Only a body whose success flag is 1 produces onSuccess; anything else, including
                // an error status, calls onError.
                if(response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)){

                        // The message text defaults to an empty string when the reply has no post
                        // or the post has no body.
                        String text = "";
                        if (response.body().getResponse().getPost() != null && response.body().getResponse().getPost().getBody() != null) {
                            text = response.body().getResponse().getPost().getBody();
                        }
                        // The post id, thumbnail and download URL come from the reply's response
                        // object.
                        listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(),response.body().getResponse().getDownloadUrl(), text);


                } else {
                    listener.onError();
                }

            }
        });
    }


    /**
     * Wraps a string as a part typed multipart/form-data, the media type held by
     * MultipartBody.FORM; every text field of the upload goes through here.
     */
    @NonNull
    public final RequestBody createTextRequestBody(String content){

        return RequestBody.create(MultipartBody.FORM, content);
    }
}
