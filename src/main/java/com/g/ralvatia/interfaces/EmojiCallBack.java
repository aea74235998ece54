/*
 * Reports a chosen emoji by code and text, and flags picks made from recents.
 */
package com.g.ralvatia.interfaces;

public interface EmojiCallBack {
    public void emojiSelected(int emojiCode, String emoji, boolean isRecents);
}
