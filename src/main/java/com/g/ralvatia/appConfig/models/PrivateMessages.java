/*
 * Reads the private-messages styling: background start and end colours plus an app-bar background.
 * All three are kept as raw JSON strings and are null when their keys are absent.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrivateMessages {

    @Expose
    @SerializedName("bg_start_colour")
    public String bgStartColour;
    @Expose
    @SerializedName("bg_end_colour")
    public String bgEndColour;
    /**
     * This key, "bg_app_bar", is the extra field compared with QueueAdmin, which holds only the
     * start and end colours.
     */
    @Expose
    @SerializedName("bg_app_bar")
    public String bgAppBar;

    public String getBgAppBar() {
        return bgAppBar;
    }
    public String getBgEndColour() {
        return bgEndColour;
    }

    public String getBgStartColour() {
        return bgStartColour;
    }

    public void setBgAppBar(String bgAppBar) {
        this.bgAppBar = bgAppBar;
    }
    public void setBgEndColour(String bgEndColour) {
        this.bgEndColour = bgEndColour;
    }

    public void setBgStartColour(String bgStartColour) {
        this.bgStartColour = bgStartColour;
    }

}
