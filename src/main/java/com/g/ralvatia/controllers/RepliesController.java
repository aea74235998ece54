/*
 * Wraps the two reply endpoints of RepliesAPI: fetching one page of replies to a post, and
 * creating a reply. Each method builds a RepliesAPI proxy from the shared Retrofit instance, adds
 * the user ID and auth key saved in SettingsController, and enqueues the request so it runs
 * asynchronously. The caller's listener gets onSuccess only when the response body carries success
 * flag 1. Every other response, and any transport failure, goes to onError.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.RepliesAPI;
import com.g.ralvatia.retrofit.model.community.Post;
import com.g.ralvatia.retrofit.model.replies.CreateReplyModel;
import com.g.ralvatia.retrofit.model.replies.GetRepliesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RepliesController {

    /**
     * Created lazily by the first getInstance call. The controller keeps no other state, so each
     * request is independent of earlier ones.
     */
    public static RepliesController instance=null;

    public static RepliesController getInstance(){
        if (instance==null){
            instance=new RepliesController();
        }
        return instance;
    }

    public interface CreateReplyListener {
        void onSuccess(com.g.ralvatia.retrofit.model.community.post.Response response);
        void onError();
    }

    public interface GetRepliesListener {
        void onSuccess(List<Post> posts);
        void onError();
    }

    public void getReplies(Context context, String postId, int page, GetRepliesListener listener){

        Retrofit retrofit= RetrofitHelper.getRetrofit();
        RepliesAPI repliesAPI=retrofit.create(RepliesAPI.class);

        // The page number is sent as text built by concatenation, so page 3 goes out as "3".
        Call<GetRepliesModel> call=repliesAPI.getReplies(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), postId, ""+page);
        call.enqueue(new Callback<GetRepliesModel>() {
            @Override
            public void onResponse(Call<GetRepliesModel> call, Response<GetRepliesModel> response) {
                // The flag is checked for null before the == 1 comparison, because that comparison
                // unboxes the Integer and would throw on null. A missing body, a missing flag, or
                // any flag other than 1 all lead to onError.
                if (response!=null && response.body()!=null && response.body().getSuccess()!=null && response.body().getSuccess()==1){
                    listener.onSuccess(response.body().getPosts());
                }else{
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<GetRepliesModel> call, Throwable t) {
                // Network errors and body conversion failures arrive here, and reach the listener
                // the same way as a server refusal, so the caller cannot tell them apart.
                listener.onError();
            }
        });
    }

    public void createReply(Context context, String postId, String temporaryUserpostId, String body, String datetime, CreateReplyListener listener){

        Retrofit retrofit= RetrofitHelper.getRetrofit();
        RepliesAPI repliesAPI=retrofit.create(RepliesAPI.class);

        // Post ID, temporary userpost ID, body and datetime are forwarded as given, with no
        // parsing or checking in this method.
        Call<CreateReplyModel> call=repliesAPI.createReply(SettingsController.getUserID(context),
                SettingsController.getAuthKey(context), postId, temporaryUserpostId, body, datetime);
        call.enqueue(new Callback<CreateReplyModel>() {
            @Override
            public void onResponse(Call<CreateReplyModel> call, Response<CreateReplyModel> response) {
                // Only flag 1 counts as success. A null body or any other flag value calls
                // onError, so exactly one listener method fires.
                if (response!=null && response.body()!=null && response.body().getSuccess()!=null && response.body().getSuccess()==1){
                    listener.onSuccess(response.body().getResponse());
                }else{
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<CreateReplyModel> call, Throwable t) {
                listener.onError();
            }
        });
    }
}
