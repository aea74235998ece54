/*
 * Holds one company choice: its id, its display name and a not_editable flag, all filled by Gson
 * from snake_case keys.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AvailableCompany {

    @SerializedName("company_id")
    @Expose
    public String companyId;
    @SerializedName("company_name")
    @Expose
    public String companyName;
    /**
     * Boxed, so it is null rather than false when not_editable is missing.
     */
    @SerializedName("not_editable")
    @Expose
    public Boolean notEditable;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public Boolean getNotEditable() {
        return notEditable;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setNotEditable(Boolean notEditable) {
        this.notEditable = notEditable;
    }
}
