/*
 * Gson model for two colour strings read from the JSON keys "bg_start_colour" and "bg_end_colour";
 * either stays null when its key is missing, and the accessors pass the fields through unchanged.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("bg_start_colour")
    @Expose
    public String bgStartColour;

    @SerializedName("bg_end_colour")
    @Expose
    public String bgEndColour;

    public String getBgEndColour() {
        return bgEndColour;
    }

    public String getBgStartColour() {
        return bgStartColour;
    }

    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }
}
