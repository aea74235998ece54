/*
 * Settings for a company name field. It holds boolean switches for enabled, dropdown display,
 * mandatory and custom names, plus a nested IsRequired rule and a title map. The primitive
 * booleans read false when their JSON key is missing, while isRequired and title stay null.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CompanyName {

    @SerializedName("is_enabled")
    @Expose
    public boolean isEnabled;

    @SerializedName("present_as_dropdown")
    @Expose
    public boolean presentAsDropdown;

    @SerializedName("is_mandatory")
    @Expose
    public boolean isMandatory;

    @SerializedName("is_required")
    @Expose
    public IsRequired isRequired;

    @SerializedName("custom_company_names_allowed")
    @Expose
    public boolean customCompanyNamesAllowed;

    @SerializedName("title")
    @Expose
    public  Map<String, String> title;


    /**
     * The getters mix get and is naming forms. Gson reads and writes the fields directly, so these
     * getter names have no effect on the JSON.
     */
    public boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isPresentAsDropdown() {
        return presentAsDropdown;
    }

    public void setPresentAsDropdown(boolean presentAsDropdown) {
    this.presentAsDropdown = presentAsDropdown;
}

    public boolean getIsMandatory() {
        return isMandatory;
    }

    public IsRequired getIsRequired() {
        return isRequired;
    }

    public Map<String, String> getTitle() {
        return title;
    }

    public boolean isCustomCompanyNamesAllowed() {
        return customCompanyNamesAllowed;
    }

    public void setTitle(Map<String, String> title) {
        this.title = title;
    }

}
