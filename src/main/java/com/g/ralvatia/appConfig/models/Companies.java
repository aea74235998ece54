/*
 * Wraps a single title map read from JSON key "title". It is null when that key is absent, and
 * getTitle returns the stored map, not a copy.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Companies {

    @SerializedName("title")
    @Expose
    public Map<String, String> title;

    public Map<String, String> getTitle() {
        return title;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

}
