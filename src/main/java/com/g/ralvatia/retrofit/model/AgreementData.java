/*
 * Carries one agreement record decoded by Gson: id and text fields, a creation value, the nested
 * CreatedBy author, a list of Locations and two nullable flags. The getters and setters only read
 * and write the public fields, with no checks or copies.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AgreementData {

    @SerializedName("id")
    @Expose
    public String id;
    @SerializedName("title")
    @Expose
    public String title;
    /**
     * Held as an int, so Gson can only decode a created_at value that fits in 32 bits; when the
     * key is missing it stays 0.
     */
    @SerializedName("created_at")
    @Expose
    public int createdAt;
    @SerializedName("created_by")
    @Expose
    public CreatedBy createdBy;
    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("url")
    @Expose
    public String url;
    /**
     * No default list is assigned, so this is null when the reply has no locations key.
     */
    @SerializedName("locations")
    @Expose
    public List<Locations> locations;
    /**
     * Boxed Boolean, so it is null when the check key is absent, and unboxing it straight into a
     * condition throws NullPointerException.
     */
    @SerializedName("check")
    @Expose
    public Boolean check;
    @SerializedName("agreement_type")
    @Expose
    public String agreement_type;
    /**
     * Also boxed, so null means the reply carried no accepted value, which is distinct from false.
     */
    @SerializedName("accepted")
    @Expose
    public Boolean accepted;

    public Boolean getAccepted() {
        return accepted;
    }

    public String getAgreement_type() {
        return agreement_type;
    }

    public Boolean getCheck() {
        return check;
    }

    public int getCreatedAt() {
        return createdAt;
    }

    public CreatedBy getCreatedBy() {
        return createdBy;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<Locations> getLocations() {
        return locations;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setAccepted(Boolean accepted) {
        this.accepted = accepted;
    }

    public void setAgreement_type(String agreement_type) {
        this.agreement_type = agreement_type;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public void setCreatedAt(int createdAt) {
        this.createdAt = createdAt;
    }

    public void setCreatedBy(CreatedBy createdBy) {
        this.createdBy = createdBy;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLocations(List<Locations> locations) {
        this.locations = locations;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
