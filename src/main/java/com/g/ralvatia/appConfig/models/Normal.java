/*
 * Reads body-text styling: colour, face and letter spacing as raw strings, plus flags for all caps
 * and a text drop shadow. Text holds one of these alongside a Heading.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Normal {

    @Expose
    @SerializedName("colour")
    public String colour;
    @Expose
    @SerializedName("face")
    public String face;
    /**
     * These are primitive booleans, so a missing key leaves them false rather than null. They are
     * read through getAllCaps and isTextDropShadow, which use different prefixes.
     */
    @Expose
    @SerializedName("all_caps")
    public boolean allCaps;
    @Expose
    @SerializedName("text_drop_shadow")
    public boolean textDropShadow;
    /**
     * Letter spacing is a string, not a number, so any unit or number parsing is left to the code
     * that reads it.
     */
    @Expose
    @SerializedName("letter_spacing")
    public String letterSpacing;

    public boolean getAllCaps() {
        return allCaps;
    }

    public String getColour() {
        return colour;
    }

    public String getFace() {
        return face;
    }

    public String getLetterSpacing() {
        return letterSpacing;
    }

    public boolean isTextDropShadow() {
        return textDropShadow;
    }

    public void setAllCaps(boolean allCaps) {
        this.allCaps = allCaps;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setLetterSpacing(String letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public void setTextDropShadow(boolean textDropShadow) {
        this.textDropShadow = textDropShadow;
    }

}
