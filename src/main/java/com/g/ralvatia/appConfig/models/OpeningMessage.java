/*
 * Reads an opening message as a title and a subtitle, each a string-to-string map. Unlike Message
 * it keeps the implicit no-argument constructor, so it can be created empty and filled through its
 * setters.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OpeningMessage {

    @Expose
    @SerializedName("title")
    public Map<String, String> title;
    @Expose
    @SerializedName("subtitle")
    public Map<String, String> subtitle;

    public Map<String, String> getSubtitle() {
        return subtitle;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public void setSubtitle(Map<String, String> subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

}
