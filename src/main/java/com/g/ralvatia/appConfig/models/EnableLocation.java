/*
 * Text for a location prompt: a title, a message and a disclaimer, each a string-to-string map
 * under its own JSON key. An absent key gives a null map, and looking up a missing entry gives
 * null, so callers should guard both. The getters hand back the stored maps, so edits made through
 * them persist.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class EnableLocation {

    @SerializedName("enable_location_title")
    @Expose
    public Map<String, String> enableLocationTitle;

    @SerializedName("enable_location_message")
    @Expose
    public Map<String, String> enableLocationMessage;

    /**
     * Read from disclaimer_location_message, a key separate from enable_location_message, so the
     * two texts are set independently.
     */
    @SerializedName("disclaimer_location_message")
    @Expose
    public Map<String, String> disclaimerLocationMessage;

    public Map<String, String> getEnableLocationTitle() {
        return enableLocationTitle;
    }

    public void setEnableLocationTitle(Map<String, String> enableLocationTitle) {
        this.enableLocationTitle = enableLocationTitle;
    }

    public Map<String, String> getEnableLocationMessage() {
        return enableLocationMessage;
    }

    public void setEnableLocationMessage(Map<String, String> enableLocationMessage) {
        this.enableLocationMessage = enableLocationMessage;
    }

    public Map<String, String> getDisclaimerLocationMessage() {
        return disclaimerLocationMessage;
    }

    public void setDisclaimerLocationMessage(Map<String, String> disclaimerLocationMessage) {
        this.disclaimerLocationMessage = disclaimerLocationMessage;
    }

}
