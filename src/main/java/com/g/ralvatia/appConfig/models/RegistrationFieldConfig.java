/*
 * Reads the settings for one registration input field: optional maximum and minimum lengths and a
 * string-to-string placeholder map.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RegistrationFieldConfig {

    /**
     * The lengths are boxed Integers, so a missing key stays null instead of becoming 0. Unboxing
     * either one without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("max_length")
    public Integer maxLength;
    @Expose
    @SerializedName("min_length")
    public Integer minLength;
    @Expose
    @SerializedName("placeholder")
    public Map<String, String> placeholder;

    public Integer getMaxLength() {
        return maxLength;
    }

    public Integer getMinLength() {
        return minLength;
    }

    public Map<String, String> getPlaceholder() {
        return placeholder;
    }

    public void setMaxLength(Integer maxLength) {
        this.maxLength = maxLength;
    }

    public void setMinLength(Integer minLength) {
        this.minLength = minLength;
    }

    public void setPlaceholder(Map<String, String> placeholder) {
        this.placeholder = placeholder;
    }

}
