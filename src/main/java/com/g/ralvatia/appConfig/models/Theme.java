/*
 * Reads the theme as three nested blocks, Colours, Chats and Text, with Text in turn holding the
 * heading and normal styles. Each block is null when its key is missing from the JSON.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Theme {

    @Expose
    @SerializedName("colours")
    public Colours colours;
    @Expose
    @SerializedName("chats")
    public Chats chats;
    @Expose
    @SerializedName("text")
    public Text text;

    public Chats getChats() {
        return chats;
    }

    public Colours getColours() {
        return colours;
    }

    public Text getText() {
        return text;
    }

    public void setChats(Chats chats) {
        this.chats = chats;
    }

    public void setColours(Colours colours) {
        this.colours = colours;
    }

    public void setText(Text text) {
        this.text = text;
    }

}
