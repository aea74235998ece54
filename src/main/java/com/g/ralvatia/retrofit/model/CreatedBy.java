/*
 * Describes the author nested under created_by in AgreementData: email, picture URL, user id and
 * name, a title and a company name. Gson fills it, and the accessors pass the fields through
 * unchanged with no checks.
 */
package com.g.ralvatia.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreatedBy {

    @SerializedName("email")
    @Expose
    public String email;
    /**
     * Stored as plain text and never parsed here, so an empty or malformed value reaches whatever
     * code loads it.
     */
    @SerializedName("profile_pic_url")
    @Expose
    public String profilePicUrl;
    @SerializedName("user_id")
    @Expose
    public String userId;
    @SerializedName("user_name")
    @Expose
    public String userName;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("company_name")
    @Expose
    public String companyName;

    public String getCompanyName() {
        return companyName;
    }

    public String getEmail() {
        return email;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
