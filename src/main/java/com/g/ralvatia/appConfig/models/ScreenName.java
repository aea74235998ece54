/*
 * Reads the screen-name field settings: enabled and mandatory flags plus title and placeholder
 * maps. The flags are primitives, so absent keys read as false. The maps are declared as HashMap
 * rather than Map, so setters and callers work with that concrete type.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class ScreenName {

    /**
     * The accessors are named getIsEnabled and getIsMandatory, keeping the is inside the name.
     */
    @Expose
    @SerializedName("is_enabled")
    public boolean isEnabled;
    @Expose
    @SerializedName("is_mandatory")
    public boolean isMandatory;
    @Expose
    @SerializedName("title")
    public HashMap<String, String> title;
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

    public HashMap<String, String> getTitle() {
        return title;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public void setPlaceholder(HashMap<String, String> placeholder) {
        this.placeholder = placeholder;
    }

    public void setTitle(HashMap<String, String> title) {
        this.title = title;
    }

}
