/*
 * Reads the texts of one prompt: a title, a message and a disclaimer, each a string-to-string map.
 * Registration uses this type for many of its prompts, each under its own key.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class PermissionMessage {

    @Expose
    @SerializedName("title")
    public Map<String, String> title;
    @Expose
    @SerializedName("message")
    public Map<String, String> message;
    /**
     * The JSON key is "declaimer" while the field and its accessors say disclaimer. The key has to
     * match the JSON exactly for the value to be read.
     */
    @Expose
    @SerializedName("declaimer")
    public Map<String, String> disclaimer;

    public Map<String, String> getDisclaimer() {
        return disclaimer;
    }

    public Map<String, String> getMessage() {
        return message;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public void setDisclaimer(Map<String, String> disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setMessage(Map<String, String> message) {
        this.message = message;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

}
