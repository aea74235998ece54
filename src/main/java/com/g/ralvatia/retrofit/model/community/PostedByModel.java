/*
 * Describes the author attached to a post under the posted_by key: user id, profile picture URL,
 * user name, company name and title, all mapped by Gson. It has a no-argument constructor for Gson
 * and a four-argument one for building an author in code.
 */
package com.g.ralvatia.retrofit.model.community;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostedByModel {

    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("profile_pic_url")
    @Expose
    private String profilePicUrl;
    @SerializedName("user_name")
    @Expose
    private String userName;
    @SerializedName("company_name")
    @Expose
    private String companyName;

    /**
     * Not a parameter of the four-argument constructor, so authors built that way have a null
     * title until setTitle is called.
     */
    @SerializedName("title")
    @Expose
    private String title;

    public String getCompanyName() {
        return companyName;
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

    public PostedByModel(String userId, String profilePicUrl, String userName, String companyName) {
        this.userId = userId;
        this.profilePicUrl = profilePicUrl;
        this.userName = userName;
        this.companyName = companyName;
    }

    public PostedByModel() {
    }
}
