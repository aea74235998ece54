/*
 * Heading text styling read from JSON: font face, all-caps flag, letter spacing, colour and
 * drop-shadow flag.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Heading {

    @SerializedName("face")
    @Expose
    public String face;

    @SerializedName("all_caps")
    @Expose
    public boolean allCaps;

    /**
     * Letter spacing and colour are kept as raw strings, with no parsing or range check here.
     */
    @SerializedName("letter_spacing")
    @Expose
    public String letterSpacing;

    @SerializedName("colour")
    @Expose
    public String colour;

    @SerializedName("text_drop_shadow")
    @Expose
    public boolean textDropShadow;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * getAllCaps and isTextDropShadow use different naming styles. Gson maps the fields directly,
     * so renaming these getters leaves the JSON unchanged.
     */
    public boolean getAllCaps() {
        return allCaps;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public String getLetterSpacing() {
        return letterSpacing;
    }

    public void setLetterSpacing(String letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public boolean isTextDropShadow() {
        return textDropShadow;
    }

    public void setTextDropShadow(boolean textDropShadow) {
        this.textDropShadow = textDropShadow;
    }

}
