/*
 * Background colours for the community chat screen, read by Gson from JSON: a start and an end
 * colour string plus an app bar colour string. Any key missing from the JSON leaves its field
 * null.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommunityChat {

    @SerializedName("bg_start_colour")
    @Expose
    public String bgStartColour;

    @SerializedName("bg_end_colour")
    @Expose
    public String bgEndColour;

    /**
     * Kept as a raw string; nothing here parses or checks its format.
     */
    @SerializedName("bg_app_bar")
    @Expose
    public String bgAppBar;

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

    public String getBgAppBar() {
        return bgAppBar;
    }

    public void setBgAppBar(String bgAppBar) {
        this.bgAppBar = bgAppBar;
    }
}
