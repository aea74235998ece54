/*
 * Gson model of a hub search response: a numeric success value, a message, the admin level 6 area,
 * the country code and the list of hubs found, each parsed as a Hub. Setters and with methods
 * assign fields directly, and the with forms return this for chaining.
 */
package com.ralvatia.items.hubs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HubSearch {

    @SerializedName("admin_level_6")
    @Expose
    public String adminLevel6;
    @SerializedName("country_code")
    @Expose
    public String countryCode;
    @SerializedName("hubs")
    @Expose
    public List<Hub> hubs = new ArrayList<>();
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Kept as a long, so the JSON value must be numeric rather than true or false.
     */
    @SerializedName("success")
    @Expose
    public long success;

    public String getAdminLevel6() {
        return adminLevel6;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<Hub> getHubs() {
        return hubs;
    }

    public String getMessage() {
        return message;
    }

    public long getSuccess() {
        return success;
    }

    public void setAdminLevel6(String adminLevel6) {
        this.adminLevel6 = adminLevel6;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setHubs(List<Hub> hubs) {
        this.hubs = hubs;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(long success) {
        this.success = success;
    }

    public HubSearch withAdminLevel6(String adminLevel6) {
        this.adminLevel6 = adminLevel6;
        return this;
    }

    public HubSearch withCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public HubSearch withHubs(List<Hub> hubs) {
        this.hubs = hubs;
        return this;
    }

    public HubSearch withMessage(String message) {
        this.message = message;
        return this;
    }

    public HubSearch withSuccess(long success) {
        this.success = success;
        return this;
    }

}
