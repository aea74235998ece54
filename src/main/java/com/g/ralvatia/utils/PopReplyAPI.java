/*
 * Likes or unlikes a post by id through the LikePostController singleton; both listener callbacks
 * are empty, so neither success nor failure reaches the caller.
 */
package com.g.ralvatia.utils;

import android.content.Context;

import com.g.ralvatia.controllers.LikePostController;

public class PopReplyAPI {

    public static void setLikeReply(Context context, String postId) {

        LikePostController.getInstance().likePost(context, postId, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    public static void setUnLikeReply(Context context, String postId) {

        LikePostController.getInstance().unlikePost(context, postId, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

}
