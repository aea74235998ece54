/*
 * Sends per-post and per-user actions to the server through Retrofit: like and unlike, emoji
 * reactions, report, block and unblock, pin and unpin, and mute and unmute. Each action is a
 * single asynchronous call authenticated with the user id and auth key that SettingsController
 * reads for the given Context at call time. Every method follows the same path: create the
 * LikePostAPI, pick the endpoint, enqueue, then call onSuccess only when the body reports success
 * 1, and onError for any other value, a missing body or a transport failure. The pin methods
 * choose their endpoint by comparing a flag with the mutable pinState field; the mute method
 * compares with MUTE_CHAT.
 */
package com.g.ralvatia.controllers;

import android.content.Context;

import com.g.ralvatia.retrofit.RetrofitHelper;
import com.g.ralvatia.retrofit.api.LikePostAPI;
import com.g.ralvatia.retrofit.model.CreatePostModel;
import com.g.ralvatia.retrofit.model.GenericSuccessModel;
import com.g.ralvatia.utils.ToolsAndFunctions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikePostController {

    /**
     * The flags come in pairs: 0 requests the action and 1 reverses it, so the block pair and the
     * mute pair share the same numbers.
     */
    public static final int BLOCK_USER = 0;
    /**
     * muteUnMuteMessage mutes only on this value; 1 (UN_MUTE_CHAT) or any other int unmutes.
     */
    public static final int MUTE_CHAT = 0;
    public static final int UN_BLOCK_USER = 1;
    public static final int UN_MUTE_CHAT = 1;

    /**
     * Lazily created shared instance; because pinState lives on it, changing pinState affects
     * every caller that goes through getInstance.
     */
    public static LikePostController instance = null;

    // Value of pin_unpin that selects pinning; any other value unpins
    public int pinState = 0;


    /**
     * Carries no payload in either direction, so callers that need fresh post state must fetch it
     * themselves after onSuccess.
     */
    public interface LikePostListener {
        void onSuccess();

        void onError();
    }

    public static LikePostController getInstance() {
        if (null == instance) {
            instance = new LikePostController();
        }
        return instance;
    }

    public void likePost(final Context context, String postId,
                         final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        // The credentials are read from SettingsController when the call is built, so a user id or
        // key changed later does not affect a request already queued.
        Call<CreatePostModel> call = api.likePost(SettingsController.getUserID(context), SettingsController.getAuthKey(context), postId);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // The null check on getSuccess must come first, because intValue on a null success
                // value would throw inside the callback instead of reaching onError.
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().intValue() == 1) {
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
     * Adds a reaction to the post; the emoji string is sent as given, with no check in this
     * method.
     */
    public void likeEmoji(final Context context, String postId,String emoji,
                         final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call = api.likeEmoji(SettingsController.getUserID(context), SettingsController.getAuthKey(context), postId,emoji);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().intValue() == 1) {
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
     * Removes an emoji reaction; it takes the same arguments as likeEmoji and posts to the
     * matching removal endpoint.
     */
    public void disLikeEmoji(final Context context, String postId,String emoji,
                          final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call = api.disLikeEmoji(SettingsController.getUserID(context), SettingsController.getAuthKey(context), postId,emoji);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().intValue() == 1) {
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
     * A true isBlock calls the block endpoint and false the unblock endpoint; unlike the other
     * actions, the response is parsed as GenericSuccessModel, which also carries a message for the
     * user.
     */
    public void blockUnblockUser(final Context context,String blockUserId,boolean isBlock,
                          final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<GenericSuccessModel> call;
        if(isBlock)
        {
         call = api.blockUser(SettingsController.getUserID(context), SettingsController.getAuthKey(context), blockUserId);
        }
        else {
            call = api.unblockUser(SettingsController.getUserID(context), SettingsController.getAuthKey(context), blockUserId);
        }
        call.enqueue(new Callback<GenericSuccessModel>() {
            @Override
            public void onResponse(Call<GenericSuccessModel> call, Response<GenericSuccessModel> response) {
                ToolsAndFunctions.showLogs("blockUnblockUserOnResponse");
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess()==1) {
                    // The server's message is shown as a toast only on success and before the
                    // listener runs, so the Context passed in must still be able to show a toast
                    // when the response arrives.
                    ToolsAndFunctions.showToast(context,response.body().getMessage());
                    listener.onSuccess();
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<GenericSuccessModel> call, Throwable t) {
                ToolsAndFunctions.showLogs("blockUnblockUserOnFailure");
                listener.onError();
            }
        });
    }

    /**
     * Undoes likePost by calling the dislikePost endpoint with the same user id, auth key and post
     * id.
     */
    public void unlikePost(Context context, String postId,
                           final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call = api.dislikePost(SettingsController.getUserID(context), SettingsController.getAuthKey(context), postId);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().intValue() == 1) {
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
     * Reports the post; success means only that the server accepted the report, and no report data
     * comes back.
     */
    public void reportPost(Context context, String postId,
                           final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call = api.reportPost(SettingsController.getUserID(context), SettingsController.getAuthKey(context), postId);
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null
                        && response.body().getSuccess() != null
                        && response.body().getSuccess().intValue() == 1) {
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
     * Pins when pin_unpin equals pinState and unpins otherwise; with the default pinState of 0, a
     * value of 0 pins and 1 unpins. If pinState is set to 1, the same arguments have the opposite
     * effect here and in pinUnPinMessage.
     */
    public void pinUnPinMessageHome(final Context context, String userPostId, final int pin_unpin, final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call;
        if (pin_unpin == pinState) {
           call = api.pinnedMessageHome(SettingsController.getUserID(context), SettingsController.getAuthKey(context), userPostId);
        } else {
            call = api.unPinnedMessageHome(SettingsController.getUserID(context), SettingsController.getAuthKey(context), userPostId);
        }
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                // Unboxing the success value for the comparison with 1 is guarded by the null
                // check before it.
                if (response != null && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 1) {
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
     * Acts on a chat id rather than a post id; the flag is compared with the constant MUTE_CHAT,
     * so unlike the pin methods its meaning cannot change at run time.
     */
    public void muteUnMuteMessage(final Context context, String chatId, final int mute_unmute, final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call;
        if (mute_unmute == MUTE_CHAT) {
            call = api.muteMessageHome(SettingsController.getUserID(context), SettingsController.getAuthKey(context), chatId);
        } else {
            call = api.unMuteMessageHome(SettingsController.getUserID(context), SettingsController.getAuthKey(context), chatId);
        }
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 1) {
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
     * Community-scoped variant of pinUnPinMessageHome: it sends the community id as well, and uses
     * the same pinState rule to choose between pinning and unpinning.
     */
    public void pinUnPinMessage(final Context context, String userPostId, String communityId, final int pin_unpin, final LikePostListener listener) {
        LikePostAPI api = RetrofitHelper.getRetrofit().create(LikePostAPI.class);
        Call<CreatePostModel> call;
        if (pin_unpin == pinState) {
            call = api.pinnedMessage(SettingsController.getUserID(context), SettingsController.getAuthKey(context), userPostId, communityId);
        } else {
            call = api.unPinnedMessage(SettingsController.getUserID(context), SettingsController.getAuthKey(context), userPostId, communityId);
        }
        call.enqueue(new Callback<CreatePostModel>() {
            @Override
            public void onResponse(Call<CreatePostModel> call, Response<CreatePostModel> response) {
                if (response != null && response.body() != null && response.body().getSuccess() != null
                        && response.body().getSuccess() == 1) {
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

}
