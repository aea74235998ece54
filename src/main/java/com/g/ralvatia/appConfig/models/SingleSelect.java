/*
 * Reads a single-select option: an enabled flag that is false when its key is missing, and an
 * explanation map that is null when its key is missing.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class SingleSelect {

    @Expose
    @SerializedName("enabled")
    public boolean enabled;
    @Expose
    @SerializedName("explanation")
    public HashMap<String, String> explanation;

    public HashMap<String, String> getExplanation() {
        return explanation;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExplanation(HashMap<String, String> explanation) {
        this.explanation = explanation;
    }

}
