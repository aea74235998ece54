/*
 * Hidden mode options from JSON: whether it is enabled, whether it starts on by default, and an
 * explanation text map.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class HiddenMode {

    @SerializedName("is_enabled")
    @Expose
    public boolean hiddenModeIsEnabled;

    @SerializedName("enabled_by_default")
    @Expose
    public boolean hiddenModeIsEnabledByDefault;

    @SerializedName("explanation")
    @Expose
    public Map<String, String> explanation;

    public boolean getHiddenModeIsEnabled() {
        return hiddenModeIsEnabled;
    }

    public void setHiddenModeIsEnabled(boolean hiddenModeIsEnabled) {
        this.hiddenModeIsEnabled = hiddenModeIsEnabled;
    }

    public boolean getHiddenModeIsEnabledByDefault() {
        return hiddenModeIsEnabledByDefault;
    }

    public void setHiddenModeIsEnabledByDefault(boolean hiddenModeIsEnabledByDefault) {
        this.hiddenModeIsEnabledByDefault = hiddenModeIsEnabledByDefault;
    }

    /**
     * Returns the stored map, or null when the "explanation" key is absent.
     */
    public Map<String, String> getExplanation() {
        return explanation;
    }

    public void setExplanation(Map<String, String> explanation) {
        this.explanation = explanation;
    }
}
