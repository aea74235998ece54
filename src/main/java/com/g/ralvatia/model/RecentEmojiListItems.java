/*
 * A mutable row for a recent emoji: its text, selected and animation flags and a use count, with
 * three constructors that fill different subsets.
 */
package com.g.ralvatia.model;

public class RecentEmojiListItems {

    public String emojiText;
    /**
     * Both flags start false; no constructor sets isAnimation, so only setIsAnimation changes it.
     */
    public boolean isSelected = false;
    public boolean isAnimation = false;
    /**
     * Left at 0 by the no-argument and two-argument constructors.
     */
    public int emojiCount;

    public RecentEmojiListItems() {
    }

    public int getEmojiCount() {
        return emojiCount;
    }

    public String getEmojiText() {
        return emojiText;
    }

    public boolean getIsAnimation() {
        return isAnimation;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setEmojiCount(int emojiCount) {
        this.emojiCount = emojiCount;
    }

    public void setEmojiText(String emojiText) {
        this.emojiText = emojiText;
    }

    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public RecentEmojiListItems(String emojiText, boolean isSelected) {
        this.emojiText = emojiText;
        this.isSelected = isSelected;
    }

    /**
     * The only constructor that sets a count, e.g. some text, true and 5 give a selected row with
     * count 5 and isAnimation still false.
     */
    public RecentEmojiListItems(String emojiText, boolean isSelected , int emojiCount){
        this.emojiText = emojiText;
        this.isSelected = isSelected;
        this.emojiCount = emojiCount;
    }
}
