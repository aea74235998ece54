/*
 * Reads the queue-admin background start and end colours as raw strings from "bg_start_colour" and
 * "bg_end_colour". Each one is left null when its key is missing from the JSON.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QueueAdmin {

    @Expose
    @SerializedName("bg_start_colour")
    public String bgStartColour;
    @Expose
    @SerializedName("bg_end_colour")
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
