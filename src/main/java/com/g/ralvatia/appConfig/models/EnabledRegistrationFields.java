/*
 * Groups the registration settings for each form field, read from one JSON object. It covers
 * hidden mode, email, screen name, surname, title, company name, home location, user group, bio
 * and profile story, each a nested Gson-mapped object under its own key. Any key absent from the
 * JSON leaves its field null, so code reading a setting must null-check the nested object before
 * reading its flags. The setters only replace references; nothing here validates the fields or
 * links them to one another.
 */
package com.g.ralvatia.appConfig.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EnabledRegistrationFields {

    @SerializedName("hidden_mode")
    @Expose
    public HiddenMode hiddenMode;

    @SerializedName("email_address")
    @Expose
    public EmailAddress emailAddress;

    @SerializedName("screen_name")
    @Expose
    public ScreenName screenName;

    /**
     * The "surname" key is read into the ScreenName type, so it takes the same JSON shape as
     * screen_name, and getSurName returns a ScreenName.
     */
    @SerializedName("surname")
    @Expose
    public ScreenName surName;

    /**
     * Title here is a nested type, not a text map as "title" is in several other config classes.
     */
    @SerializedName("title")
    @Expose
    public Title title;

    @SerializedName("company_name")
    @Expose
    public CompanyName companyName;

    @SerializedName("home_location")
    @Expose
    public HomeLocation homeLocation;

    @SerializedName("user_group")
    @Expose
    public UserGroup userGroup;

    @SerializedName("bio")
    @Expose
    public Bio bio;

    @SerializedName("profile_story")
    @Expose
    public ProfileStory profileStory;

    public Bio getBio() {
        return bio;
    }

    public void setBio(Bio bio) {
        this.bio = bio;
    }

    public ProfileStory getProfileStory() {
        return profileStory;
    }

    public void setProfileStory(ProfileStory profileStory) {
        this.profileStory = profileStory;
    }

    public CompanyName getCompanyName() {
        return companyName;
    }

    public void setCompanyName(CompanyName companyName) {
        this.companyName = companyName;
    }

    public EmailAddress getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(EmailAddress emailAddress) {
        this.emailAddress = emailAddress;
    }

    public HiddenMode getHiddenMode() {
        return hiddenMode;
    }

    public void setHiddenMode(HiddenMode hiddenMode) {
        this.hiddenMode = hiddenMode;
    }

    public HomeLocation getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(HomeLocation homeLocation) {
        this.homeLocation = homeLocation;
    }

    public ScreenName getScreenName() {
        return screenName;
    }

    public void setScreenName(ScreenName screenName) {
        this.screenName = screenName;
    }

    public ScreenName getSurName() {
        return surName;
    }

    public void setSurName(ScreenName surName) {
        this.surName = surName;
    }

    public Title getTitle() {
        return title;
    }

    public void setTitle(Title title) {
        this.title = title;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }

}
