/*
 * Reads the profile-story field settings: whether the field is enabled, whether it is mandatory,
 * and a string-to-string placeholder map. Both flags default to false when their keys are absent.
 * The placeholder can be read back only through getPlaceholder or the public field.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ProfileStory {

    @Expose
    @SerializedName("is_enabled")
    public boolean isEnabled;
    @Expose
    @SerializedName("is_mandatory")
    public boolean isMandatory;
    @Expose
    @SerializedName("placeholder")
    public HashMap<String, String> placeholder;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public HashMap<String, String> getPlaceholder() {
        return placeholder;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

}
