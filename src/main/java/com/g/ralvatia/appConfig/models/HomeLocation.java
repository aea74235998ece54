/*
 * Settings for a home location field. It holds enabled and mandatory flags, a nested IsRequired
 * rule, a SingleSelect object from key is_single_select, a title map and a placeholder map. The
 * booleans read false when missing, while the object and map fields read null.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class HomeLocation {

    @SerializedName("is_enabled")
    @Expose
    public boolean isEnabled;

    @SerializedName("is_mandatory")
    @Expose
    public boolean isMandatory;

    @SerializedName("is_required")
    @Expose
    public IsRequired isRequired;

    /**
     * The Java name drops the "is_" prefix of its JSON key.
     */
    @SerializedName("is_single_select")
    @Expose
    public SingleSelect singleSelect;

    @SerializedName("title")
    @Expose
    public Map<String, String> title;

    /**
     * Declared as HashMap rather than Map, so its getter and setter are tied to that concrete
     * class, while title uses the Map interface.
     */
    @SerializedName("placeholder")
    @Expose
    public HashMap<String, String> placeholder;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public IsRequired getIsRequired() {
        return isRequired;
    }

    public SingleSelect getSingleSelect() {
        return singleSelect;
    }

    public Map<String, String> getTitle() {
        return title;
    }



    public HashMap<String, String> getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(HashMap<String, String> placeholder) {
        this.placeholder = placeholder;
    }
}
