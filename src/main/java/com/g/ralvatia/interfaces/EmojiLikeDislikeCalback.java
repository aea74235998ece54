/*
 * Reports an emoji reaction on a Message, with the clicked recent-emoji list and a long-press
 * flag.
 */
package com.g.ralvatia.interfaces;

import com.g.ralvatia.model.RecentEmojiListItems;
import com.g.ralvatia.retrofit.model.community.model.Message;

public interface EmojiLikeDislikeCalback {
    void emojiLikedDislike(int emojiCode, String emoji, Message post, RecentEmojiListItems clickedList  ,boolean isOnLongPress);
}
