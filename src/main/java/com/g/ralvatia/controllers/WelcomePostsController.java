/*
 * Singleton entry point for welcome-post network calls: creating, deleting, uploading with media,
 * and fetching either the plain welcome feed or the landing page. Each method builds a
 * WelcomePostsAPI call from RetrofitHelper, enqueues it, and turns the response into calls on one
 * of the nested listener interfaces; transport failures become onError. Fetches filter their
 * results through BannedUsersUtils before notifying the listener, then save them through
 * SettingsController on a background executor, so stored copies are written after the caller
 * already has the data. The plain welcome feed hands its response handling to
 * WelcomePostsCallback.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import androidx.annotation.NonNull;

import com.g.ralvatia.model.FeaturedEventModel;
import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.WelcomePostsAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.FeaturedContentModel;
import com.g.ralvatia.retrofit.model.JoinedCommunityPostsItem;
import com.g.ralvatia.retrofit.model.LandingPageModel;
import com.g.ralvatia.retrofit.model.WelcomePostsModel;
import com.g.ralvatia.retrofit.model.community.UploadPostCommunityResponse;
import com.g.ralvatia.retrofit.model.hub.HubStory;
import com.g.ralvatia.tasksExecutor.DefaultExecutorSupplier;
import com.g.ralvatia.utils.BannedUsersUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WelcomePostsController {

    public static WelcomePostsController instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards, as long as
     * nothing reassigns the public field.
     */
    public static WelcomePostsController getInstance() {
        if (instance == null)
            instance = new WelcomePostsController();
        return instance;
    }

    /**
     * Results for the plain welcome feed and for deletion; in this class, onDeleted is called only
     * by deleteWelcomePost.
     */
    public interface WelcomePostsListener {
        void onSuccess(ArrayList<WelcomePostsModel.Message> messages, String welcomeMessage);

        void onError();

        void onDeleted();
    }

    /**
     * Landing-page results: messages is the merged and sorted feed, pinnedMessages is the separate
     * pinned list with every entry flagged, and appStories is the filtered story list.
     */
    public interface LandingPostListener {
        void onSuccess(ArrayList<WelcomePostsModel.Message> messages,
                       ArrayList<WelcomePostsModel.Message> pinnedMessages, ArrayList<HubStory> appStories, String welcomeMessage);

        void onError();
    }

    public interface WelcomePostCreatedListener {
        void onSuccess();

        void onError();
    }

    /**
     * Upload results: deleteWelcomePost is called when the server answers without success 1, and
     * onError only when the request itself fails.
     */
    public interface WelcomePostsUploadListener {
        void onSuccess(String postId, String thumbnailUrl, String downloadUrl, String postBody);

        void onError();

        void deleteWelcomePost();
    }

    /**
     * Sends the post fields unchanged, including temporaryUserpostId and datetime; the listener
     * only learns whether the server reported success.
     */
    public void createWelcomePost(String userId, String
            authToken, String networkId, String temporaryUserpostId, String latitude, String
                                          longitude, String body, String datetime, WelcomePostCreatedListener welcomePostCreatedListener) {
        RetrofitHelper.getRetrofit().create(WelcomePostsAPI.class).createWelcomePost(userId, authToken, networkId, temporaryUserpostId, latitude, longitude, body, datetime)
                .enqueue(new Callback<CreatePostModel>() {
                    @Override
                    public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                        // onSuccess is called only when success is exactly 1. A null body, a null
                        // success flag or any other value reports onError.
                        if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                            welcomePostCreatedListener.onSuccess();
                        } else
                            welcomePostCreatedListener.onError();

                    }

                    @Override
                    public void onFailure(Call<CreatePostModel> call, Throwable t) {
                        welcomePostCreatedListener.onError();
                    }
                });

    }

    /**
     * Reports through a WelcomePostsListener, using only its onDeleted and onError.
     */
    public void deleteWelcomePost(String userId, String
            authToken, String networkId, String userPostId, WelcomePostsListener welcomePostsListener) {

        RetrofitHelper.getRetrofit().create(WelcomePostsAPI.class).deleteWelcomePost(userId, authToken, networkId, userPostId)
                .enqueue(new Callback<CreatePostModel>() {
                    @Override
                    public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                        // Success values 1 and 0 both report onDeleted. Any other value, or a
                        // missing body, reports onError.
                        if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 1) {
                            welcomePostsListener.onDeleted();
                        } else if (response != null && response.body() != null && response.body().getSuccess() != null && response.body().getSuccess() == 0)
                            welcomePostsListener.onDeleted();
                        else
                            welcomePostsListener.onError();

                    }

                    @Override
                    public void onFailure(Call<CreatePostModel> call, Throwable t) {
                        welcomePostsListener.onError();
                    }
                });

    }

    /**
     * Fetches the landing page for a network and builds one feed from the server's messages plus
     * the posts of joined communities. It then flags pinned posts and saves featured contents and
     * events, notifies the listener, and finally saves the feed in the background.
     */
    public void getLandingPagePosts(Context context, String userId, String authToken, String networkId, String
            fromDatetime, LandingPostListener listener) {
        RetrofitHelper.getRetrofit().create(WelcomePostsAPI.class).getLandingPagePosts(userId, authToken, networkId, fromDatetime)
                .enqueue(new Callback<LandingPageModel>() {
                    @Override
                    public void onResponse(Call<LandingPageModel> call, Response<LandingPageModel> response) {
                        if (response != null && response.body() != null) {
                            // Only a success value of 1 is treated as data; any other value
                            // reports onError.
                            if (response.body().getSuccess() == 1) {
                                // finalMessages is a fresh list, so community posts can be
                                // appended without changing the server's messages list.
                                final ArrayList<WelcomePostsModel.Message> finalMessages = new ArrayList<>();
                                final ArrayList<WelcomePostsModel.Message> messages = (ArrayList<WelcomePostsModel.Message>) response.body().getMessages();
                                final ArrayList<WelcomePostsModel.Message> pinnedMessages = (ArrayList<WelcomePostsModel.Message>) response.body().getPinnedMessages();
                                ArrayList<JoinedCommunityPostsItem> joinedCommunityPostsItem = (ArrayList<JoinedCommunityPostsItem>) response.body().getJoinedCommunityPosts();

                                // Filtering runs before messages are copied into finalMessages, so
                                // the merged feed takes the list as filterContent left it.
                                BannedUsersUtils.filterContent(context, messages);
                                BannedUsersUtils.filterContent(context, pinnedMessages);

                                finalMessages.addAll(messages);

                                // Posts from joined communities are merged into the feed, tagged with their community
                                if (joinedCommunityPostsItem != null && !joinedCommunityPostsItem.isEmpty()) {
                                    for (JoinedCommunityPostsItem joinedCommunity : joinedCommunityPostsItem) {
                                        if (joinedCommunity.getPosts() != null) {
                                            for (WelcomePostsModel.Message post : joinedCommunity.getPosts()) {
                                                // Each community post object is changed in place to
                                                // carry its community before it joins the feed; a
                                                // community whose posts are null adds nothing.
                                                post.setCommunity(joinedCommunity.getCommunity());
                                                finalMessages.add(post);
                                            }
                                        }

                                    }


                                }

                                // Flags the pinned list's own objects; those objects are not added
                                // to finalMessages here.
                                pinMessages(pinnedMessages);

                                // Sorting uses Message's natural ordering after all sources are
                                // merged, so community posts take their place by that ordering
                                // rather than staying at the end.
                                Collections.sort(finalMessages);

                                final String welcomeMessage = response.body().getWelcomeMessage();
                                ArrayList<FeaturedContentModel> featuredContents = response.body().getFeaturedContents();
                                // Featured contents and events are saved on the callback thread
                                // before the listener is told, unlike the feed, which is saved
                                // afterwards on the background executor.
                                SettingsController.saveFeaturedContents(context, featuredContents);
                                ArrayList<FeaturedEventModel> featuredEvents = response.body().getFeaturedEvents();
                                SettingsController.saveFeaturedEvents(context, featuredEvents);

                                final ArrayList<HubStory> appStories = response.body().getAppStories();
                                BannedUsersUtils.filterContent(context, appStories);

                                listener.onSuccess(finalMessages, pinnedMessages, appStories, response.body().getWelcomeMessage());

                                // The runnable captures the same list objects given to the
                                // listener and writes the feed, the pinned posts and the welcome
                                // message, in that order.
                                DefaultExecutorSupplier.getInstance().forBackgroundTasks().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        SettingsController.saveWelcomePosts(context, finalMessages);
                                        SettingsController.savePinnedPosts(context, pinnedMessages);
                                        SettingsController.setWelcomeMessage(context, welcomeMessage);
                                    }
                                });


                            } else
                                listener.onError();
                        } else {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<LandingPageModel> call, Throwable t) {
                        listener.onError();
                    }
                });

    }


    /**
     * Marks every message in the list as pinned by changing the objects in place; a null or empty
     * list is left alone.
     */
    public final void pinMessages(ArrayList<WelcomePostsModel.Message> messages) {
        if (messages != null && messages.size() > 0) {
            for (WelcomePostsModel.Message msg : messages) {
                msg.setIsPinned(true);
            }
        }

    }


    /**
     * WelcomePostsCallback does the response handling, filtering and background saving, and gets
     * this context for the save.
     */
    public void getWelcomePosts(Context context, String userId, String
            authToken, String networkId, String fromDatetime, WelcomePostsListener listener) {
        RetrofitHelper.getRetrofit().create(WelcomePostsAPI.class).getWelcomePosts(userId, authToken, networkId, fromDatetime)
                .enqueue(new WelcomePostsCallback(this, context, listener));

    }

    /**
     * Uploads a media post as a multipart form: the file goes in a part with a MIME type guessed
     * from its path, and each text field is sent as its own form part.
     */
    public void uploadWelcomePost(String userId, String
            authToken, String networkId, String body, String temporaryUserpostId, File
                                          file, String thumbnail, WelcomePostsUploadListener listener) {
        WelcomePostsAPI apiInterface = RetrofitHelper.getRetrofit().create(WelcomePostsAPI.class);
        File file1 = new File(file.getAbsolutePath());
        RequestBody requestFile;
        // The type is chosen from the whole absolute path, not only the extension. A path
        // containing .mp4 (case-sensitive) gives video/mp4. Otherwise one containing GIF in any
        // case gives image/gif, and anything else is image/jpeg. For example,
        // /sdcard/gifs/clip.mp4 is video/mp4 because the .mp4 test comes first, while
        // /sdcard/gifs/pic.png is image/gif.
        if (file.getAbsolutePath().contains(".mp4"))
            requestFile = RequestBody.create(MediaType.parse("video/mp4"), file1);
        else if (file.getAbsolutePath().toUpperCase().contains("GIF"))
            requestFile = RequestBody.create(MediaType.parse("image/gif"), file1);
        else
            requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file1);

        // Sent under the form field uploaded_file, with the file's own name as the filename.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("uploaded_file", file1.getName(), requestFile);

        RequestBody userIdPart = toFormBody(userId);
        RequestBody authKeyPart = toFormBody(authToken);
        RequestBody networkIdPart = toFormBody(networkId);
        RequestBody bodyPart = toFormBody(body);
        RequestBody temporaryUserpostIdPart = toFormBody(temporaryUserpostId);
        RequestBody thumbnailPart = toFormBody(thumbnail);


        // Argument order follows the API method's signature.
        apiInterface.uploadWelcomeContentPost(userIdPart, authKeyPart, bodyPart, networkIdPart, temporaryUserpostIdPart, filePart, thumbnailPart)
                .enqueue(new Callback<UploadPostCommunityResponse>() {
                    @Override
                    public void onResponse(Call<UploadPostCommunityResponse> call, Response<UploadPostCommunityResponse> response) {
                        // Success must be exactly 1; a missing body or flag, or any other value,
                        // falls through to deleteWelcomePost below.
                        if (response != null && response.body() != null && response.body().getSuccess() != null
                                && response.body().getSuccess().equals(1)) {
                            // The post body defaults to an empty string when the response has no
                            // post or the post has no body.
                            String finalMsg = "";
                            if (response.body().getResponse().getPost() != null && response.body().getResponse().getPost().getBody() != null)
                                finalMsg = response.body().getResponse().getPost().getBody();

                            listener.onSuccess(response.body().getResponse().getUserpostId(), response.body().getResponse().getThumbnail(), response.body().getResponse().getDownloadUrl(), finalMsg);
                        } else {
                            // A reply without success 1 reports deleteWelcomePost, leaving onError
                            // for requests that fail outright.
                            listener.deleteWelcomePost();


                        }


                    }

                    @Override
                    public void onFailure(Call<UploadPostCommunityResponse> call, Throwable t) {
                        listener.onError();

                    }
                });

    }

    /**
     * Wraps a text value as a part with the multipart/form-data media type; used for each non-file
     * field of the upload.
     */
    @NonNull
    public final RequestBody toFormBody(String str) {
        return RequestBody.create(MultipartBody.FORM, str);
    }

}
