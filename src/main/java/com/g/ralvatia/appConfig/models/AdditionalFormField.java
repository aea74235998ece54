/*
 * Gson model of one configurable form field: the API field it fills, its type, its titles, its
 * required rule, its selectable values, extra config and the home locations it is shown for.
 * FORM_FIELD_TYPES holds the type strings "input" and "select", which can be compared with type
 * through toString().
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class AdditionalFormField {

    @SerializedName("api_field")
    @Expose
    public String apiField;
    @SerializedName("type")
    @Expose
    public String type;
    /**
     * Title strings keyed exactly as in the JSON "title" object; null when that key is absent.
     */
    @SerializedName("title")
    @Expose
    public Map<String, String> title;

    public IsRequired getIsRequired() {
        return isRequired;
    }

    public void setIsRequired(IsRequired isRequired) {
        this.isRequired = isRequired;
    }

    @SerializedName("is_required")
    @Expose
    public IsRequired isRequired;
    /**
     * Options for the field, read from "values"; they stay null when the JSON has no such key.
     */
    @SerializedName("values")
    @Expose

    public List<FormFieldSelectValue> formFieldSelectValues = null;

    @SerializedName("config")
    @Expose
    public RegistrationFieldConfig registrationFieldConfig;

    /**
     * Null when the JSON omits the key, whereas an empty JSON array gives an empty list.
     */
    @SerializedName("visible_for_home_locations")
    @Expose
    public List<String> visibleForHomeLocations;

    public String getApiField() {
        return apiField;
    }

    public void setApiField(String apiField) {
        this.apiField = apiField;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

    public List<FormFieldSelectValue> getFormFieldSelectValues() {
        return formFieldSelectValues;
    }

    public List<String> getVisibleForHomeLocations() {
        return visibleForHomeLocations;
    }

    public void setVisibleForHomeLocations(List<String> visibleForHomeLocations) {
        this.visibleForHomeLocations = visibleForHomeLocations;
    }

    public void setFormFieldSelectValues(List<FormFieldSelectValue> formFieldSelectValues) {
        this.formFieldSelectValues = formFieldSelectValues;
    }

    public RegistrationFieldConfig getRegistrationFieldConfig() {
        return registrationFieldConfig;
    }

    public void setRegistrationFieldConfig(RegistrationFieldConfig registrationFieldConfig) {
        this.registrationFieldConfig = registrationFieldConfig;
    }

    /**
     * toString returns the JSON text; for example, SELECT.toString() is "select". A comparison
     * with type must therefore use toString() rather than name(), which gives "SELECT".
     */
    public enum FORM_FIELD_TYPES {
        INPUT("input"),
        SELECT("select");
        private final String text;

        private FORM_FIELD_TYPES(final String text) {
            this.text = text;
        }

        @NotNull
        @Override
        public String toString() {
            return text;
        }
    }
}
