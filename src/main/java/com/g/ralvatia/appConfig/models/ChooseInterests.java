/*
 * Gson model of the start and end background colours for choosing interests, kept as the raw
 * strings from the JSON and null when absent.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChooseInterests {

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
