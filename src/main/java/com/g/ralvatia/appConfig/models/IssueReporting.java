/*
 * Holds the issue-reporting part of the app configuration as Gson reads it from JSON. It has two
 * background colour strings, a string-to-string map of description placeholder text, and a list of
 * extra form field definitions. The public fields can also be reached through getters and setters
 * that neither copy nor check values.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class IssueReporting {

    @Expose
    @SerializedName("bg_start_colour")
    public String bgStartColour;
    @Expose
    @SerializedName("bg_end_colour")
    public String bgEndColour;
    @Expose
    @SerializedName("description_placeholder")
    public Map<String, String> descriptionPlaceholder;
    /**
     * This list is null, not empty, when the key is missing. The accessors use the singular names
     * getAdditionalFormField and setAdditionalFormField for it.
     */
    @Expose
    @SerializedName("additional_form_fields")
    public List<AdditionalFormField> additionalFormFields;

    public List<AdditionalFormField> getAdditionalFormField() {
        return additionalFormFields;
    }

    public String getBgEndColour() {
        return bgEndColour;
    }

    public String getBgStartColour() {
        return bgStartColour;
    }

    public Map<String, String> getDescriptionPlaceholder() {
        return descriptionPlaceholder;
    }

    public void setAdditionalFormField(List<AdditionalFormField> additionalFormFields) {
        this.additionalFormFields = additionalFormFields;
    }

    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }

    public void setDescriptionPlaceholder(Map<String, String> descriptionPlaceholder) {
        this.descriptionPlaceholder = descriptionPlaceholder;
    }

}
