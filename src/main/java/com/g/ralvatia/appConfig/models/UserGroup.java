/*
 * Gson model for two flags read from the JSON keys "is_enabled" and "is_mandatory"; as primitive
 * booleans, each stays false when its key is absent, and the accessors just read or write them.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserGroup {

    @SerializedName("is_enabled")
    @Expose
    public boolean isEnabled;

    @SerializedName("is_mandatory")
    @Expose
    public boolean isMandatory;

    public boolean getIsEnabled(){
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
