/*
 * Reads form styling as raw strings: background colour, text colour and corner radius. Corner
 * radius is a string too, so any units or number parsing it needs happen where it is read.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StyleForms {

    @Expose
    @SerializedName("bg_color")
    public String bgColor;
    @Expose
    @SerializedName("text_color")
    public String textColor;
    @Expose
    @SerializedName("corner_radius")
    public String cornerRadius;

    public String getBgColor() {
        return bgColor;
    }

    public String getCornerRadius() {
        return cornerRadius;
    }

    public String getTextColor() {
        return textColor;
    }


    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setCornerRadius(String cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


}
