/*
 * Wraps a single Companies object read from the "companies" key, and it is null when that key is
 * absent.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Rows {

    @Expose
    @SerializedName("companies")
    public Companies companies;

    public Companies getCompanies() {
        return companies;
    }

    public void setCompanies(Companies companies) {
        this.companies = companies;
    }

}
