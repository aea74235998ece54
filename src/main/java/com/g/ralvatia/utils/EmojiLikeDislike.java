/*
 * Toggles the current user's emoji reaction on a community message. It sends a like or dislike
 * request, updates the message's local reaction map at once and then refreshes the list adapter.
 * The request callbacks are empty, so the local change stands whatever the server answers.
 */
package com.g.ralvatia.utils;

import android.content.Context;

import com.g.ralvatia.chatkit.messages.MessagesListAdapter;
import com.g.ralvatia.controllers.LikePostController;
import com.g.ralvatia.controllers.SettingsController;
import com.g.ralvatia.retrofit.model.community.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmojiLikeDislike {

    public static void dislikeEmoji(Context context, String emoji, String postID) {
        LikePostController.getInstance().disLikeEmoji(context, postID, emoji, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });
    }

    public static void likeEmoji(Context context, String emoji, String postID) {
        LikePostController.getInstance().likeEmoji(context, postID, emoji, new LikePostController.LikePostListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {

            }
        });

    }

    public static void likeDisLikeEmoji(Context context, Message item, String emoji, MessagesListAdapter<Message> adapterObject, boolean openListner) {
        String currentuserid = SettingsController.getUserID(context);
        HashMap<String, List<String>> reactionUsers = new HashMap<>();
        List<String> likeUserID = new ArrayList<>();
        HashMap<String, List<String>> reaction = item.getReaction();
        if (reaction == null) {
            reaction = new HashMap<>();
        } else if (reaction.containsKey(emoji)) {
            // The list taken from the map is edited in place, so the changes below also reach that
            // map.
            likeUserID = reaction.get(emoji);
        }

        if (likeUserID.contains(currentuserid)) {
            dislikeEmoji(context, emoji, item.getUserPostId());
            likeUserID.remove(currentuserid);
            if (likeUserID.size() == 0) {
                reaction.remove(emoji);
            }

        } else {
            likeEmoji(context, emoji, item.getUserPostId());
            likeUserID.add(currentuserid);
            reaction.put(emoji, likeUserID);
        }

        item.setReaction(reaction);
        item.setShowAnimationOfReactions(emoji);
        adapterObject.update(item);
        adapterObject.notifyDataSetChanged();

    }
}
