/*
 * Reads the title field settings as two primitive flags, enabled and mandatory, so missing keys
 * read as false. Unlike ScreenName, it has no title or placeholder maps.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Title {

    @Expose
    @SerializedName("is_enabled")
    public boolean isEnabled;
    @Expose
    @SerializedName("is_mandatory")
    public boolean isMandatory;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

}
