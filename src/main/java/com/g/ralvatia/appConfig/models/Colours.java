/*
 * Gson model of the theme colour set: primary and secondary colours with their text colours, plus
 * a nested default background object. Colours are raw JSON strings, and any of them may be null.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Colours {

    @SerializedName("primary")
    @Expose
    public String primary;
    @SerializedName("primary_text_colour")
    @Expose
    public String primaryTextColour;
    @SerializedName("secondary")
    @Expose
    public String secondary;
    @SerializedName("secondary_text_colour")
    @Expose
    public String secondaryTextColour;
    /**
     * Nested object parsed into DefaultBackground; null when the key is absent.
     */
    @SerializedName("default_background")
    @Expose
    public DefaultBackground defaultBackground;

    public String getPrimary() {
        return primary;
    }

    public void setPrimary(String primary) {
        this.primary = primary;
    }

    /**
     * The accessors spell "Color" while the fields and JSON keys spell "Colour", so
     * getPrimaryTextColor reads primary_text_colour.
     */
    public String getPrimaryTextColor() {
        return primaryTextColour;
    }

    public void setPrimaryTextColor(String primaryTextColor) {
        this.primaryTextColour = primaryTextColor;
    }

    public String getSecondary() {
        return secondary;
    }

    public void setSecondary(String secondary) {
        this.secondary = secondary;
    }

    public String getSecondaryTextColor() {
        return secondaryTextColour;
    }

    public void setSecondaryTextColor(String secondaryTextColor) {
        this.secondaryTextColour = secondaryTextColor;
    }

    public DefaultBackground getDefaultBackground() {
        return defaultBackground;
    }

    public void setDefaultBackground(DefaultBackground defaultBackground) {
        this.defaultBackground = defaultBackground;
    }

}
