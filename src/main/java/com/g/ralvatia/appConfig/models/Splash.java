/*
 * Reads the splash settings: an icon string, a background colour string, and a flag for whether a
 * remote update is required on first launch.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Splash {

    @Expose
    @SerializedName("icon")
    public String icon;
    @Expose
    @SerializedName("colour_background")
    public String colourBackground;

    /**
     * This is a primitive boolean, so a configuration without this key reads as false and first
     * launch is not marked as needing a remote update.
     */
    @Expose
    @SerializedName("requires_remote_update_on_first_launch")
    public boolean requiresRemoteUpdateOnFirstLaunch;

    public String getColourBackground() {
        return colourBackground;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getRequiresRemoteUpdateOnFirstLaunch() {
        return requiresRemoteUpdateOnFirstLaunch;
    }

    public void setColourBackground(String colourBackground) {
        this.colourBackground = colourBackground;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
    public void setRequiresRemoteUpdateOnFirstLaunch(boolean requiresRemoteUpdateOnFirstLaunch) {
        this.requiresRemoteUpdateOnFirstLaunch = requiresRemoteUpdateOnFirstLaunch;
    }

}
