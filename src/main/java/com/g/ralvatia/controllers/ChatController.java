/*
 * Wraps the community and chat server calls and turns each reply into calls on a small listener
 * interface. Each network method builds its API proxy from RetrofitHelper, enqueues the request
 * and treats a body whose success field is 1 as success. The join, leave and update-submit calls
 * react to a success of 0 separately. The upload methods turn strings into multipart parts with
 * createTextBody and choose the file's media type from its path. The two updateProfileData methods
 * run on a background executor and change the chat cache and stored profile kept by
 * SettingsController.
 */
package com.g.ralvatia.controllers;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.g.ralvatia.outbox.CommunityUpdateOutboxModel;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.CommunityAPI;
import com.g.ralvatia.retrofit.api.CommunityUpdateSubmitAPI;
import com.g.ralvatia.retrofit.model.CommunityUpdateResponseModel;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.ProfileData;
import com.g.ralvatia.retrofit.model.community.CreateCommunityResponse;
import com.g.ralvatia.retrofit.model.community.JoinCommunityResponse;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.community.Posts;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;
import com.g.ralvatia.retrofit.model.community.post.CreateCommunityPostResponse;
import com.g.ralvatia.retrofit.model.hub.Chat;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.ToolsAndFunctions;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatController {

    public static ChatController instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ChatController getInstance() {
        if (instance == null) {
            instance = new ChatController();
        }
        return instance;
    }

    /**
     * joinChat and leaveChat call deleteItemFromOutbox when the server answers with a success of
     * 0, and onSuccess when it answers with 1.
     */
    public interface ChatListener {
        void onSuccess();

        void onError();

        void deleteItemFromOutbox();
    }

    public interface DeletePostListener {
        void onSuccess();

        void onError();
    }

    public interface CreateCommunityListener {
        void onSuccess(String communityId);

        void onError(String message);
    }

    public interface CommunityPostsUploadListener {
        void onSuccess(String userPostId, String thumbnailUrl, String imageUrl, String captionTranslated);
        void onError();
    }

    public interface CreatePostListener {
        void onSuccess(String featuredImageUrl, com.g.ralvatia.retrofit.model.community.post.Response communityPostResponse);

        void onError();
    }

    public interface CommunityPostsListener {
        void onSuccess(Posts posts);

        void onError();
    }

    public interface CommunityUpdateSubmitListener {
        void onSuccess(CommunityUpdateResponseModel communityUpdateData);
        void onError();
    }

    /**
     * Encodes a string as a form-data part for the multipart upload calls below.
     */
    @NonNull
    public final RequestBody createTextBody(String text) {
        return RequestBody.create(MultipartBody.FORM, text);
    }

    /**
     * Success 1 calls onSuccess and success 0 calls deleteItemFromOutbox. Any other reply calls no
     * listener method at all, for example an HTTP error with no body or a success of 2. Only a
     * network failure calls onError.
     */
    public void joinChat(String chatId, String userId, String authKey, @NonNull ChatListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.joinGroupChat(chatId, userId, authKey).enqueue(new Callback<JoinCommunityResponse>() {
            @Override
            public void onResponse(Call<JoinCommunityResponse> call, Response<JoinCommunityResponse> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
                } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(0)) {
                    listener.deleteItemFromOutbox();
                }
            }

            @Override
            public void onFailure(Call<JoinCommunityResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Follows the same reply handling as joinChat: 1 calls onSuccess, 0 calls
     * deleteItemFromOutbox, a failure calls onError, and anything else calls nothing.
     */
    public void leaveChat(String chatId, String userId, String authKey, ChatController.ChatListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.leaveCommunity(chatId, userId, authKey).enqueue(new Callback<JoinCommunityResponse>() {
            @Override
            public void onResponse(Call<JoinCommunityResponse> call, Response<JoinCommunityResponse> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess();
                } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(0)) {
                    listener.deleteItemFromOutbox();
                }
            }

            @Override
            public void onFailure(Call<JoinCommunityResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * On success the listener gets the new conversation id from the reply body.
     */
    public void createCommunity(String communityName, String userId, String authKey, String lat, String lng, String hubId,
                                @NonNull CreateCommunityListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.createGroupMessage(communityName, userId, authKey, lat, lng, hubId).enqueue(new Callback<CreateCommunityResponse>() {
            @Override
            public void onResponse(Call<CreateCommunityResponse> call, Response<CreateCommunityResponse> response) {
                // The request URL is logged for every reply, before the body is checked.
                Log.d("TAG", "Request ::  " + response.raw().request().url());
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess(response.body().getConversationId());
                } else {
                    // The listener gets the HTTP status message of the reply here, not a message
                    // taken from the body.
                    listener.onError(response.message());
                }
            }

            @Override
            public void onFailure(Call<CreateCommunityResponse> call, Throwable t) {
                t.printStackTrace();
                // The Throwable's message is passed on as it is, and it may be null.
                listener.onError(t.getMessage());
            }
        });
    }

    /**
     * The arguments are reordered for the API, which takes conversationId, userId, joinedUsers,
     * the session token and fromDatetime, in that order.
     */
    public void getChatPosts(String userId, String ralvatiaSessionToken, String conversationId, String joinedUsers, String fromDatetime, @NonNull CommunityPostsListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.getCommunityPosts(conversationId, userId, joinedUsers, ralvatiaSessionToken, fromDatetime).enqueue(new Callback<Posts>() {
            @Override
            public void onResponse(Call<Posts> call, Response<Posts> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onError();
                }
                // This log runs after the listener has been called, on both the success path and
                // the error path.
                if (response.raw() != null && response.raw().request() != null && response.raw().request().url() != null) {
                    ToolsAndFunctions.showLogs("response.raw().request().url();" + response.raw().request().url());
                }
            }

            @Override
            public void onFailure(Call<Posts> call, Throwable t) {
                t.printStackTrace();
                listener.onError();
            }
        });
    }

    /**
     * The auth key is read from SettingsController rather than passed in, and the other request
     * fields come from postModel.
     */
    public void createChatPost(@NonNull Context context, String conversationId, Post postModel, @NonNull CreatePostListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.createCommunityPost(conversationId, postModel.getUserId(), SettingsController.getAuthKey(context), postModel.getLat(), postModel.getLng(), postModel.getBody(), postModel.getTemporaryUserpostId()).enqueue(new Callback<CreateCommunityPostResponse>() {
            @Override
            public void onResponse(Call<CreateCommunityPostResponse> call, Response<CreateCommunityPostResponse> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    // The first argument handed to onSuccess is the post's temporary userpost id,
                    // followed by the response object from the reply.
                    listener.onSuccess(postModel.getTemporaryUserpostId(), response.body().getResponse());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreateCommunityPostResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }

    /**
     * Uploads a file to a community together with its caption, location and options, and on
     * success reports the server ids and the caption to keep.
     */
    public void uploadCommunityPost(String communityId, String userId, String authKey, String body, String temporaryUserpostId, String lat, String lng, boolean addToProfile, String thumbnail, File uploadedFile, CommunityPostsUploadListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);

        File mFileToBeUploaded = new File(uploadedFile.getAbsolutePath());
        RequestBody requestBody;
        // The checks run in order and the first match wins. Only ".mp4" is case-sensitive; the
        // others upper-case the whole path, directory names included. For example,
        // "/data/gifs/photo.jpg" contains "GIF" and is sent as image/gif, while "/d/report.pdf" is
        // sent as application/octet-stream.
        if (uploadedFile.getAbsolutePath().contains(".mp4")) {
            requestBody = RequestBody.create(MediaType.parse("video/mp4"), mFileToBeUploaded);
        } else if (uploadedFile.getAbsolutePath().toUpperCase().contains("GIF")) {
            requestBody = RequestBody.create(MediaType.parse("image/gif"), mFileToBeUploaded);
        } else if (uploadedFile.getAbsolutePath().toUpperCase().contains("DOCX") || uploadedFile.getAbsolutePath().toUpperCase().contains("PDF")) {
            requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFileToBeUploaded);
        } else {
            requestBody = RequestBody.create(MediaType.parse("image/jpeg"), mFileToBeUploaded);
        }
        // The server receives the file under the field name "uploaded_file", with the file's own
        // name as the filename.
        MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("uploaded_file", mFileToBeUploaded.getName(), requestBody);
        // Part order must match uploadCommunityImageOrVideo; addToProfile is sent as the text
        // "true" or "false".
        communityAPI.uploadCommunityImageOrVideo(createTextBody(communityId), createTextBody(userId), createTextBody(authKey), createTextBody(body), createTextBody(lat), createTextBody(lng), createTextBody(temporaryUserpostId), createTextBody(String.valueOf(addToProfile)), createTextBody(thumbnail), fileToUpload).enqueue(new Callback<UploadPostCommunityResponse>() {

            @Override
            public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
                    // Starts with the body that was sent and replaces it only when the returned
                    // post has a body.
                    String responseCaptionTranslated = body;
                    if (response.body().getResponse().getPost() != null && response.body().getResponse().getPost().getBody() != null) {
                        responseCaptionTranslated = response.body().getResponse().getPost().getBody();
                    }
                    // The reply's download URL is passed on as imageUrl, after the userpost id and
                    // thumbnail.
                    listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(), response.body().getResponse().getDownloadUrl(), responseCaptionTranslated);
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
     * The conversation id goes first in the API call, ahead of the user id, the token and the post
     * id.
     */
    public void deleteChatPost(String userId, String ralvatiaSessionToken, String conversationId, String postId, DeletePostListener listener) {
        CommunityAPI communityAPI = RetrofitHelper.getRetrofit().create(CommunityAPI.class);
        communityAPI.deleteCommunityPost(conversationId, userId, ralvatiaSessionToken, postId).enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equals(1)) {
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

    /**
     * Like updateProfileDataWithLeftChat: marks the cached chat joined and adds it to the stored
     * profile's joined communities, off the calling thread.
     */
    public void updateProfileDataWithJoinedChat(@NonNull Context context, String conversationId) {
        // The work runs on the background executor, so this method returns before the cache or
        // profile is written.
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                Chat chatModel = SettingsController.getCommunityModel(context, conversationId);
                if (chatModel != null) {
                    chatModel.setIs_joined(true);
                    SettingsController.saveCommunityModel(context, chatModel);
                } else {
                    // When no cached chat exists, a minimal Chat is built from the conversation id
                    // and true. It is used only for the profile list and is not saved to the
                    // community cache.
                    chatModel = new Chat(null, conversationId, true);
                }
                ProfileData profileData = SettingsController.getProfileData(context);
                // Without a stored profile, only the community cache is changed.
                if (profileData != null && profileData.getProfile() != null) {
                    List<Chat> joined = profileData.getProfile().getJoinedCommunities();
                    if (joined == null) joined = new ArrayList<>();
                    // contains relies on Chat's equals method, so that method decides whether an
                    // entry already in the list counts as this chat.
                    if (!joined.contains(chatModel)) joined.add(chatModel);
                    profileData.getProfile().setJoinedCommunities(joined);
                    SettingsController.setProfileData(context, profileData);
                }
            }
        });
    }

    /**
     * Clears the joined and broadcasting flags on the cached chat and removes the chat from the
     * stored profile's joined list, working on the background executor.
     */
    public void updateProfileDataWithLeftChat(@NonNull Context context, String conversationId) {
        DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
            @Override
            public void run() {
                Chat chatModel = SettingsController.getCommunityModel(context, conversationId);
                if (chatModel != null) {
                    chatModel.setIs_joined(false);
                    chatModel.setBroadcasting(false);
                    SettingsController.saveCommunityModel(context, chatModel);
                }
                if (context != null) {
                    ProfileData profileData = SettingsController.getProfileData(context);
                    if (profileData != null) {
                        if (profileData.getProfile() != null) {
                            if (profileData.getProfile().getJoinedCommunities() != null) {
                                // Removing through the iterator lets entries be dropped while the
                                // list is walked. Every entry whose chat id matches is removed,
                                // not only the first.
                                Iterator<Chat> chatModelIterator = profileData.getProfile().getJoinedCommunities().iterator();
                                while (chatModelIterator.hasNext()) {
                                    Chat joinedChatModel = chatModelIterator.next();
                                    // Comparing from the conversationId side ignores case, and an
                                    // entry with a null chat id never matches.
                                    if (conversationId.equalsIgnoreCase(joinedChatModel.getChatId())) {
                                        chatModelIterator.remove();
                                    }
                                }
                            }
                        }
                    }
                    // The profile is written back even when no entry was removed.
                    SettingsController.setProfileData(context, profileData);
                }
            }
        });
    }

    /**
     * Serialises the outbox model to JSON with Gson and sends it with the stored user id and auth
     * key.
     */
    public void sendCommunityUpdate(@NonNull Context context, CommunityUpdateOutboxModel communityUpdateOutboxModel, @NonNull CommunityUpdateSubmitListener listener) {
        CommunityUpdateSubmitAPI communityUpdateSubmitAPI = RetrofitHelper.getRetrofit().create(CommunityUpdateSubmitAPI.class);
        communityUpdateSubmitAPI.submitCommunityUpdate(SettingsController.getUserID(context), SettingsController.getAuthKey(context), new Gson().toJson(communityUpdateOutboxModel)).enqueue(new Callback<CommunityUpdateResponseModel>() {
            @Override
            public void onResponse(Call<CommunityUpdateResponseModel> call, Response<CommunityUpdateResponseModel> response) {
                // A success of 1 hands the whole body to onSuccess and a success of 0 calls
                // onError. Any other reply, such as an HTTP error with no body, calls neither.
                if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                    listener.onSuccess(response.body());
                } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 0) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CommunityUpdateResponseModel> call, Throwable t) {
                listener.onError();
            }
        });
    }

}
