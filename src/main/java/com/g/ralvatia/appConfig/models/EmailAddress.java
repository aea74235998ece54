/*
 * Two switches for the email field, read from JSON keys is_enabled and is_mandatory. Both are
 * primitive booleans, so a missing key reads as false rather than null.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailAddress {

    @SerializedName("is_enabled")
    @Expose
    public boolean isEnabled;

    @SerializedName("is_mandatory")
    @Expose
    public boolean isMandatory;

    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }
}
