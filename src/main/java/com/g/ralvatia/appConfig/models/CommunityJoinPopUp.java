/*
 * Start and end background colour strings for the community join pop-up, read from JSON keys
 * bg_start_colour and bg_end_colour. An absent key leaves its field null, and neither value is
 * checked for format.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityJoinPopUp {

    @SerializedName("bg_start_colour")
    @Expose
    public String bgStartColour;

    @SerializedName("bg_end_colour")
    @Expose
    public String bgEndColour;

    public String getBgStartColour() {
        return bgStartColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }

    public String getBgEndColour() {
        return bgEndColour;
    }

    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }
}
