package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The company matched to the user, either from the server or picked from the list.
 */
public class MatchedCompany {

    @SerializedName("company_id")
    @Expose
    public String companyId;
    @SerializedName("company_name")
    @Expose
    public String companyName;

    public MatchedCompany() {
    }

    public MatchedCompany(String companyId, String companyName) {
        this.companyId = companyId;
        this.companyName = companyName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }
}
