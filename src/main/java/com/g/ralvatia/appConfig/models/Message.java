/*
 * Reads one title and subtitle pair of string-to-string maps, and these objects are the elements
 * of OpeningSlide's messages list.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Message {

    @Expose
    @SerializedName("title")
    public Map<String, String> title;
    @Expose
    @SerializedName("subtitle")
    public Map<String, String> subtitle;

    /**
     * This is the only constructor, so code must pass both maps to it. Gson can still build these
     * objects from JSON by setting the fields directly.
     */
    public Message(Map<String, String> title, Map<String, String> subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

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
